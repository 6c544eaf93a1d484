/*
 * Drives the video call dial pad. Digits and the build and unit keys form the number shown in
 * video_call_no, and the call key sends a /talk/sip/query. The simulated device's answers lead to
 * a /talk/sip/call and a status text for the SIP result. The centre key queries centre ids one
 * after another until one answers.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.network.VideoCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
	private VideoCallActivity call;
	private TextView shown;

	private void open() throws InterruptedException {
		call = Device.open(R.id.home_videocall, VideoCallActivity.class);
		shown = call.findViewById(R.id.video_call_no);
	}

	private void press(int... ids) {
		for (int id : ids) call.findViewById(id).performClick();
	}

	private boolean shows(String text) throws InterruptedException {
		// The status text can change after answer returns, so it is polled.
		return Device.until(() -> shown.getText().toString().equals(text));
	}

	@Test
	public void dialAndCall() throws Exception {
		open();
		// dashes only after 1-4 building digits (build) and 1-2 unit digits (unit)
		press(R.id.build, R.id.n3, R.id.unit, R.id.build, R.id.build, R.id.unit, R.id.n1, R.id.build, R.id.unit, R.id.unit);
		// Of the presses above, only one build and one unit add a dash, and del removes the last
		// digit, 9, leaving 3-1-205.
		press(R.id.n2, R.id.n0, R.id.n5, R.id.n9, R.id.del);
		assertEquals("3-1-205", shown.getText().toString());
		press(R.id.call);
		assertTrue(Device.await("/talk/sip/query").contains("/talk/sip/query <params><id>3010205</id></params>"));
		Device.answer("/ui/sip/query", "<params><url>sip:3010205@192.168.1.20</url><mode>1</mode></params>");
		// The mode 1 from the query answer is sent on unchanged in the call.
		assertTrue(Device.await("/talk/sip/call").contains("/talk/sip/call <params><url>sip:3010205@192.168.1.20</url><mode>1</mode></params>"));
		Device.answer("/ui/sip/result", "<params><result>404</result></params>");
		assertTrue(shows(call.getString(R.string.search_failed)));
	}

	@Test
	public void inputErrorAndVoipFallback() throws Exception {
		open();
		press(R.id.n3, R.id.build, R.id.n1, R.id.call);
		// Building and unit alone get the input error appended after a space.
		assertEquals("3-1 " + call.getString(R.string.input_error), shown.getText().toString());
		PreferenceManager.getDefaultSharedPreferences(call).edit().putString("sip.switch", "1").commit();
		Device.answer("/ui/sip/register", "<params><register>1</register></params>");
		press(R.id.del, R.id.del, R.id.del, R.id.n1, R.id.n0, R.id.n1, R.id.call);
		assertTrue(Device.await("/talk/sip/query").contains("<params><id>101</id></params>"));
		// no answer in about 2 s: called through the proxy setting
		assertTrue(Device.await("/talk/sip/call").contains("/talk/sip/call <params><url>sip:101@127.0.0.1</url></params>"));
		Device.answer("/ui/sip/result", "<params><result>486</result></params>");
		assertTrue(shows(call.getString(R.string.busy)));
	}

	@Test
	public void centres() throws Exception {
		open();
		press(R.id.center);
		assertTrue(Device.await("/talk/sip/query").contains("<params><id>10001</id><proxy>0</proxy></params>"));
		assertTrue(shows(call.getString(R.string.center) + 1 + call.getString(R.string.searching)));
		// No answer to 10001 is sent; the screen moves on to 10002 by itself and shows the new
		// centre number.
		assertTrue(Device.await("10002").contains("/talk/sip/query <params><id>10002</id><proxy>0</proxy></params>"));
		assertTrue(shows(call.getString(R.string.center) + 2 + call.getString(R.string.searching)));
		Device.answer("/ui/sip/query", "<params><url>sip:10002@192.168.1.20</url><mode>0</mode></params>");
		assertTrue(Device.await("/talk/sip/call").contains("<url>sip:10002@192.168.1.20</url>"));
		Device.answer("/ui/sip/result", "<params><result>180</result></params>");
		assertTrue(Device.until(() -> call.searchTimer == null));
	}
}
