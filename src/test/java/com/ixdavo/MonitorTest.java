/*
 * Opens the two monitor screens from the home buttons and checks the requests the app prints and
 * how it reacts to device answers. Unit monitoring asks for a SIP address and calls it, while flat
 * monitoring asks for a device and monitors its address directly. Device.await collects output up
 * to a given request, so each check sees the whole exchange so far, including both queries sent by
 * one start press.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.network.MonitorFlatActivity;
import com.ixdavo.smarthome.network.MonitorUnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
	/**
	 * Clicks the view the given number of times; each click steps the number shown in monitor_id.
	 */
	private static void press(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) a.findViewById(id).performClick();
	}

	@Test
	public void unitMonitorBySip() throws Exception {
		Activity monitor = Device.open(R.id.home_monitor, MonitorUnitActivity.class);
		TextView label = monitor.findViewById(R.id.monitor_id), msg = monitor.findViewById(R.id.monitor_search_msg);
		// One left press shows unit 1.
		press(monitor, R.id.monitor_left, 1);
		assertEquals(monitor.getString(R.string.unit) + 1, label.getText().toString());
		// Twelve right presses from 1 end at 10, not 13, so the unit number stops at 10.
		press(monitor, R.id.monitor_right, 12);
		assertEquals(monitor.getString(R.string.unit) + 10, label.getText().toString());
		// One start press sends both a sip query and a device query for the chosen unit, with
		// exactly the ids asserted.
		press(monitor, R.id.start_monitor, 1);
		String out = Device.await("/talk/device/query");
		assertTrue(out.contains("/talk/sip/query <params><id>1019910</id></params>"));
		assertTrue(out.contains("/talk/device/query <params><name>M00010190000</name></params>"));
		// Once the SIP address comes back, the app must call it and send the mute request with
		// enable 1 only after the call.
		Device.answer("/ui/sip/query", "<params><url>sip:1019910@192.168.1.20</url><mode>0</mode></params>");
		out = Device.await("/talk/mute");
		assertTrue(out.contains("/talk/sip/call <params><url>sip:1019910@192.168.1.20</url></params>"));
		// The order is checked by comparing positions in the collected output.
		assertTrue(out.indexOf("/talk/sip/call") < out.indexOf("/talk/mute <params><mode>0</mode><enable>1</enable>"));
		// no answer in about 2 s
		press(monitor, R.id.start_monitor, 1);
		// After the second press, search_failed must appear within until's 5 s bound.
		assertTrue(Device.until(() -> msg.getText().toString().equals(monitor.getString(R.string.search_failed))));
	}

	@Test
	public void flatMonitorByDevice() throws Exception {
		Activity monitor = Device.open(R.id.home_elevator, MonitorFlatActivity.class);
		TextView label = monitor.findViewById(R.id.monitor_id);
		// One left and two right presses end on flat 3.
		press(monitor, R.id.monitor_left, 1);
		press(monitor, R.id.monitor_right, 2);
		assertEquals(monitor.getString(R.string.flat) + 3, label.getText().toString());
		press(monitor, R.id.start_monitor, 1);
		String out = Device.await("/talk/device/query");
		assertTrue(out.contains("/talk/sip/query <params><id>3001010101</id></params>"));
		assertTrue(out.contains("/talk/device/query <params><name>B00010120000</name></params>"));
		// The device answer carries an IP, and by the time mute is requested the app has sent a
		// monitor request to that IP with mode 1.
		Device.answer("/ui/device/query", "<params><name>B00010120000</name><ip>127.0.0.1</ip></params>");
		out = Device.await("/talk/mute");
		assertTrue(out.contains("/talk/monitor <params><name>B00010120000</name><ip>127.0.0.1</ip><mode>1</mode></params>"));
	}
}
