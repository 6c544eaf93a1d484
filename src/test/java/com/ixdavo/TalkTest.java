/*
 * Drives calls through talk.event as the device would, then checks several things: the call state
 * held in talk and AppContextHelper, the buttons of the TalkActivity the service starts, the ring
 * players seen through ShadowMediaPlayer, and the lines written to AppHost.output. Each test
 * places a call through call, then clicks or sends further events and waits for output with
 * waitFor. Teardown ends any call and releases the helper, so talk state does not carry into the
 * next test.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.Button;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Calls (issue 4): the device calls talk.event, the service starts the talk screen, the host shows
 * it. Asset sounds are told apart by their offset in the resource APK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkTest {
	private static final byte[] PAYLOAD = "<params/>".getBytes();
	private ActivityController<HomeActivity> home;
	/**
	 * Shadow of the most recently created MediaPlayer, set by the create listener. A later player
	 * replaces it, so tests copy it to a local before the next call.
	 */
	private ShadowMediaPlayer ring;

	@Before
	public void start() throws Exception {
		// The transform turns a descriptor source into a plain string keyed on offset. A source
		// built in asset() then equals the one the app's player built, so MediaInfo lookups and
		// getDataSource comparisons match.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> ring = shadow);
		// The shadow player takes only data sources that have a MediaInfo, so both sounds the app
		// plays are registered before the app starts.
		ShadowMediaPlayer.addMediaInfo(asset("ring1.wav"), new MediaInfo());
		ShadowMediaPlayer.addMediaInfo(asset("ringback.wav"), new MediaInfo());
		home = AppHost.start();
		// Each output read gives only text new since the last read, as waitFor's adding-up shows.
		// This read drops what start-up printed, so later checks see only this test's lines.
		AppHost.output();
	}

	@After
	public void end() {
		talk.event("/ui/talk/stop", PAYLOAD);
		AppContextHelper.release(); // what the service's onDestroy does; the next test starts anew
	}

	private static DataSource asset(String name) throws Exception {
		AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name);
		DataSource source = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		fd.close();
		return source;
	}

	/**
	 * Pops the next activity intent the app started, or gives null when none is queued, so each
	 * start is seen once.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The device sends path; returns the talk screen that the service started, shown by the host. */
	private static ActivityController<TalkActivity> call(String path) {
		// talkInProgress must already be true when event returns. setup then takes the started
		// screen through create, start, resume and visible.
		talk.event(path, PAYLOAD);
		assertTrue(AppContextHelper.talkInProgress);
		Intent intent = started();
		assertEquals(TalkActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TalkActivity.class, intent).setup();
	}

	/**
	 * Polls up to 250 times, 20 ms apart, for about 5 seconds. Reads are added up, so lines in any
	 * order or split across reads still match.
	 */
	private static String waitFor(String... lines) throws InterruptedException {
		String seen = "";
		for (int i = 0; i < 250; i++) {
			seen += AppHost.output();
			if (Arrays.stream(lines).allMatch(seen::contains)) return seen;
			Thread.sleep(20);
		}
		throw new AssertionError("not seen " + Arrays.toString(lines) + " in:\n" + seen);
	}

	private static void assertCallCleared(TalkActivity screen) {
		assertTrue(screen.isFinishing());
		assertFalse(AppContextHelper.talkInProgress);
		assertEquals(0, talk.mStatus);
		assertNull(audio.aRec);
		assertNull(audio.aPlay);
	}

	@Test
	public void incomingCallRingsIsAnsweredAndHungUpTwice() throws Exception {
		// The first round hangs up with the answer button, which reads hang up once answered; the
		// second uses the close button. The second round also proves the first call's cleanup lets
		// a new call ring.
		for (int hangup : new int[] { R.id.talk_answer, R.id.talk_close }) {
			ActivityController<TalkActivity> c = call("/ui/talk/start");
			TalkActivity screen = c.get();
			Button answer = screen.findViewById(R.id.talk_answer);
			assertEquals(0, talk.talk_mode);
			assertEquals(talk.sRinging, talk.mStatus);
			assertEquals(screen.getString(R.string.talk_answer), answer.getText());
			// ring is replaced when another player is created, so the ringing player is kept here
			// to see it end.
			ShadowMediaPlayer ringing = ring;
			assertEquals(State.STARTED, ringing.getState());
			assertEquals(asset("ring1.wav"), ringing.getDataSource());

			answer.performClick();
			waitFor("talk: /talk/start ", "AudioRec start", "AudioPlay start");
			assertEquals(State.END, ringing.getState());
			assertEquals(screen.getString(R.string.talk_hangup), answer.getText());

			screen.findViewById(hangup).performClick();
			waitFor("talk: /talk/stop ", "AudioRec stop", "AudioPlay stop");
			assertCallCleared(screen);
			c.pause().stop().destroy();
		}
	}

	@Test
	public void hangingUpRightAfterAnsweringStillEndsTheAudio() throws Exception {
		TalkActivity screen = call("/ui/talk/start").get();
		screen.findViewById(R.id.talk_answer).performClick();
		// No wait between the clicks: the close must still stop the audio that the answer started,
		// so all four lines must appear.
		screen.findViewById(R.id.talk_close).performClick();
		waitFor("AudioRec start", "AudioPlay start", "AudioRec stop", "AudioPlay stop");
	}

	@Test
	public void openDoorLeavesTheCall() {
		TalkActivity screen = call("/ui/talk/start").get();
		screen.findViewById(R.id.talk_unlock).performClick();
		// Output is read with no wait, so the open command is written during the click and is the
		// first output since setup drained it.
		assertTrue(AppHost.output().startsWith("talk: /talk/open "));
		assertFalse(screen.isFinishing());
		assertTrue(AppContextHelper.talkInProgress);
		assertEquals(talk.sRinging, talk.mStatus);
		assertEquals(State.STARTED, ring.getState());
	}

	@Test
	public void farEndHangsUpWhileRinging() throws Exception {
		TalkActivity screen = call("/ui/talk/start").get();
		talk.event("/ui/talk/stop", PAYLOAD);
		waitFor("talk: /talk/stop ");
		assertEquals(State.END, ring.getState());
		assertCallCleared(screen);
	}

	@Test
	public void outgoingCallRingsBackPlaysAndEndsSoTheNextCallRings() throws Exception {
		// /ui/sip/ringing opens the screen in mode 1 with the ringback sound, and the answer
		// button already reads hang up.
		ActivityController<TalkActivity> c = call("/ui/sip/ringing");
		assertEquals(1, talk.talk_mode);
		assertEquals(talk.sRingback, talk.mStatus);
		assertEquals(c.get().getString(R.string.talk_hangup), ((Button) c.get().findViewById(R.id.talk_answer)).getText());
		ShadowMediaPlayer ringback = ring;
		assertEquals(State.STARTED, ringback.getState());
		assertEquals(asset("ringback.wav"), ringback.getDataSource());

		talk.event("/ui/talk/play", PAYLOAD);
		waitFor("AudioRec start", "AudioPlay start");
		assertEquals(State.END, ringback.getState());

		talk.event("/ui/talk/stop", PAYLOAD);
		waitFor("talk: /talk/stop ", "AudioRec stop", "AudioPlay stop");
		assertCallCleared(c.get());
		c.pause().stop().destroy();

		call("/ui/talk/start");
		assertEquals(State.STARTED, ring.getState());
		assertEquals(asset("ring1.wav"), ring.getDataSource());
	}

	@Test
	public void callEndingWhileTheTalkScreenIsStoppedLetsTheNextCallRing() throws Exception {
		ActivityController<TalkActivity> c = call("/ui/sip/ringing");
		talk.event("/ui/talk/play", PAYLOAD);
		waitFor("AudioRec start", "AudioPlay start");
		// The screen is paused and stopped, not destroyed, when the call ends, and the next call
		// must still ring.
		c.pause().stop();
		talk.event("/ui/talk/stop", PAYLOAD);
		waitFor("talk: /talk/stop ");
		call("/ui/talk/start");
		assertEquals(State.STARTED, ring.getState());
	}

	@Test
	public void backKeyKeepsTheCallAndHomeAsksForTheTalkScreen() throws Exception {
		TalkActivity screen = call("/ui/talk/start").get();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		home.pause().stop().restart();
		assertNull(started()); // one talk screen is pending already
		talk.event("/ui/talk/stop", PAYLOAD);

		// A call that comes while the service restarts can start no screen; home asks for it.
		AppContextHelper.release();
		talk.event("/ui/talk/start", PAYLOAD);
		assertNull(started());
		// A home started after the call came in asks for the talk screen on restart, and mStatus
		// still shows ringing.
		ActivityController<HomeActivity> again = AppHost.start();
		again.pause().stop().restart();
		assertEquals(TalkActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(talk.sRinging, talk.mStatus);
	}

	@Test
	public void videoFrameIsDrawnScaledOnTheTalkSurface() {
		talk.event("/ui/talk/start", PAYLOAD);
		// Only create runs here, so the fake holder is in place before start and resume bring up
		// the surface.
		ActivityController<TalkActivity> c = Robolectric.buildActivity(TalkActivity.class, started()).create();
		SurfaceView view = c.get().findViewById(R.id.talkSurfaceView);
		// Robolectric's holder gives no canvas (lockCanvas is null): this one shows the surface.
		Bitmap surface = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.setField(shadowOf(view), "fakeSurfaceHolder", new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(surface);
			}
		});
		c.start().postCreate(null).resume().visible();
		assertEquals(320, view.getLayoutParams().width); // screen width 320, 320 * 240 / 352
		// 320 * 240 / 352 is 218.18, which is cut to 218.
		assertEquals(218, view.getLayoutParams().height);

		Bitmap frame = talk.getBitmap(176, 120);
		assertSame(frame, talk.getBitmap(176, 120));
		frame.eraseColor(Color.RED);
		talk.updateBitmap();
		// Until the main looper runs the queued draw, getBitmap gives null, so no new frame can be
		// written over the pending one.
		assertNull(talk.getBitmap(176, 120)); // a draw is pending
		shadowOf(Looper.getMainLooper()).idle();
		// The 176 x 120 frame fills the 320 x 218 view area, so (319, 216) is red, while row 220
		// of the 300-row test surface stays blank.
		assertEquals(Color.RED, surface.getPixel(319, 216));
		assertEquals(0, surface.getPixel(0, 220));

		Bitmap bigger = talk.getBitmap(352, 240);
		assertNotSame(frame, bigger);
		assertTrue(frame.isRecycled());
		assertEquals(352, bigger.getWidth());

		// A rectangle at (10, 5), half the frame's size: the frame is scaled, not its offset.
		talk.setRect(10, 5, 176, 120);
		talk.getBitmap(352, 240).eraseColor(Color.BLUE);
		surface.eraseColor(0);
		talk.updateBitmap();
		shadowOf(Looper.getMainLooper()).idle();
		// The 352 x 240 frame lands in 176 x 120 at (10, 5) with the offset taken as is. x runs
		// from 10 to 185 and y from 5 to 124, so (9, 5) and (186, 124) stay blank.
		assertEquals(Color.BLUE, surface.getPixel(10, 5));
		assertEquals(Color.BLUE, surface.getPixel(185, 124));
		assertEquals(0, surface.getPixel(9, 5));
		assertEquals(0, surface.getPixel(186, 124));
	}
}
