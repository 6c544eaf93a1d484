/*
 * Covers defence modes set from the arrange screen and from device data, alarms raised by
 * /ui/mcu/io events, and silencing. security and AppContextHelper keep static state, so setUp
 * resets the defence mode to 0, the timeout to 100 and mTs to 0, and clears alarmActive before
 * starting the app. device() sends an event and idles the main looper, so its effects are visible
 * when it returns. raise() arms one zone, trips it and builds the popup with a media player that
 * is captured when created, so tests can check the sound, the animation and how both end.
 * Activities started from anywhere are read from the application.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.security.SecurityArrangeActivity;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.alarm_zone;
import com.ixdavo.v700.security;
import com.ixdavo.v700.talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;

/** Issue 7: defence modes from the arrange screen and the device, the alarm popup and its silencing. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/**
	 * The home screen's controller, kept so that tests can pause and resume it.
	 */
	private ActivityController<HomeActivity> home;
	/**
	 * The alarm's MediaPlayer, caught by the create listener that raise() installs.
	 */
	private MediaPlayer player;
	/**
	 * Controller of the popup that raise() builds, kept so a test can drive its lifecycle and
	 * destroy it once silenced.
	 */
	private ActivityController<SecurityAlarmActivity> popupScreen;

	@Before
	public void setUp() throws Exception {
		// Mode 0 is withdraw, so no zone is armed by a mode until a test sets one.
		security.defence = 0;
		security.timeout = 100;
		security.mTs = 0;
		AppContextHelper.alarmActive = false;
		home = AppHost.start();
		// Drops start-up output so each test sees only its own requests.
		AppHost.output();
	}

	private static void device(String path, String xml) {
		talk.event(path, xml.getBytes());
		// Idles so receivers and posted screen updates have run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Zone settings as the device sends them; scenes are the out, at home, sleep, spare flags. */
	private static String zone(int n, int type, int sensor, String scenes) {
		// Every zone is sent with its own defence 0 and delay 1; for example, zone(2, 0, 1,
		// "1000") gives type 0, sensor 1 and only scene0 set.
		String s = "<zone" + n + "><defence>0</defence><type>" + type + "</type><delay>1</delay><sensor>" + sensor + "</sensor>";
		// scenes needs at least four characters, and each one becomes one sceneN element.
		for (int i = 0; i < 4; i++) s += "<scene" + i + ">" + scenes.charAt(i) + "</scene" + i + ">";
		return s + "</zone" + n + ">";
	}

	private Intent nextStarted() {
		// Read from the application, not from one activity, so starts from any context are seen,
		// including the popup's new-task start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private SecurityArrangeActivity openArrange() {
		home.get().findViewById(R.id.home_security).performClick();
		return Robolectric.buildActivity(SecurityArrangeActivity.class, nextStarted()).setup().get();
	}

	private static int background(Activity a, int id) {
		// The resource id the view's background was created from, which tells a focused mode
		// button from a plain one.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.security_t)).getText().toString();
	}

	private static AnimationDrawable animation(Activity a) {
		return (AnimationDrawable) ((ImageView) a.findViewById(R.id.alarm_animation)).getDrawable();
	}

	/** Arms zone 2 (door sensor, on in "out") in mode out with no delay, trips it and opens the popup. */
	private SecurityAlarmActivity raise() throws Exception {
		// Lets ShadowMediaPlayer know the asset's file descriptor by its offset, so the media info
		// registered next matches what the alarm player opens.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		AssetFileDescriptor wav = RuntimeEnvironment.getApplication().getAssets().openFd("alarm.wav");
		// The wav is given a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new FileDescriptor(), wav.getStartOffset(), wav.getLength()),
			new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Catches the player the moment the alarm creates it.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
		// Mode 1 (out) with delay 0 arms zone 2 at once, since its out flag is set and mTs 0 puts
		// the timeout long past.
		device("/ui/security/data", "<params>" + zone(2, 0, 1, "1000") + "<defence>1</defence><delay>0</delay></params>");
		// io2 value 1 trips zone 2.
		device("/ui/mcu/io", "<params><io2>1</io2></params>");
		Intent popup = nextStarted();
		assertEquals(SecurityAlarmActivity.class.getName(), popup.getComponent().getClassName());
		// The popup must start in a new task.
		assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		popupScreen = Robolectric.buildActivity(SecurityAlarmActivity.class, popup).setup();
		SecurityAlarmActivity alarm = popupScreen.get();
		TextView zones = alarm.findViewById(R.id.zone_info);
		// Waits up to about 2 s (200 × 10 ms) for the zone text, which is filled in
		// asynchronously.
		for (int i = 0; i < 200 && zones.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Zone 2 is shown as 3, counting from one, followed by the name of sensor 1 and two
		// spaces.
		assertEquals("3:" + alarm_zone.sensorString[1] + "  ", zones.getText().toString());
		return alarm;
	}

	@Test
	public void arrangeButtonsSetSendAndHighlightTheMode() {
		SecurityArrangeActivity arrange = openArrange();
		// At home is mode 2: the click sets security.defence and prints the slave security
		// request.
		arrange.findViewById(R.id.security_at_home).performClick();
		assertEquals(2, security.defence);
		assertTrue(AppHost.output().contains("talk: /talk/slave/security <params><defence>2</defence></params>"));
		// The chosen button gets its focus background, and the title shows the mode's name.
		assertEquals(R.drawable.security_at_home_focus, background(arrange, R.id.security_at_home));
		assertEquals(arrange.getString(R.string.security_at_home), title(arrange));

		arrange.findViewById(R.id.security_withdraw).performClick();
		assertEquals(0, security.defence);
		assertTrue(AppHost.output().contains("talk: /talk/slave/security <params><defence>0</defence></params>"));
		assertEquals(R.drawable.security_withdraw_focus, background(arrange, R.id.security_withdraw));
		// Choosing another mode puts at home back on its indicator background.
		assertEquals(R.drawable.bg_security_at_home_indicator, background(arrange, R.id.security_at_home));
		assertEquals(arrange.getString(R.string.security_withdraw), title(arrange));
	}

	@Test
	public void deviceDataUpdatesZonesAndTheOpenArrangeScreen() {
		SecurityArrangeActivity arrange = openArrange();
		// Zone 4 with type 2, sensor 3 and only the sleep flag set, sent together with mode 3
		// (sleep).
		device("/ui/security/data", "<params>" + zone(4, 2, 3, "0010") + "<defence>3</defence></params>");
		alarm_zone z = security.zone[4];
		assertEquals(2, z.type);
		assertEquals(1, z.delay);
		assertEquals(3, z.sensor);
		assertEquals(1, z.scene[2]);
		// The zone's defence follows its flag for the current mode: sleep is active and its sleep
		// flag is set, so it is 1.
		assertEquals(1, z.defence);
		assertEquals(3, security.defence);
		// No timeout was sent, so the 100 from setUp stays.
		assertEquals(100, security.timeout);
		assertEquals(R.drawable.security_sleep_focus, background(arrange, R.id.security_sleep));
		assertEquals(arrange.getString(R.string.security_sleep), title(arrange));

		// Withdraw clears the zone's defence and moves the focus to the withdraw button.
		device("/ui/security/data", "<params><defence>0</defence></params>");
		assertEquals(0, z.defence);
		assertEquals(R.drawable.security_withdraw_focus, background(arrange, R.id.security_withdraw));
	}

	@Test
	public void armedZoneRaisesTheAlarmScreen() throws Exception {
		SecurityAlarmActivity alarm = raise();
		// The popup's animation and sound both start as soon as it is set up.
		assertTrue(animation(alarm).isRunning());
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(new FileDescriptor(), alarm.getAssets().openFd("alarm.wav").getStartOffset(), 1),
			shadowOf(player).getDataSource());
		// Back is swallowed, and the popup stays open while it sounds.
		alarm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		alarm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(alarm.isFinishing());
		// While it sounds a new trip opens no second screen, and the home screen reopens this one.
		device("/ui/mcu/io", "<params><io2>1</io2></params>");
		assertNull(nextStarted());
		// Resuming home brings the sounding popup back.
		home.pause().resume();
		assertEquals(SecurityAlarmActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The system destroys the sounding screen: its sound ends with it.
		popupScreen.pause().stop().destroy();
		// The player ends when its screen is destroyed.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void onlyArmedZonesPastTheTimeoutOr24HourZonesRaise() {
		// Mode withdraw: the zone's "out" flag does not arm it.
		device("/ui/security/data", "<params>" + zone(2, 0, 1, "1000") + zone(3, 1, 6, "1111") + "<defence>0</defence><delay>0</delay></params>");
		device("/ui/mcu/io", "<params><io2>1</io2></params>");
		assertNull(nextStarted());
		// Mode at home, where zone 2 is off; zone 3 is an emergency zone (type 1), which never raises.
		device("/ui/security/data", "<params><defence>2</defence><delay>0</delay></params>");
		device("/ui/mcu/io", "<params><io2>1</io2><io3>1</io3></params>");
		assertNull(nextStarted());
		// Mode out: zone 2 is armed but the default timeout (100 s) has not passed.
		device("/ui/security/data", "<params><defence>1</defence></params>");
		device("/ui/mcu/io", "<params><io2>1</io2></params>");
		assertNull(nextStarted());
		// Past the timeout, state 0x10 raises nothing.
		security.mTs = 0;
		device("/ui/mcu/io", "<params><io2>16</io2></params>");
		assertNull(nextStarted());
		// A 24-hour zone raises in any mode.
		device("/ui/security/data", "<params>" + zone(5, 2, 5, "0000") + "<defence>0</defence></params>");
		// io5 value 2 trips the type 2 zone, although the mode is withdraw and the zone has no
		// scene flags.
		device("/ui/mcu/io", "<params><io5>2</io5></params>");
		assertEquals(SecurityAlarmActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private void assertSilenced(SecurityAlarmActivity alarm) {
		// Checks everything silencing must undo: the popup is finishing, alarmActive is cleared,
		// the animation has stopped and the player has ended.
		assertTrue(alarm.isFinishing());
		assertFalse(AppContextHelper.alarmActive);
		assertFalse(animation(alarm).isRunning());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Zone 2's io state is reset to 0, and the popup is then destroyed so the next raise()
		// starts clean.
		assertEquals(0, security.io_st[2]);
		popupScreen.destroy();
	}

	@Test
	public void withdrawCloseAndDeviceWithdrawSilenceTheAlarm() throws Exception {
		SecurityAlarmActivity alarm = raise();
		AppHost.output();
		// Withdraw on the popup silences it, sets mode 0 and sends that mode to the device.
		alarm.findViewById(R.id.alarm_withdraw).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSilenced(alarm);
		assertEquals(0, security.defence);
		assertTrue(AppHost.output().contains("talk: /talk/slave/security <params><defence>0</defence></params>"));
		// After a withdraw, resuming home no longer reopens a popup.
		home.pause().resume();
		assertNull(nextStarted());

		alarm = raise();
		// Close silences the alarm but leaves mode out (1) armed.
		alarm.findViewById(R.id.alarm_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSilenced(alarm);
		assertEquals(1, security.defence);

		alarm = raise();
		// A withdraw sent from the device silences the open popup as well.
		device("/ui/security/data", "<params><defence>0</defence></params>");
		assertSilenced(alarm);
	}
}
