/*
 * Follows a message from the device to the screen. A /ui/center/text event stores an unread entry
 * in TextLogger and posts a notification. The list screen shows each entry's date, text and read
 * state, and touch gestures and menu items mark, delete and reload entries, which is checked
 * against both the screen and the file. Because TextLogger.logger is static, @Before clears it and
 * releases AppContextHelper, so each test starts the app afresh. The list's adapter counts one
 * header row, so the number of messages is getCount() - 1.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.message.MessageActivity;
import com.ixdavo.message.SlidingDeleteListView;
import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.TextLogger;
import com.ixdavo.v700.talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Issue 6: messages from the management centre, from the device's talk.event to MessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/**
	 * Both fields are set by open(); tests that call AppHost.start() directly leave them null.
	 */
	private MessageActivity activity;
	private SlidingDeleteListView list;

	@Before
	public void fresh() {
		// Clears only the in-memory list; the restart test shows that start-up reads entries back
		// from the file.
		TextLogger.logger.clear();
		AppContextHelper.release();
	}

	private static String receive(String xml) {
		// Sends the XML as a centre text event and returns the reply, which contains resultCode
		// 200 when the event is handled.
		return talk.event("/ui/center/text", xml.getBytes());
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs what falls due; idle(0) runs only what
		// is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app, receives the texts and opens MessageActivity from the home menu (order 1). */
	private void open(String... texts) throws Exception {
		HomeActivity home = AppHost.start().get();
		// The texts arrive after start-up but before the screen opens, so the list is first built
		// with them.
		for (String t : texts) receive("<params><seq>1</seq><type>0</type><data>" + t + "</data></params>");
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		// The item at position 0 opens MessageActivity.
		home.onOptionsItemSelected(menu.getItem(0));
		activity = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		list = activity.findViewById(R.id.xListView);
		// Lets the list's posted work finish before any row is read.
		idle(0);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each event uses the current uptime for both down time and event time.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// After every event the list is measured and laid out again at its current size, so slid
		// or removed rows have their positions before the next event.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** The shown row of message i (list position i + 1, after the pull header). */
	private View row(int i) {
		// getChildAt counts from the first visible position, so this needs the row on screen and
		// otherwise returns null.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private String text(int i) {
		return ((TextView) row(i).findViewById(R.id.msg)).getText().toString();
	}

	private void longPress(int i) {
		View r = row(i);
		// Holds still for 1 s of looper time between down and up, longer than the usual long-press
		// timeout, so the list sees a long press, not a tap.
		touch(MotionEvent.ACTION_DOWN, 10, r.getTop() + r.getHeight() / 2f);
		idle(1000);
		touch(MotionEvent.ACTION_UP, 10, r.getTop() + r.getHeight() / 2f);
		idle(0);
	}

	private static TextLogger.data stored(int i) {
		// Entries are raw list items and need a cast.
		return (TextLogger.data) TextLogger.logger.get(i);
	}

	@Test
	public void receiveStoresUnreadAndNotifies() throws Exception {
		AppHost.start();
		// Taken before the event so that the stored date can be checked to lie between this time
		// and now.
		long before = System.currentTimeMillis();
		// seq 7 and type 1 are accepted, but only the data text is stored.
		assertTrue(receive("<params><seq>7</seq><type>1</type><data>Water off at 9</data></params>").contains("<resultCode>200</resultCode>"));
		assertEquals(1, TextLogger.logger.size());
		assertEquals("Water off at 9", stored(0).text);
		assertEquals(0, stored(0).iRead);
		assertTrue(stored(0).date >= before && stored(0).date <= System.currentTimeMillis());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The message notification is expected under id 1, titled "New message" and showing the
		// text.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("New message", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Water off at 9", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Notifications are cleared so the next check counts only new ones; an event without a
		// data element is still acknowledged but stores nothing and notifies nothing.
		nm.cancelAll();
		assertTrue(receive("<params><seq>8</seq><type>1</type></params>").contains("<resultCode>200</resultCode>"));
		assertEquals(1, TextLogger.logger.size());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void messagesAndReadMarksSurviveRestart() throws Exception {
		AppHost.start();
		receive("<params><data>first</data></params>");
		receive("<params><data>second</data></params>");
		// Marks the first message read, then drops the in-memory list and releases the helper, as
		// a process restart would.
		TextLogger.setRead(0);
		long date = stored(1).date;
		TextLogger.logger.clear();
		AppContextHelper.release();
		// The second start must read both entries back from the file with text, read flag and
		// exact timestamp.
		AppHost.start();
		assertEquals(2, TextLogger.logger.size());
		assertEquals("first", stored(0).text);
		assertEquals(1, stored(0).iRead);
		assertEquals("second", stored(1).text);
		assertEquals(0, stored(1).iRead);
		assertEquals(date, stored(1).date);
	}

	@Test
	public void listShowsDateTextAndReadState() throws Exception {
		// Inserted before the app starts and marked read, so the list pairs a read entry at index
		// 0 with the unread "new" from open() at index 1.
		TextLogger.insert(0, 0, "old");
		TextLogger.setRead(0);
		open("new");
		assertEquals("old", text(0));
		assertEquals("new", text(1));
		TextView date = row(1).findViewById(R.id.title);
		// The date is shown to the minute with the default locale and time zone, and is formatted
		// the same way here.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(stored(1).date)), date.getText().toString());
		// Unread rows are black with the message_noread icon, and read rows are gray with
		// message_read.
		assertEquals(Color.BLACK, date.getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) row(1).findViewById(R.id.msg)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) row(0).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) row(0).findViewById(R.id.msg)).getCurrentTextColor());
		ImageView icon = row(1).findViewById(R.id.icon);
		assertEquals(R.drawable.message_noread, shadowOf(icon.getBackground()).getCreatedFromResId());
		icon = row(0).findViewById(R.id.icon);
		assertEquals(R.drawable.message_read, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void longPressMarksReadAndShowsText() throws Exception {
		open("a", "b");
		// Long-pressing "b" opens a dialog with its text; OK closes the dialog and the row turns
		// gray.
		longPress(1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("b", shadowOf(dialog).getMessage().toString());
		assertEquals("Message", shadowOf(dialog).getTitle().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(Color.GRAY, ((TextView) row(1).findViewById(R.id.msg)).getCurrentTextColor());
		// Reloading from the file shows the read mark was saved, and only for the pressed entry.
		TextLogger.load();
		assertEquals(0, stored(0).iRead);
		assertEquals(1, stored(1).iRead);
	}

	@Test
	public void readAllThenDeleteAll() throws Exception {
		open("a", "b");
		// The screen's own menu: item 0 marks all read, and item 1 deletes all.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Mark all read", menu.getItem(0).getTitle().toString());
		((RoboMenuItem) menu.getItem(0)).click();
		idle(0);
		assertEquals(Color.GRAY, ((TextView) row(0).findViewById(R.id.msg)).getCurrentTextColor());
		TextLogger.load();
		assertEquals(1, stored(0).iRead);
		assertEquals(1, stored(1).iRead);
		assertEquals("Delete all", menu.getItem(1).getTitle().toString());
		((RoboMenuItem) menu.getItem(1)).click();
		idle(0);
		// Only the header row is left, so no messages remain.
		assertEquals(0, list.getAdapter().getCount() - 1);
		TextLogger.load();
		assertEquals(0, TextLogger.logger.size());
	}

	@Test
	public void slideLeftAndTapDeletesOneRowKeepingIndexes() throws Exception {
		open("a", "b", "c");
		View r = row(1);
		// Starts 10 px from the right edge at the row's middle and drags left 40 px a step, 400 px
		// in all, which slides the row open.
		float y = r.getTop() + r.getHeight() / 2f, x = list.getWidth() - 10;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, x - i * 40, y);
		touch(MotionEvent.ACTION_UP, x - 400, y);
		idle(1000);
		// A positive scrollX after the animation time shows the row stayed slid open.
		assertTrue(r.getScrollX() > 0);
		// A tap at the same point, now over the uncovered area, deletes "b".
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0);
		// Two messages remain, and "a" and "c" keep their order on screen and in the file.
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals("a", text(0));
		assertEquals("c", text(1));
		TextLogger.load();
		assertEquals("a", stored(0).text);
		assertEquals("c", stored(1).text);
		// Long-pressing row 1 after the delete marks "c" read, not the removed "b", so the
		// screen's positions still match the store's.
		longPress(1);
		assertEquals("c", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, stored(1).iRead);
		assertEquals(0, stored(0).iRead);
	}

	@Test
	public void pullDownPastHeaderReloadsAfterTwoSeconds() throws Exception {
		open("a");
		TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
		// Drags down from y 20 to 420 in 20 px steps: after 60 px the header still asks to pull,
		// and by 400 px it asks to release.
		touch(MotionEvent.ACTION_DOWN, 100, 20);
		for (int i = 1; i <= 20; i++) {
			touch(MotionEvent.ACTION_MOVE, 100, 20 + i * 20);
			if (i == 3) assertEquals("Pull down to refresh", hint.getText().toString());
		}
		assertEquals("Release to refresh", hint.getText().toString());
		touch(MotionEvent.ACTION_UP, 100, 420);
		// Release starts loading, but the reload is delayed, so a message arriving now must not
		// appear at once.
		assertEquals("Loading…", hint.getText().toString());
		receive("<params><data>b</data></params>");
		touch(MotionEvent.ACTION_DOWN, 100, 10); // a long press on the showing header opens nothing
		idle(1000);
		touch(MotionEvent.ACTION_UP, 100, 10);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// About 1 s after release the list still shows one message.
		assertEquals(1, list.getAdapter().getCount() - 1);
		// After 2.1 s in total the reload has run and shows "b" as the second row.
		idle(1100);
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals("b", text(1));
	}
}
