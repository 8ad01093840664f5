/*
 * Test helpers shared by the Robolectric tests. waitFor drives the paused main looper while
 * background threads work, and launch starts WelcomePage and captures the activity it starts next.
 * openReader chains both into a ReadPage built from that intent. mountSdCard has to run before
 * launch for WelcomePage to find the card.
 */
package com.valletro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.valletro.fist.WelcomePage;
import com.valletro.read.ReadPage;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Runs the app on Robolectric as a phone with an SD card would: the host's part of the tests. */
public final class Phone {

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs the tasks posted to the main looper, such as results handed back by worker
			// threads; the sleep gives those threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Launches WelcomePage and returns the intent that it opens the next page with. */
	public static Intent launch() throws InterruptedException {
		WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
		// Peeking leaves the intent in place, so the next line can still take it.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	/** Mounts the SD card, launches the app and opens the reader that it leads to. */
	public static ReadPage openReader() throws InterruptedException {
		mountSdCard();
		return Robolectric.buildActivity(ReadPage.class, launch()).setup().get();
	}
}
