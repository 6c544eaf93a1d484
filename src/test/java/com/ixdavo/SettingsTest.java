/*
 * Robolectric tests for the settings screen's three tabs and for the support, terms and about
 * screens, each reached through HomeActivity's options menu with the Device helpers. Each test
 * starts the app, takes the default SharedPreferences and drains AppHost output. tab() opens
 * SystemConfigActivity from menu item 2 and switches tab, and save() presses OK and returns the
 * latest toast. Tests compare that toast with string resources to tell a successful save from each
 * validation error. A successful save is then checked both in preferences and in the setcfg
 * command sent.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.config.SystemConfigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the settings tabs, support, terms and about, each opened from HomeActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private HomeActivity home;
	private SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		home = AppHost.start().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(home);
		AppHost.output();
	}

	/**
	 * The family tab needs no click; for any other tab, clicking its radio button and idling the
	 * main looper lets the page switch before the test reads its views.
	 */
	private SystemConfigActivity tab(int radio) {
		SystemConfigActivity config = Device.openFromMenu(home, 2, SystemConfigActivity.class);
		if (radio != R.id.config_family) config.findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return config;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Every tab saves through the same OK button id, and the toast text is the only result read
	 * back.
	 */
	private String save(Activity a) {
		a.findViewById(R.id.system_config_addressno_setting_okBtn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void familyTabShowsStoresAndSendsTheAddress() {
		// Only talk.unit is stored, so the building field shows its default 1 while the unit field
		// shows 7.
		prefs.edit().putString("talk.unit", "7").commit();
		SystemConfigActivity config = tab(R.id.config_family);
		assertEquals("1", ((EditText) config.findViewById(R.id.system_config_talk_loudonghao)).getText().toString());
		assertEquals("7", ((EditText) config.findViewById(R.id.system_config_talk_danyuanhao)).getText().toString());
		// As the assertion below shows, system_config_talk_fangjianhao is sent as <family>,
		// system_config_talk_deviceno as <dcode> and system_config_talk_synchronizeno as <sync>.
		type(config, R.id.system_config_talk_loudonghao, "2");
		type(config, R.id.system_config_talk_fangjianhao, "5");
		type(config, R.id.system_config_talk_deviceno, "4");
		type(config, R.id.system_config_talk_synchronizeno, "9");
		assertEquals(home.getString(R.string.settingsuccess), save(config));
		assertEquals("2", prefs.getString("talk.building", null));
		assertEquals("4", prefs.getString("talk.dcode", null));
		String sent = AppHost.output();
		// Unit 7 was never edited here but is sent from preferences alongside the new values.
		assertTrue(sent, sent.contains("talk: /talk/setcfg") && sent.contains("<building>2</building><unit>7</unit>")
				&& sent.contains("<family>5</family><dcode>4</dcode><sync>9</sync>"));
	}

	@Test
	public void familyTabRefusesEmptyAddressAndDeviceCodeZero() {
		SystemConfigActivity config = tab(R.id.config_family);
		// A lone space counts as empty: the save is refused and no setcfg goes out.
		type(config, R.id.system_config_talk_louchenghao, " ");
		assertEquals(home.getString(R.string.talk_config_null_error), save(config));
		assertFalse(AppHost.output().contains("/talk/setcfg"));
		type(config, R.id.system_config_talk_louchenghao, "3");
		// A device code of 0 and one of 99999999999, above Integer.MAX_VALUE, both give the
		// device-code error.
		type(config, R.id.system_config_talk_deviceno, "0");
		assertEquals(home.getString(R.string.talk_config_dcode_error), save(config));
		type(config, R.id.system_config_talk_deviceno, "99999999999");
		assertEquals(home.getString(R.string.talk_config_dcode_error), save(config));
		// None of the three saves was accepted, so neither floor (typed as 3) nor device code was
		// stored.
		assertNull(prefs.getString("talk.floor", null));
		assertNull(prefs.getString("talk.dcode", null));
	}

	@Test
	public void sipTabStoresLowerCasedProxyAndSwitch() {
		SystemConfigActivity config = tab(R.id.config_sip);
		CheckBox sw = (CheckBox) config.findViewById(R.id.sip_switch_cb);
		// The switch starts unchecked and stores its value on each click without pressing OK: 1
		// when checked, 0 when cleared.
		assertFalse(sw.isChecked());
		sw.performClick();
		assertEquals("1", prefs.getString("sip.switch", null));
		type(config, R.id.system_config_sip_user, "u1");
		type(config, R.id.system_config_sip_passwd, "p1");
		type(config, R.id.system_config_sip_proxy_ip, " SIP:127.0.0.1 ");
		assertEquals(home.getString(R.string.settingsuccess), save(config));
		assertEquals("sip:127.0.0.1", prefs.getString("sip.proxy.ip", null));
		assertEquals("p1", prefs.getString("sip.password", null));
		String sent = AppHost.output();
		assertTrue(sent, sent.contains("<sip><enable>1</enable><proxy>sip:127.0.0.1</proxy><user>u1</user><passwd>p1</passwd>"));
		sw.performClick();
		assertEquals("0", prefs.getString("sip.switch", null));
	}

	@Test
	public void otherTabStoresServerBitrateUserAndAutoStart() {
		SystemConfigActivity config = tab(R.id.config_other);
		type(config, R.id.system_config_other_video_bitrate, "512000");
		type(config, R.id.system_config_talk_user, "t1");
		assertEquals(home.getString(R.string.settingsuccess), save(config));
		assertEquals("127.0.0.1", prefs.getString("manage.server.ip", null));
		assertEquals("512000", prefs.getString("video_bitrate", null));
		assertEquals("t1", prefs.getString("talk.user", null));
		assertTrue(AppHost.output().contains("<bitrate>512000</bitrate>"));
		CheckBox auto = (CheckBox) config.findViewById(R.id.auto_start);
		// Auto-start is checked by default and, like the SIP switch, is stored as soon as it is
		// clicked.
		assertTrue(auto.isChecked());
		auto.performClick();
		assertFalse(prefs.getBoolean("auto_start", true));
	}

	@Test
	public void otherTabCommitsNothingOnBadServerOrBitrate() {
		SystemConfigActivity config = tab(R.id.config_other);
		type(config, R.id.system_config_talk_user, "t1");
		// An address with only three parts is refused as a server.
		type(config, R.id.system_config_other_manage_server_ip, "127.0.0");
		assertEquals(home.getString(R.string.other_manager_server_error), save(config));
		type(config, R.id.system_config_other_manage_server_ip, "127.0.0.1");
		// 127999 is refused while 512000 was accepted in the previous test; too small and too
		// large give the range error, but an empty field has its own message.
		type(config, R.id.system_config_other_video_bitrate, "127999");
		assertEquals(home.getString(R.string.bitrate_range_error), save(config));
		type(config, R.id.system_config_other_video_bitrate, "99999999999");
		assertEquals(home.getString(R.string.bitrate_range_error), save(config));
		type(config, R.id.system_config_other_video_bitrate, "");
		assertEquals(home.getString(R.string.bitrate_error), save(config));
		// talk.user was typed before every refused save and is still absent, so a refused save
		// stores no field at all.
		assertNull(prefs.getString("talk.user", null));
		assertNull(prefs.getString("manage.server.ip", null));
	}

	@Test
	public void supportShowsNotesAndMailsTheSupportAddress() {
		Support support = Device.openFromMenu(home, 3, Support.class);
		// The support page is HTML data loaded into the WebView; it must hold all three notes,
		// with the third closing the paragraph.
		String page = shadowOf((WebView) support.findViewById(R.id.textContent)).getLastLoadData().data;
		assertTrue(page, page.contains(home.getString(R.string.about_note1)) && page.contains(home.getString(R.string.about_note2))
				&& page.contains(home.getString(R.string.about_note3) + "</p>"));
		support.findViewById(R.id.iv_sendEmail).performClick();
		Intent mail = shadowOf(support).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail intent's data is mailto: followed by the address shown on screen.
		assertEquals("mailto:" + ((TextView) support.findViewById(R.id.tv_sendUsEmail)).getText(), mail.getDataString());
	}

	@Test
	public void termsLoadTheBundledPage() throws Exception {
		Terms terms = Device.openFromMenu(home, 5, Terms.class);
		assertEquals("file:///android_asset/terms.html",
				shadowOf((WebView) terms.findViewById(R.id.wv_terms)).getLastLoadedUrl());
		// read() gives -1 for an empty asset, so a positive first byte shows the bundled page
		// exists and has content.
		assertTrue(terms.getAssets().open("terms.html").read() > 0);
	}

	@Test
	public void aboutShowsManifestVersionAndAnyKeyCloses() {
		Device.menu(home, 4);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The version label joins two values with two spaces.
		assertEquals("1  1.0", ((TextView) about.findViewById(R.id.vesion_name)).getText().toString());
		// Any key press closes the dialog; A is just one such key.
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(about.isShowing());
	}
}
