package com.torleno.gameplane;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProcessLifecycleOwner is a static singleton that outlives a test, so one test here starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
	private ActivityController<MainActivity> menu;

	private static long logged(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
	}

	private static long loads() {
		return logged("NB", "ad:");
	}

	private static long shows() {
		return logged("NB AppOpenManager", "Will show ad.");
	}

	/** The app goes to the background and comes back to the menu. */
	private void leaveAndReturn() {
		menu.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		menu.restart().resume();
	}

	@Test
	public void anAdLoadsAtTheFirstStartAndShowsAtEachReturnOnceAtATime() {
		// The platform's part: the manifest's InitializationProvider starts ProcessLifecycleOwner.
		Robolectric.setupContentProvider(InitializationProvider.class);
		menu = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, loads());
		assertEquals(0, shows());

		leaveAndReturn();
		assertEquals(1, shows());
		assertTrue(AppOpenManager.isShowingAd);

		// No second show while one is up.
		leaveAndReturn();
		assertEquals(1, shows());

		// The stand-in ad closes itself; a new one is loaded and the next return shows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(AppOpenManager.isShowingAd);
		assertEquals(2, loads());
		leaveAndReturn();
		assertEquals(2, shows());
	}
}
