/*
 * Checks the unlock screen opened from home. A lock button sends a /talk/sip/query, the simulated
 * device answers through Device.answer, and a sendto with /talk/unlock then goes to the returned
 * url. Results are read from toasts, counted so each step waits for its own. The last test checks
 * that the up arrow in the action bar closes the screen.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavo.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	private Activity open() throws InterruptedException {
		// commit writes at once, so the address settings are in place before the screen opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("talk.building", "3").putString("talk.unit", "1")
				.putString("talk.floor", "2").putString("talk.family", "4").commit();
		return Device.open(R.id.home_unlock, UnlockActivity.class);
	}

	private String toast(int n) throws InterruptedException {
		// Waiting for an exact count makes each call wait for one new toast instead of reading the
		// previous one.
		assertTrue(Device.until(() -> ShadowToast.shownToastCount() == n));
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void unitLockOpens() throws Exception {
		Activity unlock = open();
		unlock.findViewById(R.id.unlock_unit_2).performClick();
		assertTrue(Device.await("/talk/sip/query").contains("/talk/sip/query <params><id>3019902</id></params>"));
		Device.answer("/ui/sip/query", "<params><url>sip:3019902@192.168.1.20</url><mode>0</mode></params>");
		assertTrue(Device.await("/talk/sip/sendto").contains("/talk/sip/sendto <params><to>sip:3019902@192.168.1.20</to>"
				+ "<data><params><event_url>/talk/unlock</event_url></params></data></params>"));
		assertEquals(unlock.getString(R.string.unlock_success), toast(1));
	}

	@Test
	public void flatCodeAndFailures() throws Exception {
		Activity unlock = open();
		unlock.findViewById(R.id.unlock_flat).performClick();
		unlock.findViewById(R.id.unlock_unit_1).performClick();
		assertTrue(Device.await("/talk/sip/query").contains("<params><id>1003010204</id></params>"));
		// No /ui/sip/query answer is sent, and the screen must still end with the failed toast.
		assertEquals(unlock.getString(R.string.unlock_failed), toast(1));
		// a public address (not 10/172/192) is taken only while SIP is registered
		unlock.findViewById(R.id.unlock_unit_1).performClick();
		Device.await("/talk/sip/query");
		Device.answer("/ui/sip/query", "<params><url>sip:1003010204@127.0.0.1</url></params>");
		assertEquals(unlock.getString(R.string.unlock_failed), toast(2));
		Device.answer("/ui/sip/register", "<params><register>1</register></params>");
		unlock.findViewById(R.id.unlock_unit_1).performClick();
		// The output up to the query must hold no sendto yet; the address only goes out after the
		// answer below.
		assertFalse(Device.await("/talk/sip/query").contains("/talk/sip/sendto"));
		Device.answer("/ui/sip/query", "<params><url>sip:1003010204@127.0.0.1</url></params>");
		assertTrue(Device.await("/talk/sip/sendto").contains("<to>sip:1003010204@127.0.0.1</to>"));
		assertEquals(unlock.getString(R.string.unlock_success), toast(3));
	}

	/**
	 * Depth-first search by simple class name that gives the first match or null; on null,
	 * homeArrowCloses fails at the cast.
	 */
	private static View homeView(View v) {
		if (v.getClass().getSimpleName().equals("HomeView")) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = homeView(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void homeArrowCloses() throws Exception {
		HomeActivity home = AppHost.start().get();
		assertEquals(0, home.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		Activity unlock = Device.open(home, R.id.home_unlock, UnlockActivity.class);
		assertTrue((unlock.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		View homeView = homeView(unlock.getWindow().getDecorView());
		View arrow = ((ViewGroup) homeView).getChildAt(0);
		assertTrue(arrow instanceof ImageView && arrow.getVisibility() == View.VISIBLE);
		((View) homeView.getParent()).performClick();
		assertTrue(unlock.isFinishing());
	}
}
