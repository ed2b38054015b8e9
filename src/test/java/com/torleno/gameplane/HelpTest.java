/*
 * Checks Help's static helpers against the test application: first-start and open-count state that
 * changes with each call, random ranges, resource lookup by name, the app label, random strings
 * and reading a missing JSON file.
 */
package com.torleno.gameplane;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartIsTrueOnlyOnce() {
		// The first call records the start, so a second call in the same test sees it.
		assertTrue(Help.isFirstStart(context));
		assertFalse(Help.isFirstStart(context));
	}

	@Test
	public void timesOpenAppCountsFromOne() {
		assertEquals(1, Help.getTimesOpenApp(context));
		assertEquals(2, Help.getTimesOpenApp(context));
	}

	@Test
	public void randomIsFromMinToMinPlusMaxLessOneAndOneForABadMax() {
		// All 200 draws must fall in 1..6, and a max of 0 must give 1.
		for (int i = 0; i < 200; i++) {
			int r = Help.getRandom(1, 6);
			assertTrue(r >= 1 && r <= 6);
		}
		assertEquals(1, Help.getRandom(5, 0));
	}

	@Test
	public void idIsTheResourcesOrZero() {
		assertEquals(R.drawable.blank_3, Help.getId(context, "drawable", "blank_3"));
		// A name with no matching resource gives 0.
		assertEquals(0, Help.getId(context, "drawable", "blank_7"));
	}

	@Test
	public void appNameIsTheLabel() {
		assertEquals(context.getString(R.string.app_name), Help.getAppName(context));
	}

	@Test
	public void randomStringHasTheLengthAndOnlyLettersAndDigits() {
		String s = Help.getRandomString(40);
		assertEquals(40, s.length());
		assertTrue(s.matches("[a-zA-Z0-9]+"));
	}

	@Test
	public void jsonOfAMissingFileIsEmpty() {
		assertEquals("", Help.getJson(context, "missing.json"));
	}
}
