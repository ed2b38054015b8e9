/*
 * Plays the game through GameActivity as the menu starts it. Time is driven by advancing the main
 * looper one FRAME_MS per frame, and GameView's package-private state is read directly. open picks
 * a mode in the menu's dialog and builds the game from the intent the menu started; put places
 * still sprites relative to the plane, and touch sends touch events. The tests trace plane bullets
 * every FIRE_FRAMES, enemy shots, hits, awards, pause and the saved best.
 */
package com.torleno.gameplane.game;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torleno.gameplane.ConstSet;
import com.torleno.gameplane.GameActivity;
import com.torleno.gameplane.MainActivity;
import com.torleno.gameplane.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game as the menu's mode dialog starts it. Random sprites are kept out by setting
 * ConstSet.createRandomSprites past the frames a test runs; each test puts its own sprites in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private ActivityController<GameActivity> game;
	private GameView view;

	private void open(int modeButton) {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.startGame).performClick();
		ShadowDialog.getLatestDialog().findViewById(modeButton).performClick();
		// Set after the mode button, which writes its own period, and before the game starts its
		// frames.
		ConstSet.setCreateRandomSprites(Integer.MAX_VALUE);
		game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		view = game.get().findViewById(R.id.gameView);
	}

	private void frames(int n) {
		// Each FRAME_MS of looper time runs one tick, so n frames are n calls to step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) GameView.FRAME_MS * n));
	}

	/** A still sprite, centred over the plane with the gap between them, or on the plane for a negative gap. */
	private Sprite put(int slot, float gap, int hits) {
		float width = view.bitmaps[slot].getWidth();
		// A gap of 100 leaves 100 px between the sprite's bottom and the plane's top; a negative
		// gap puts the sprite's top on the plane's top, overlapping it.
		float y = gap < 0 ? view.plane.y : view.plane.y - gap - view.bitmaps[slot].getHeight();
		// Centred on the plane in line with its single bullets; speed 0 keeps it still.
		Sprite s = new Sprite(slot, view.plane.x + (view.bitmaps[GameView.PLANE].getWidth() - width) / 2, y, 0, hits);
		view.sprites.add(s);
		return s;
	}

	private void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private long bullets() {
		return view.sprites.stream().filter(s -> s.slot == GameView.BULLET).count();
	}

	@Test
	public void theGameOpensWithTheModesImagesAndPlaysToGameOverSavingANewBest() {
		open(R.id.diyu);
		int[] hell = {R.drawable.wodefeiji_3, R.drawable.diji_xiao_3, R.drawable.diji_xiao_2, R.drawable.diji_xiao_1, R.drawable.dazhadan};
		int[] slots = {GameView.PLANE, GameView.BIG, GameView.MIDDLE, GameView.SMALL, GameView.BOMB};
		for (int i = 0; i < slots.length; i++) {
			assertTrue(view.bitmaps[slots[i]].sameAs(BitmapFactory.decodeResource(view.getResources(), hell[i])));
		}
		int wallpaper = shadowOf(game.get().findViewById(R.id.game_rl).getBackground()).getCreatedFromResId();
		assertTrue(game.get().getResources().getResourceEntryName(wallpaper).matches("blank_[1-6]"));

		put(GameView.SMALL, 100, 1);
		// The bullet fired at frame 8 reaches the one-hit enemy by frame 20 and kills it for 100
		// points.
		frames(20);
		assertEquals(GameView.POINTS[GameView.SMALL], view.score);
		// A shot placed on the plane ends the game on the next frame, and the 100 points become
		// the saved best.
		Sprite bullet = put(GameView.ENEMY_BULLET, -1, 0);
		frames(1);
		assertTrue(view.over);
		assertEquals(GameView.POINTS[GameView.SMALL], (long) MainActivity.getScore());
		frames(10);
		assertEquals(view.plane.y, bullet.y, 0);

		// Back finishes the game, and destroy frees the images, leaving bitmaps null.
		game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.get().isFinishing());
		assertNull(view.bitmaps);
	}

	@Test
	public void spritesEnterAtTheTopEnemiesFireDownAndWhatLeavesTheViewIsDropped() {
		open(R.id.diyu);
		ConstSet.setCreateRandomSprites(10);
		// With a period of 10, frame 10 spawns a sprite above the top and within the view's width,
		// and frame 20 spawns another.
		frames(10);
		Sprite entered = view.sprites.stream().filter(s -> s.slot >= GameView.BIG).findFirst().get();
		assertTrue(entered.y < 0 && entered.x >= 0 && entered.x + view.bitmaps[entered.slot].getWidth() <= view.getWidth());
		frames(10);
		assertEquals(2, view.sprites.stream().filter(s -> s.slot >= GameView.BIG).count());

		ConstSet.setCreateRandomSprites(Integer.MAX_VALUE);
		view.sprites.clear();
		// A still one-hit enemy at the left edge, out of line with the plane's centred bullets.
		view.sprites.add(new Sprite(GameView.SMALL, 0, 100, 0, 1));
		frames(GameView.ENEMY_FIRE_FRAMES);
		Sprite shot = view.sprites.stream().filter(s -> s.slot == GameView.ENEMY_BULLET).findFirst().get();
		// Its first shot comes at age 60 with its top at the enemy's bottom, and does not move
		// until the next frame.
		assertEquals(100 + view.bitmaps[GameView.SMALL].getHeight(), shot.y, 0);
		frames(1);
		assertTrue(shot.y > 100 + view.bitmaps[GameView.SMALL].getHeight());
		// Enough frames at 8 dp each to carry the shot below the view, where step drops it.
		frames(view.getHeight() / 8);
		assertFalse(view.sprites.contains(shot));
	}

	@Test
	public void eachHitCostsTheEnemyOneAndTheKillScoresItsPoints() {
		open(R.id.isOK);
		Sprite enemy = put(GameView.MIDDLE, 100, 4);
		// By frame 20 only the frame-8 bullet has hit; the frame-16 bullet is still on its way.
		frames(20);
		assertEquals(3, enemy.hits);
		assertEquals(0, view.score);
		// By frame 45 the bullets fired at frames 16, 24 and 32 have taken the last three hits.
		frames(25);
		assertEquals(GameView.EXPLOSION, enemy.slot);
		assertEquals(GameView.POINTS[GameView.MIDDLE], view.score);
		// The explosion lasts EXPLOSION_FRAMES + 1 frames and is then removed.
		frames(GameView.EXPLOSION_FRAMES + 1);
		assertFalse(view.sprites.contains(enemy));
	}

	@Test
	public void theBulletAwardDoublesBulletsForTheModesTimeAndTheBombAwardClearsTheEnemies() {
		open(R.id.isNo);
		// Picked up on frame 1, the award sets doubleTime to 600 in this mode, so frame 8 fires
		// two bullets.
		put(GameView.BULLET_AWARD, -1, 0);
		frames(GameView.FIRE_FRAMES);
		assertEquals(2, bullets());
		// This brings the game to frame 592; after the clear, only frame 600's volley is left,
		// still double because doubleTime is 2 there.
		frames(ConstSet.getMaxDoubleTime() - 2 * GameView.FIRE_FRAMES);
		view.sprites.clear();
		frames(GameView.FIRE_FRAMES);
		assertEquals(2, bullets());
		// Frame 608 fires a single bullet, and clearing after it leaves only frame 616's one
		// bullet to count.
		frames(GameView.FIRE_FRAMES);
		view.sprites.clear();
		frames(GameView.FIRE_FRAMES);
		assertEquals(1, bullets());

		put(GameView.BOMB_AWARD, -1, 0);
		frames(1);
		assertEquals(1, view.bombs);
		Sprite small = new Sprite(GameView.SMALL, 0, 100, 0, 1);
		Sprite big = new Sprite(GameView.BIG, 0, 200, 0, 12);
		view.sprites.addAll(Arrays.asList(small, big));
		RectF bomb = view.bombRect();
		// The tap spends the bomb and explodes both enemies, adding 100 + 3000 to a score that is
		// still 0.
		touch(MotionEvent.ACTION_DOWN, bomb.centerX(), bomb.centerY());
		assertEquals(0, view.bombs);
		assertEquals(GameView.EXPLOSION, small.slot);
		assertEquals(GameView.EXPLOSION, big.slot);
		assertEquals(GameView.POINTS[GameView.SMALL] + GameView.POINTS[GameView.BIG], view.score);
	}

	@Test
	public void pauseAndContinueByTapAndOnPause() {
		open(R.id.isOK);
		// Speed 5 is raw pixels per frame here, not scaled by dp.
		Sprite enemy = new Sprite(GameView.SMALL, 0, 100, 5, 1);
		view.sprites.add(enemy);
		RectF pause = view.pauseRect();
		touch(MotionEvent.ACTION_DOWN, pause.centerX(), pause.centerY());
		frames(10);
		assertTrue(view.paused);
		assertEquals(100, enemy.y, 0);
		touch(MotionEvent.ACTION_DOWN, pause.centerX(), pause.centerY());
		frames(1);
		assertEquals(105, enemy.y, 0);

		// Pausing the activity pauses the view; resuming the activity does not restart the frames,
		// and only the tap on continue does.
		game.pause();
		frames(10);
		assertTrue(view.paused);
		assertEquals(105, enemy.y, 0);
		game.resume();
		touch(MotionEvent.ACTION_DOWN, pause.centerX(), pause.centerY());
		frames(1);
		assertEquals(110, enemy.y, 0);
	}

	@Test
	public void thePlaneFollowsTheFingerWithinTheView() {
		open(R.id.isOK);
		float x = view.plane.x;
		float y = view.plane.y;
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 130, 180);
		assertEquals(x + 30, view.plane.x, 0);
		assertEquals(y - 20, view.plane.y, 0);
		// A huge move is clamped to the right edge and the top.
		touch(MotionEvent.ACTION_MOVE, 5000, -5000);
		assertEquals(view.getWidth() - view.bitmaps[GameView.PLANE].getWidth(), view.plane.x, 0);
		assertEquals(0, view.plane.y, 0);
	}

	@Test
	public void aLowerScoreLeavesTheBestAsItWas() {
		open(R.id.isOK);
		MainActivity.setScore(5000L);
		// An enemy on the plane ends the game at once, and 0 does not beat 5000, so the best stays
		// as it was.
		put(GameView.SMALL, -1, 1);
		frames(1);
		assertTrue(view.over);
		assertEquals(5000L, (long) MainActivity.getScore());
	}
}
