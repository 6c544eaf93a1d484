/*
 * Helpers shared by the screen tests. until() polls with the main looper idled, and await()
 * gathers AppHost.output() into its own buffer until a request appears. answer() feeds a device
 * reply in through talk.event, and open, menu and openFromMenu drive HomeActivity the way a user
 * would and build the screen it started. await() works only once AppHost records output, which
 * start() arranges.
 */
package com.ixdavo;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.ixdavo.v700.talk;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: plays the device's answers and waits (bounded) for the app's requests. */
public final class Device {
	/**
	 * Holds output taken from AppHost but not yet returned, because each AppHost.output() call
	 * clears what it hands back.
	 */
	private static final StringBuilder seen = new StringBuilder();

	/** Idles the main looper until done holds, for at most 5 s. */
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		// Idles before each check so that posted work runs first; after about 5 s it returns false
		// without failing the test.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
		}
		return false;
	}

	/** The stand-in's output up to the first line holding request (at most 5 s), then forgets it. */
	public static String await(String request) throws InterruptedException {
		// The append runs inside the check, so each poll moves new output here; if request never
		// appears, everything gathered so far is returned after the timeout.
		until(() -> seen.append(AppHost.output()).indexOf(request) >= 0);
		String s = seen.toString();
		seen.setLength(0);
		return s;
	}

	public static void answer(String path, String xml) {
		// The reply is encoded with the platform default charset.
		talk.event(path, xml.getBytes());
	}

	/** Clicks a home_* button of the started app and opens the screen it started. */
	public static <T extends Activity> T open(int button, Class<T> cls) throws InterruptedException {
		return open(AppHost.start().get(), button, cls);
	}

	public static <T extends Activity> T open(HomeActivity home, int button, Class<T> cls) {
		// Calls onClick directly with the found view instead of performing a click.
		home.onClick(home.findViewById(button));
		// This consumes the started intent, so a later getNextStartedActivity sees the next one.
		return Robolectric.buildActivity(cls, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Selects home's menu item whose order is given, as the action bar would. */
	public static void menu(HomeActivity home, int order) {
		Menu menu = shadowOf(home).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			// Every item with that order is selected, not only the first.
			if (menu.getItem(i).getOrder() == order) home.onOptionsItemSelected(menu.getItem(i));
		}
	}

	/** Selects home's menu item whose order is given and opens the screen it started, which must be cls. */
	public static <T extends Activity> T openFromMenu(HomeActivity home, int order, Class<T> cls) {
		menu(home, order);
		Intent started = shadowOf(home).getNextStartedActivity();
		// Fails at once if the menu item launched a different screen.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}
}
