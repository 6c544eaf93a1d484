/*
 * Checks that events pushed in through talk.event reach talk's own fields and the settings
 * screen's state tab. Each test starts the app through AppHost before sending events. A handled
 * event answers with the resultCode 200 reply, and an unknown path answers null.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.ixdavo.v700.talk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Issue 3: the device's events after start-up, as the state tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventTest {
	/**
	 * The reply talk.event returns for a handled event.
	 */
	private static final String ACK = "<params><resultCode>200</resultCode></params>";

	@Test
	public void registerAndSlaveEventsShowInStateTab() throws Exception {
		HomeActivity home = AppHost.start().get();
		// The menu is filled directly so the test can take an item by position and check its
		// order.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		// Item 1 must have order 2, the entry that opens SystemConfigActivity.
		assertEquals(2, menu.getItem(1).getOrder());
		home.onOptionsItemSelected(menu.getItem(1));
		Activity settings = Robolectric.buildActivity(SystemConfigActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// Switches to the state tab, whose two views are read below.
		settings.findViewById(R.id.config_state).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView device = settings.findViewById(R.id.device_state);
		TextView sip = settings.findViewById(R.id.sip_state);

		// resultCode 200 must show as success and register 0 as unregistered, and both replies
		// must be the plain ACK.
		assertEquals(ACK, talk.event("/ui/slave/device", "<params><resultCode>200</resultCode></params>".getBytes()));
		assertEquals(ACK, talk.event("/ui/sip/register", "<params><register>0</register></params>".getBytes()));
		shows(device, R.string.state_success);
		shows(sip, R.string.sip_unregister);

		// Then 404 turns the device line to failure and register 1 to registered, on the same
		// views, so the tab updates in place.
		talk.event("/ui/slave/device", "<params><resultCode>404</resultCode></params>".getBytes());
		talk.event("/ui/sip/register", "<params><register>1</register></params>".getBytes());
		shows(device, R.string.state_fail);
		shows(sip, R.string.sip_register);
	}

	@Test
	public void sipResultUnknownPathAndGbkPayload() throws Exception {
		AppHost.start();
		// The sip result value 3 is stored in talk.sipResult.
		assertEquals(ACK, talk.event("/ui/sip/result", "<params><result>3</result></params>".getBytes()));
		assertEquals(3, talk.sipResult);
		// A path that no handler knows returns null instead of an ACK.
		assertNull(talk.event("/ui/no/such", "<params/>".getBytes()));

		// The same non-ASCII name is sent once as GBK bytes and once as UTF-8 bytes; the name is
		// cleared before each send, so each assert sees only that event's decoding.
		String name = "一号门口机";
		talk.queryResult.d600.name = null;
		talk.event("/ui/device/query", ("<params><name>" + name + "</name><ip>127.0.0.1</ip></params>").getBytes("GBK"));
		assertEquals(name, talk.queryResult.d600.name);
		talk.queryResult.d600.name = null;
		talk.event("/ui/device/query", ("<params><name>" + name + "</name><ip>127.0.0.1</ip></params>").getBytes("UTF-8"));
		assertEquals(name, talk.queryResult.d600.name);
	}

	/** The tab's poller thread refreshes it every 500 ms through the main looper. */
	private static void shows(TextView view, int text) throws InterruptedException {
		String want = view.getContext().getString(text);
		// Polls for up to about 3 s (30 × 100 ms), idling the main looper each round, then asserts
		// so that a timeout reports the actual text.
		for (int i = 0; i < 30 && !want.equals(view.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(want, view.getText().toString());
	}
}
