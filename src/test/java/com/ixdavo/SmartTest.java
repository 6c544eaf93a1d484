/*
 * Robolectric tests for the smart-home control screens: ControlActivity, whose ViewPager shows
 * light, air and curtain pages held by a LocalActivityManager, and ControlSceneActivity. Device
 * input is simulated with talk.event on /ui/smart/conf for room layout and /ui/smart/data for
 * state. Commands going back appear in AppHost output as /talk/slave/smart/control lines. open()
 * clicks a home button, builds the activity that was started and keeps its controller in last so
 * tests can drive its lifecycle. tab() reaches a page through the private lam field.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlLightActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.v700.talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartTest {
	/**
	 * The action whose receivers must all be gone once the control screen is destroyed.
	 */
	private static final String UPDATE = "com.ixdavo.smarthome.UpdateDevicesState";
	/**
	 * Prefix of every smart-home command line; assertSent adds the fragment and the closing tag.
	 */
	private static final String CONTROL = "talk: /talk/slave/smart/control <params>";
	private HomeActivity home;
	private ActivityController<?> last;

	@Before
	public void start() throws Exception {
		home = AppHost.start().get();
		AppHost.allowLocalActivities();
		AppHost.output();
	}

	/**
	 * Broadcasts and posted messages take effect only when the main looper runs, so each device
	 * event and each selection is followed by this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void device(String path, String xml) {
		talk.event(path, xml.getBytes());
		idle();
	}

	/** Two rooms: zone 0 of type 0 and zone 1 of type 2, eight lights and two curtains each. */
	private static void rooms() {
		// Zone 0 gets type 0 and zone 1 gets type 2; the room names checked later are the type's
		// string followed by zone plus one, giving room0 + 1 and room2 + 2.
		for (int zone = 0; zone < 2; zone++) {
			device("/ui/smart/conf", "<params><index>2</index><zone>" + zone + "</zone><type>" + 2 * zone
				+ "</type><light><max>8</max></light><curtain><max>2</max></curtain></params>");
		}
	}

	/**
	 * Checks that the started intent targets cls, then builds that activity from the same intent
	 * and runs it through to resumed.
	 */
	private <T extends Activity> T open(int button, Class<T> cls) {
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		idle();
		last = screen;
		return screen.get();
	}

	private Activity tab(ControlActivity control, String name) {
		return ((LocalActivityManager) ReflectionHelpers.getField(control, "lam")).getActivity(name);
	}

	private static void assertSent(String... commands) {
		// Reading output drains it, so each fragment must appear as a whole command among those
		// sent since the last read.
		String out = AppHost.output();
		for (String c : commands) assertTrue(c + " in " + out, out.contains(CONTROL + c + "</params>"));
	}

	/**
	 * Drawables are compared by the resource id they were created from.
	 */
	private static int resId(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void tabTitlesMoveThePagerAndColourTheirTab() {
		ControlActivity control = open(R.id.home_smart, ControlActivity.class);
		ViewPager pager = (ViewPager) control.findViewById(R.id.viewpage);
		assertEquals(3, pager.getAdapter().getCount());
		int[] titles = { R.id.text1, R.id.text2, R.id.text3 };
		// Going 2, 1, 0 makes each later click leave the page the previous click chose; after each
		// click only the chosen title is light blue.
		for (int page : new int[] { 2, 1, 0 }) {
			control.findViewById(titles[page]).performClick();
			idle();
			assertEquals(page, pager.getCurrentItem());
			for (int t = 0; t < 3; t++) {
				int colour = control.getResources().getColor(t == page ? R.color.light_blue : R.color.black);
				assertEquals(colour, ((TextView) control.findViewById(titles[t])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void theShownTabPageResumesAndPausesWithTheControlScreen() {
		ControlActivity control = open(R.id.home_smart, ControlActivity.class);
		Activity page = ((LocalActivityManager) ReflectionHelpers.getField(control, "lam")).getCurrentActivity();
		// mResumed is the page's private lifecycle flag; pausing the control screen must clear it
		// on the page shown.
		assertTrue(ReflectionHelpers.<Boolean>getField(page, "mResumed"));
		last.pause();
		assertFalse(ReflectionHelpers.<Boolean>getField(page, "mResumed"));
	}

	@Test
	public void roomsComeFromTheDeviceAndChoosingOneAsksItsState() {
		open(R.id.home_smart, ControlActivity.class);
		// With no room layout yet, opening the screen shows this toast.
		assertEquals(home.getString(R.string.room_alert_info), ShadowToast.getTextOfLatestToast());
		rooms();
		ControlActivity control = open(R.id.home_smart, ControlActivity.class);
		assertSent("<cmd>query</cmd><zone>0</zone>");
		String[] names = { home.getString(R.string.room0) + 1, home.getString(R.string.room2) + 2 };
		for (String t : new String[] { "light", "air", "curtain" }) {
			Activity page = tab(control, t);
			// The air page lists rooms in room_spinner, the light and curtain pages in
			// lamp_spinner; all three hold the same two rooms.
			Spinner spinner = (Spinner) page.findViewById(t.equals("air") ? R.id.room_spinner : R.id.lamp_spinner);
			assertEquals(2, spinner.getCount());
			for (int i = 0; i < 2; i++) assertEquals(names[i], spinner.getItemAtPosition(i));
		}
		((Spinner) tab(control, "light").findViewById(R.id.lamp_spinner)).setSelection(1);
		idle();
		assertSent("<cmd>query</cmd><zone>1</zone>");
	}

	@Test
	public void lightsToggleDimAndFollowTheDevice() {
		rooms();
		ControlLightActivity light = (ControlLightActivity) tab(open(R.id.home_smart, ControlActivity.class), "light");
		ImageView icon3 = (ImageView) light.findViewById(R.id.light3);
		icon3.performClick();
		// With no state reported yet the first tap asks for onoff 1; module is the chosen room's
		// position, which is 0 here and 1 in the air test.
		assertSent("<cmd>light</cmd><module>0</module><light>3</light><onoff>1</onoff>");

		// s3=1 shows light 3 as light_on with its bar at 100, s5=40 sets bar 5 to 40, and light 4,
		// absent from the message, shows light_off.
		device("/ui/smart/data", "<params><zone>0</zone><light><s3>1</s3><s5>40</s5></light></params>");
		assertEquals(R.drawable.light_on, resId(icon3.getDrawable()));
		assertEquals(R.drawable.light_off, resId(((ImageView) light.findViewById(R.id.light4)).getDrawable()));
		assertEquals(100, ((SeekBar) light.findViewById(R.id.seekBar3)).getProgress());
		assertEquals(40, ((SeekBar) light.findViewById(R.id.seekBar5)).getProgress());
		icon3.performClick();
		assertSent("<cmd>light</cmd><module>0</module><light>3</light><onoff>0</onoff>");

		SeekBar bar = (SeekBar) light.findViewById(R.id.seekBar6);
		float x = bar.getWidth() * 0.6f, y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A touch down and up at 60% of the width move the bar; the command then carries the bar's
		// progress as onoff instead of 0 or 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(bar.getProgress() > 0);
		assertSent("<cmd>light</cmd><module>0</module><light>6</light><onoff>" + bar.getProgress() + "</onoff>");
	}

	private static void rename(String name) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_content_edit)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void aLongPressRenamesTheLightOfThatRoomAcrossARestart() {
		rooms();
		ControlLightActivity light = (ControlLightActivity) tab(open(R.id.home_smart, ControlActivity.class), "light");
		TextView label = (TextView) light.findViewById(R.id.text3);
		light.findViewById(R.id.light3).performLongClick();
		rename("Desk");
		assertEquals("Desk", label.getText().toString());
		light.findViewById(R.id.light3).performLongClick();
		// A name of only spaces is ignored and the label keeps Desk; neither rename sends a light
		// command.
		rename("  ");
		assertEquals("Desk", label.getText().toString());
		assertTrue(!AppHost.output().contains("<cmd>light</cmd>"));
		last.pause().stop().destroy();
		assertTrue(shadowOf(home.getApplication()).getReceiversForIntent(new Intent(UPDATE)).isEmpty());

		light = (ControlLightActivity) tab(open(R.id.home_smart, ControlActivity.class), "light");
		label = (TextView) light.findViewById(R.id.text3);
		// The name survives a new screen but belongs to the first room: the second room's label
		// shows its default, the light string followed by 4.
		assertEquals("Desk", label.getText().toString());
		((Spinner) light.findViewById(R.id.lamp_spinner)).setSelection(1);
		idle();
		assertEquals(home.getString(R.string.light) + 4, label.getText().toString());
	}

	@Test
	public void airButtonsSendTheirFunctionAndUnitForTheChosenRoom() {
		rooms();
		Activity air = tab(open(R.id.home_smart, ControlActivity.class), "air");
		((Spinner) air.findViewById(R.id.room_spinner)).setSelection(1);
		idle();
		int[] buttons = { R.id.air_dev0_power, R.id.air_dev0_wind, R.id.air_dev0_cool, R.id.air_dev0_dry,
			R.id.air_dev1_power, R.id.air_dev1_wind, R.id.air_dev1_cool, R.id.air_dev1_dry };
		// Each unit's buttons power, wind, cool and dry send onoff 3, 2, 0 and 1, and index is i /
		// 4; for example i = 5 (dev1 wind) sends onoff 2, index 1.
		int[] onoff = { 3, 2, 0, 1 };
		for (int i = 0; i < 8; i++) {
			air.findViewById(buttons[i]).performClick();
			assertSent("<cmd>air</cmd><module>1</module><onoff>" + onoff[i % 4] + "</onoff><index>" + i / 4 + "</index>");
		}
	}

	@Test
	public void curtainsSendCommandsAndShowTheirOwnStoredState() {
		rooms();
		ControlActivity control = open(R.id.home_smart, ControlActivity.class);
		// The third title moves the pager to the curtain page.
		control.findViewById(R.id.text3).performClick();
		idle();
		Activity curtain = tab(control, "curtain");
		ImageView logo = (ImageView) curtain.findViewById(R.id.curtain_logo_img);
		curtain.findViewById(R.id.curtain1).performClick();
		assertEquals(R.drawable.curtain_logo_close2, resId(logo.getDrawable()));
		curtain.findViewById(R.id.curtain_open).performClick();
		assertSent("<cmd>curtain</cmd><module>0</module><index>1</index><onoff>1</onoff>");
		curtain.findViewById(R.id.curtain0).performClick();
		// Curtain 0 shows curtain_logo_close, yet going back to curtain 1 shows curtain_logo_open2
		// after its open command: each curtain keeps its own state.
		assertEquals(R.drawable.curtain_logo_close, resId(logo.getDrawable()));
		curtain.findViewById(R.id.curtain1).performClick();
		assertEquals(R.drawable.curtain_logo_open2, resId(logo.getDrawable()));
		curtain.findViewById(R.id.curtain_pause).performClick();
		String pause = "<cmd>curtain</cmd><module>0</module><index>1</index><onoff>";
		String out = AppHost.output();
		// Pause gives two consecutive commands for curtain 1, onoff 2 and then onoff 1, matched
		// together with the line break between them.
		assertTrue(out, out.contains(CONTROL + pause + "2</onoff></params>\n" + CONTROL + pause + "1</onoff></params>"));
		curtain.findViewById(R.id.curtain_close).performClick();
		assertSent(pause + "0</onoff>");

		device("/ui/smart/data", "<params><zone>0</zone><curtain><s0>0</s0><s1>1</s1></curtain></params>");
		// s1=1 from the device shows curtain 1, which is still selected, as curtain_logo_open2.
		assertEquals(R.drawable.curtain_logo_open2, resId(logo.getDrawable()));
	}

	@Test
	public void scenesSendTheirModeAndTheDevicesSceneIsHighlighted() {
		ControlSceneActivity scenes = open(R.id.home_scene, ControlSceneActivity.class);
		// The scene screen queries zone 0 even though no room layout was sent.
		assertSent("<cmd>query</cmd><zone>0</zone>");
		scenes.findViewById(R.id.scene2).performClick();
		assertSent("<cmd>scene</cmd><mode>2</mode>");
		// Once the device reports scene 2, only that scene gets scene_bg_check and a white label;
		// the others keep scene_bg with black.
		device("/ui/smart/data", "<params><zone>0</zone><scene>2</scene></params>");
		int[] views = { R.id.scene0, R.id.scene1, R.id.scene2, R.id.scene3, R.id.scene4 };
		int[] labels = { R.id.scene_t0, R.id.scene_t1, R.id.scene_t2, R.id.scene_t3, R.id.scene_t4 };
		for (int i = 0; i < 5; i++) {
			assertEquals(i == 2 ? R.drawable.scene_bg_check : R.drawable.scene_bg,
				resId(scenes.findViewById(views[i]).getBackground()));
			assertEquals(scenes.getResources().getColor(i == 2 ? R.color.white : R.color.black),
				((TextView) scenes.findViewById(labels[i])).getCurrentTextColor());
		}
	}
}
