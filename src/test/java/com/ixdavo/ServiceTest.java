/*
 * Robolectric tests that start the app through AppHost and check what its service does at
 * start-up, on boot and setup broadcasts, and on exit. setUp releases AppContextHelper's static
 * state and reads the default SharedPreferences, which tests seed before starting. Commands sent
 * to the device appear in AppHost.output() as lines such as "talk: /talk/setcfg <xml>". The tests
 * rely on each output() call returning only what was recorded since the previous call, so setUp
 * drains it once.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.security.Permission;

/** Issue 3: service start-up, boot and setup broadcasts, exit. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Static state can outlive a single test in Robolectric's sandbox, so it is released
		// before this test's Application is taken; AppContextHelper.service is read later as this
		// test's service.
		AppContextHelper.release();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		AppHost.recordOutput();
		AppHost.output();
	}

	@Test
	public void startUpUnpacksKeepAliveAndSendsSavedSettings() throws Exception {
		prefs.edit().putString("talk.building", "12").putString("sip.switch", "1").putString("sip.user", "8001").commit();
		AppHost.start();
		String out = AppHost.output();
		int setcfg = out.indexOf("talk: /talk/setcfg <sys><talk><building>12</building><unit>1</unit><floor>1</floor>"
				+ "<family>1</family><dcode>1</dcode><sync>0</sync><server>127.0.0.1</server><user></user><passwd></passwd>"
				+ "</talk><sip><enable>1</enable><proxy>sip:127.0.0.1</proxy><user>8001</user><passwd></passwd>"
				+ "<bitrate>256000</bitrate></sip></sys>");
		// indexOf gives -1 when setcfg is missing, which fails the first clause; the second clause
		// requires the keep-alive command to come after it.
		assertTrue(out, setcfg >= 0 && out.indexOf("talk: /talk/app/keeplive <params><sn>") > setcfg);
		File keeplive = new File(app.getFilesDir(), "keeplive");
		// Start-up must have written a non-empty, executable keeplive file into the app's files
		// directory.
		assertTrue(keeplive.canExecute() && keeplive.length() > 0);
		assertEquals(273, shadowOf(AppContextHelper.service).getLastForegroundNotificationId());
		// Sending the same PendingIntent twice shows the first tap does not use it up.
		PendingIntent tap = shadowOf(AppContextHelper.service).getLastForegroundNotification().contentIntent;
		for (int i = 0; i < 2; i++) { // each tap on the notification opens the home screen
			tap.send();
			assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void startUpSendsNoKeepAliveWhenAutoStartIsOff() throws Exception {
		prefs.edit().putBoolean("auto_start", false).commit();
		AppHost.start();
		String out = AppHost.output();
		assertTrue(out, out.contains("talk: /talk/setcfg "));
		// With auto_start off the saved settings still go out, but the keep-alive command does
		// not.
		assertFalse(out, out.contains("/talk/app/keeplive"));
	}

	@Test
	public void bootStartsServiceOnlyWhenAutoStartIsOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches its receiver only when the main looper runs; with auto_start never
		// written, the default counts as on.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SmarthomeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		prefs.edit().putBoolean("auto_start", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService already consumed the first start, so null means the second boot
		// started nothing.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void setupBroadcastStoresGivenExtrasAndSendsThem() {
		String[] extras = {"sip_proxy", "sip:127.0.0.1:5062", "sip_user", "8001", "sip_passwd", "sp", "talk_build", "2",
				"talk_unit", "3", "talk_floor", "4", "talk_room", "5", "talk_dcode", "6", "talk_sync", "7",
				"talk_server", "127.0.0.1:8000", "talk_user", "tu", "talk_passwd", "tp", "talk_bitrate", "512000"};
		Intent all = new Intent("com.ixdavo.iHome.setup");
		for (int i = 0; i < extras.length; i += 2) all.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(all);
		shadowOf(Looper.getMainLooper()).idle();
		// No extra sets the SIP switch, so enable stays 0.
		String sent = "<sys><talk><building>2</building><unit>3</unit><floor>4</floor><family>5</family><dcode>6</dcode>"
				+ "<sync>7</sync><server>127.0.0.1:8000</server><user>tu</user><passwd>tp</passwd></talk><sip><enable>0</enable>"
				+ "<proxy>sip:127.0.0.1:5062</proxy><user>8001</user><passwd>sp</passwd><bitrate>512000</bitrate></sip></sys>";
		// The exact match shows that one broadcast yields exactly one setcfg line.
		assertEquals("talk: /talk/setcfg " + sent, AppHost.output().trim());

		// Only talk_unit is given; every other value comes back from what the first broadcast
		// stored, so only the unit changes from 3 to 9.
		app.sendBroadcast(new Intent("com.ixdavo.iHome.setup").putExtra("talk_unit", "9"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("talk: /talk/setcfg " + sent.replace("<unit>3<", "<unit>9<"), AppHost.output().trim());
	}

	@Test
	public void exitCancelsNotificationsStopsServiceAndEndsProcess() throws Exception {
		HomeActivity home = AppHost.start().get();
		// This event posts notification 1, giving exit something to cancel.
		talk.event("/ui/center/text", "<params><data>hello</data></params>".getBytes());
		NotificationManager notifier = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifier).getNotification(1) != null);
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		// Index 5, with order 6, is the exit item in the menu HomeActivity builds.
		assertEquals(6, menu.getItem(5).getOrder());
		// System.exit would end the test JVM: a security manager (still allowed on Java 17) turns it into an exception.
		SecurityManager exitGuard = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		// The empty checkPermission lets every other check pass, including restoring null in the
		// finally block.
		System.setSecurityManager(exitGuard);
		try {
			home.onOptionsItemSelected(menu.getItem(5));
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Cancelling and stopping happen before System.exit, so they are recorded even though the
		// exit threw.
		assertEquals(0, shadowOf(notifier).size());
		assertEquals(SmarthomeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
