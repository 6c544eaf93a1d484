/*
 * Test harness that boots the app in Robolectric and captures what it prints. start() installs the
 * Tee before the first activity runs, so output printed during start-up is kept. output() hands
 * tests the captured text and clears it, sharing one buffer with Tee under the class lock.
 * allowLocalActivities() works apart from start(): it swaps a static feature-flag object by
 * reflection.
 */
package com.ixdavo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.ixdavo.smarthome.service.SmarthomeService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The host's part of a start, as Android would do it: launch HomeActivity, create the service it
 * started (Robolectric runs no started service by itself) and wait for its start-up thread. The
 * stand-in's "talk: ..." lines are recorded while still being printed.
 */
public final class AppHost {
	/**
	 * Shared by Tee and output(), which both lock AppHost.class, so a write never interleaves with
	 * a read-and-reset.
	 */
	private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();

	public static ActivityController<HomeActivity> start() throws InterruptedException {
		recordOutput();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// The intent HomeActivity passed to startService is replayed, so the service receives the
		// same extras.
		Intent started = shadowOf(home.get()).getNextStartedService();
		Robolectric.buildService(SmarthomeService.class, started).create().startCommand(0, 1);
		// Waits up to 10 s for each thread whose class has the simple name KeepAliveThread; when
		// there is no such thread, it goes straight on.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("KeepAliveThread")) t.join(10000);
		}
		// Runs the work that the service and its thread posted to the main looper before tests
		// look at any screen.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	public static void recordOutput() {
		// A second call does not wrap the Tee again, which would record every byte twice.
		if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
	}

	/** Everything printed since the last call, and forgets it. */
	public static synchronized String output() {
		String s = seen.toString();
		seen.reset();
		return s;
	}

	/** Host-side fix for LocalActivityManager under Robolectric 4.18.1 (see NOTES.md). */
	public static void allowLocalActivities() {
		// The fake sets the sandbox SDK-based-context flag to false, and from then on Flags reads
		// every flag from this fake.
		FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl();
		fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", fake);
	}

	private static final class Tee extends PrintStream {
		Tee(PrintStream out) {
			// Autoflush is on, so printed lines reach the real stream at once.
			super(out, true);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			// Each write is recorded under the class lock and then passed through to the real
			// stream.
			synchronized (AppHost.class) {
				seen.write(b, off, len);
			}
			super.write(b, off, len);
		}

		@Override
		public void write(int b) {
			synchronized (AppHost.class) {
				seen.write(b);
			}
			super.write(b);
		}
	}
}
