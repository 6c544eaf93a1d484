/*
 * Checks the elevator screen. Each button sends a /talk/sip/query, and once the simulated device
 * answers with a url, a /talk/sip/sendto carries the request with the stored floor and family. Up,
 * down and open differ in direct and event_url. elevator.mThread becoming null marks a request as
 * done, and presses made while one is in flight send nothing.
 */
package com.ixdavo.v700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.ixdavo.AppHost;
import com.ixdavo.Device;
import com.ixdavo.smart.R;
import com.ixdavo.smarthome.control.ControlElevatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevatorTest {
	private static final String URL = "sip:3019901@192.168.1.20";

	/**
	 * Clicks every given button before answering, so extra presses land while the first request
	 * waits. It returns the output up to the sendto after the request thread ends.
	 */
	private static String pressAndAnswer(Activity a, int... buttons) throws InterruptedException {
		for (int b : buttons) a.findViewById(b).performClick();
		String out = Device.await("/talk/sip/query");
		assertTrue(out.contains("talk: /talk/sip/query <params><id>3019901</id></params>"));
		Device.answer("/ui/sip/query", "<params><url>" + URL + "</url></params>");
		out += Device.await("/talk/sip/sendto");
		assertTrue(Device.until(() -> elevator.mThread == null));
		return out;
	}

	@Test
	public void upDownOpen() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("talk.building", "3").putString("talk.unit", "1")
				.putString("talk.floor", "2").putString("talk.family", "4").commit();
		AppHost.start();
		Activity a = Robolectric.buildActivity(ControlElevatorActivity.class).setup().get();
		// down pressed while up is in flight sends nothing
		String out = pressAndAnswer(a, R.id.elevator_up, R.id.elevator_down);
		// Splitting on the path gives one more piece than there are matches, so exactly one query
		// went out for up then down.
		assertEquals(1, out.split("/talk/sip/query").length - 1);
		assertTrue(out.contains("talk: /talk/sip/sendto <params><to>" + URL + "</to><data><params><elev>0</elev><direct>1</direct>"
				+ "<floor>2</floor><family>4</family><event_url>/elev/appoint</event_url></params></data></params>"));
		assertTrue(pressAndAnswer(a, R.id.elevator_down).contains("<direct>2</direct><floor>2</floor><family>4</family><event_url>/elev/appoint<"));
		assertTrue(pressAndAnswer(a, R.id.elevator_open).contains("<elev>0</elev><floor>2</floor><family>4</family><event_url>/elev/permit<"));

		// An empty floor setting ends that request unsent, and the next press is taken.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("talk.floor", "").commit();
		a.findViewById(R.id.elevator_up).performClick();
		Device.await("/talk/sip/query");
		Device.answer("/ui/sip/query", "<params><url>" + URL + "</url></params>");
		assertTrue(Device.until(() -> elevator.mThread == null));
		// performClick is true when a listener ran, and a new query shows the request slot is free
		// again.
		assertTrue(a.findViewById(R.id.elevator_up).performClick() && Device.await("/talk/sip/query").contains("/talk/sip/query"));
	}
}
