package com.ixdavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixdavo.v700.talk;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: plays the device's answers and waits (bounded) for the app's requests. */
public final class Device {
	private static final StringBuilder seen = new StringBuilder();

	/** Idles the main looper until done holds, for at most 5 s. */
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
		}
		return false;
	}

	/** The stand-in's output up to the first line holding request (at most 5 s), then forgets it. */
	public static String await(String request) throws InterruptedException {
		until(() -> seen.append(AppHost.output()).indexOf(request) >= 0);
		String s = seen.toString();
		seen.setLength(0);
		return s;
	}

	public static void answer(String path, String xml) {
		talk.event(path, xml.getBytes());
	}

	/** Clicks a home_* button of the started app and opens the screen it started. */
	public static <T extends Activity> T open(int button, Class<T> cls) throws InterruptedException {
		HomeActivity home = AppHost.start().get();
		home.onClick(home.findViewById(button));
		return Robolectric.buildActivity(cls, shadowOf(home).getNextStartedActivity()).setup().get();
	}
}
