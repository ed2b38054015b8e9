/*
 * Drives the menu activity in Robolectric. Each test launches it through the launcher intent,
 * clicks one menu button and checks the dialog, intent, toast or state that follows. click returns
 * the latest dialog, so a test reads whatever that button opened.
 */
package com.torleno.gameplane;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The share text must end with this, and rate must open it.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.shenyang.star.trek";
	private Intent launch;
	private MainActivity activity;

	/** Launches the app as the launcher does: the manifest's launcher intent for this package. */
	@Before
	public void launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolving the launcher intent through the package manager checks the manifest's launcher
		// entry, which the first test asserts is MainActivity.
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	private Dialog click(int id) {
		activity.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void launchingTheAppOpensTheMenuOnAWallpaper() {
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		int wallpaper = shadowOf(activity.findViewById(R.id.main_rl).getBackground()).getCreatedFromResId();
		// The wallpaper is any one of six drawables, so any name from blank_1 to blank_6 passes.
		assertTrue(activity.getResources().getResourceEntryName(wallpaper).matches("blank_[1-6]"));
	}

	@Test
	public void eachModeSetsItsValuesAndStartsTheGame() {
		// Classic comes again after hell, and gets its own values back.
		int[] buttons = {R.id.isOK, R.id.isNo, R.id.diyu, R.id.isOK};
		int[] words = {R.string.Classic_mode, R.string.Entertainment_mode, R.string.Hell_mode, R.string.Classic_mode};
		int[][] values = {{1, 140, 30}, {2, 600, 20}, {3, 300, 10}, {1, 140, 30}};
		for (int i = 0; i < buttons.length; i++) {
			// Each round opens a new dialog; getNextStartedActivity consumes the intent, so each
			// round sees the game start that its own click caused.
			Dialog dialog = click(R.id.startGame);
			assertEquals(activity.getString(R.string.Select_the_schema), text(dialog, R.id.tv_title));
			assertEquals(activity.getString(words[i]), text(dialog, buttons[i]));
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(values[i][0], ConstSet.getGameMode());
			assertEquals(values[i][1], ConstSet.getMaxDoubleTime());
			assertEquals(values[i][2], ConstSet.getCreateRandomSprites());
			assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void scoreShowsTheBestScoreWithOneButtonThatCloses() {
		Dialog dialog = click(R.id.scoreGame);
		assertEquals(activity.getString(R.string.Highest_score_in_history), text(dialog, R.id.tv_title));
		// With no saved score the dialog shows 0, and it has a single relabelled button with the
		// second one hidden.
		assertEquals("0", text(dialog, R.id.tv_msg));
		assertEquals(activity.getString(R.string.Know_the), text(dialog, R.id.isOK));
		assertEquals(View.GONE, dialog.findViewById(R.id.isNo).getVisibility());
		dialog.findViewById(R.id.isOK).performClick();
		assertFalse(dialog.isShowing());

		MainActivity.setScore(1234L);
		// Once a best is set, a new dialog shows it as plain digits.
		assertEquals("1234", text(click(R.id.scoreGame), R.id.tv_msg));
	}

	@Test
	public void shareOffersTheMessageWithTheStoreLink() {
		click(R.id.shareGame);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the plain-text send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.recommended_msg) + STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStoreOrToastsWhereThereIsNone() {
		click(R.id.evaluationGame);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(STORE_LINK), view.getData());
		// The view intent is aimed at one package, so only that app is asked to open the page.
		assertEquals("com.android.vending", view.getPackage());

		// With activity checking on, Robolectric fails a start that no activity resolves, so the
		// app must start nothing and show its toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.evaluationGame);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.e_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitFinishesTheMenu() {
		click(R.id.exitGame);
		assertTrue(activity.isFinishing());
	}
}
