/*
 * Runs a vertical shooter on one custom view. A Runnable posted every FRAME_MS calls step, which
 * spawns, fires, moves and collides every Sprite in one list, and then invalidate makes onDraw
 * paint that list, the plane and the score. Touches move the plane by the finger's delta, toggle
 * pause and spend bombs. start must come first, because every path past the null checks indexes
 * bitmaps. destroy ends the game, after which drawing and touch do nothing; the frame loop stops
 * for good once over is set, and while paused it waits until a tap on continue.
 */
package com.torleno.gameplane.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torleno.gameplane.ConstSet;
import com.torleno.gameplane.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game. It draws everything itself and, while running, moves it on one frame every FRAME_MS.
 * The images come in the slot order listed at the top of GameActivity.
 */
public class GameView extends View {
	/**
	 * Slots index both the images passed to start and the SPEED, HITS and POINTS tables; isEnemy
	 * relies on BIG, MIDDLE and SMALL being consecutive.
	 */
	static final int PLANE = 0, EXPLOSION = 1, ENEMY_BULLET = 2, BULLET = 3, BIG = 4, MIDDLE = 5, SMALL = 6,
			BOMB_AWARD = 7, BULLET_AWARD = 8, PAUSE = 9, CONTINUE = 10, BOMB = 11;
	static final int FRAME_MS = 30;
	// The plane fires every FIRE_FRAMES frames, an enemy every ENEMY_FIRE_FRAMES frames of its life.
	static final int FIRE_FRAMES = 8;
	static final int ENEMY_FIRE_FRAMES = 60;
	static final int EXPLOSION_FRAMES = 10;
	// By slot: how far a sprite moves down each frame in dp (up when negative), an enemy's hits and points.
	private static final float[] SPEED = {0, 0, 8, -12, 2, 3, 5, 4, 4};
	/**
	 * HITS and SPEED stop at slot 8, so add only takes slots up to BULLET_AWARD; HITS is zero for
	 * non-enemies, and an explosion reuses hits as its frame countdown.
	 */
	private static final int[] HITS = {0, 0, 0, 0, 12, 4, 1, 0, 0};
	/**
	 * explode reads these by the enemy's slot, so a MIDDLE kill adds 600.
	 */
	static final int[] POINTS = {0, 0, 0, 0, 3000, 600, 100};

	Bitmap[] bitmaps;
	Sprite plane;
	final List<Sprite> sprites = new ArrayList<>();
	long score;
	int bombs;
	/**
	 * Frames of double fire left; step counts it down once per frame, after the fire check.
	 */
	int doubleTime;
	boolean paused;
	boolean over;
	/**
	 * Frames since start; spawning and firing test it modulo their periods.
	 */
	private int frame;
	/**
	 * Position of the previous touch event, so that a move shifts the plane by the difference.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Display density: speeds and the text size are scaled by it, so sprites cover the same
	 * physical distance on any screen.
	 */
	private final float dp;
	private final float margin;
	private final Random random = new Random();
	private final Paint paint = new Paint();
	/**
	 * Reposts only while neither paused nor over, so after gameOver one last frame is drawn and
	 * the loop ends; pause removes the pending post instead.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			step();
			invalidate();
			if (!paused && !over) {
				postDelayed(this, FRAME_MS);
			}
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
		margin = 8 * dp;
		paint.setColor(Color.WHITE);
		paint.setTextSize(20 * dp);
	}

	/**
	 * Decodes the images, puts the plane at the bottom centre and starts the frames.
	 */
	public void start(int[] ids) {
		bitmaps = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), ids[i]);
		}
		plane = new Sprite(PLANE, 0, 0, 0, 0);
		// Places the plane for the view's current size; a later layout calls onSizeChanged again
		// with the real size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		postDelayed(tick, FRAME_MS);
	}

	/**
	 * Stops the frames and shows continue in place of pause.
	 */
	public void pause() {
		paused = true;
		// Removing the pending tick is what halts the frames; the flag alone stops reposting and
		// blocks moves and bombs.
		removeCallbacks(tick);
		invalidate();
	}

	private void resume() {
		paused = false;
		// pause removed the tick, so it must be posted again here.
		postDelayed(tick, FRAME_MS);
		invalidate();
	}

	/**
	 * Stops the frames and frees the images; nothing runs after it.
	 */
	public void destroy() {
		removeCallbacks(tick);
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				bitmap.recycle();
			}
		}
		// Null marks the view as finished: onDraw, onTouchEvent and onSizeChanged all check it.
		bitmaps = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (bitmaps != null) {
			// Centres the plane at the bottom: a 1080 px view and a 100 px plane give x = 490.
			// This runs on every size change, so a resize moves the plane back.
			plane.x = (w - bitmaps[PLANE].getWidth()) / 2f;
			plane.y = h - bitmaps[PLANE].getHeight();
		}
	}

	private void step() {
		frame++;
		// A spawned sprite joins the list before the copy below is taken, so it already moves in
		// this frame.
		if (frame % ConstSet.getCreateRandomSprites() == 0) {
			spawn();
		}
		if (frame % FIRE_FRAMES == 0) {
			fire();
		}
		// Counted after the fire check: with doubleTime set to 600 on frame 1, the volley at frame
		// 600 is still double and the one at 608 is single.
		if (doubleTime > 0) {
			doubleTime--;
		}
		// Taken once before the loop, so sprites collide with where the plane was at the start of
		// the frame.
		RectF planeRect = rect(plane);
		// Iterates a copy so sprites can be removed inside the loop; sprites added during it, such
		// as enemy shots, first move on the next frame.
		for (Sprite s : new ArrayList<>(sprites)) {
			s.y += s.speed;
			s.age++;
			RectF r = rect(s);
			// Drops a sprite wholly below or above the view, and an explosion whose countdown is
			// spent; hits-- runs only for explosions, so EXPLOSION_FRAMES 10 keeps one for eleven
			// frames.
			if (r.top > getHeight() || r.bottom < 0 || s.slot == EXPLOSION && s.hits-- == 0) {
				sprites.remove(s);
			} else if (isEnemy(s) || s.slot == ENEMY_BULLET) {
				// Touching the plane ends the game at once, and the return leaves the rest of this
				// frame's sprites unmoved.
				if (RectF.intersects(r, planeRect)) {
					gameOver();
					return;
				}
				// age is raised before this test, so an enemy first fires at age 60 and then every
				// 60 frames, from its bottom centre.
				if (isEnemy(s) && s.age % ENEMY_FIRE_FRAMES == 0) {
					add(ENEMY_BULLET, r.centerX(), r.bottom);
				}
			} else if (s.slot == BULLET) {
				// A bullet hits only the first intersecting enemy in list order and is removed;
				// explosions are not enemies, so bullets pass through them. The break right after
				// the removal ends the loop over the live list.
				for (Sprite enemy : sprites) {
					if (isEnemy(enemy) && RectF.intersects(r, rect(enemy))) {
						sprites.remove(s);
						if (--enemy.hits == 0) {
							explode(enemy);
						}
						break;
					}
				}
			} else if (s.slot != EXPLOSION && RectF.intersects(r, planeRect)) {
				sprites.remove(s);
				if (s.slot == BOMB_AWARD) {
					bombs++;
				} else {
					doubleTime = ConstSet.getMaxDoubleTime();
				}
			}
		}
	}

	/**
	 * One random sprite at the top: mostly enemies, the more of them the smaller, now and then an award.
	 */
	private void spawn() {
		// r is 0..19: one chance in twenty each for the bomb and bullet awards, three for BIG,
		// five for MIDDLE and ten for SMALL.
		int r = random.nextInt(20);
		int slot = r == 0 ? BOMB_AWARD : r == 1 ? BULLET_AWARD : r < 5 ? BIG : r < 10 ? MIDDLE : SMALL;
		int width = bitmaps[slot].getWidth();
		// The left edge falls in 0..viewWidth-width-1, so the sprite fits across the view, or at 0
		// when the view is narrower; it starts just above the top at y = -height.
		add(slot, width / 2f + random.nextInt(Math.max(1, getWidth() - width)), -bitmaps[slot].getHeight());
	}

	private void fire() {
		float centreX = rect(plane).centerX();
		float width = bitmaps[BULLET].getWidth();
		// The bullet's bottom sits on the plane's top.
		float y = plane.y - bitmaps[BULLET].getHeight();
		if (doubleTime > 0) {
			// The two bullets are centred one bullet width either side of the plane's centre,
			// which leaves a bullet width between them.
			add(BULLET, centreX - width, y);
			add(BULLET, centreX + width, y);
		} else {
			add(BULLET, centreX, y);
		}
	}

	private void add(int slot, float centreX, float y) {
		// Converts the centre to a left edge and scales the slot's speed by density.
		sprites.add(new Sprite(slot, centreX - bitmaps[slot].getWidth() / 2f, y, SPEED[slot] * dp, HITS[slot]));
	}

	private void explode(Sprite enemy) {
		// The score comes first because POINTS is looked up by the enemy slot that the next line
		// replaces; speed 0 keeps the explosion in place.
		score += POINTS[enemy.slot];
		enemy.slot = EXPLOSION;
		enemy.speed = 0;
		enemy.hits = EXPLOSION_FRAMES;
	}

	private void gameOver() {
		over = true;
		plane.slot = EXPLOSION;
		// A null best means none is saved yet and counts as 0; the best is written only when it is
		// beaten.
		Long best = MainActivity.getScore();
		if (score > (best == null ? 0 : best)) {
			MainActivity.setScore(score);
		}
	}

	private static boolean isEnemy(Sprite s) {
		return s.slot >= BIG && s.slot <= SMALL;
	}

	private RectF rect(Sprite s) {
		return new RectF(s.x, s.y, s.x + bitmaps[s.slot].getWidth(), s.y + bitmaps[s.slot].getHeight());
	}

	/** Where pause, or continue, shows: the top left. */
	RectF pauseRect() {
		return new RectF(margin, margin, margin + bitmaps[PAUSE].getWidth(), margin + bitmaps[PAUSE].getHeight());
	}

	/** Where the big bomb shows while there are bombs: the bottom left. */
	RectF bombRect() {
		return new RectF(margin, getHeight() - margin - bitmaps[BOMB].getHeight(), margin + bitmaps[BOMB].getWidth(), getHeight() - margin);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false after destroy or game over leaves the events unconsumed.
		if (bitmaps == null || over) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (pauseRect().contains(x, y)) {
				if (paused) {
					resume();
				} else {
					pause();
				}
			} else if (bombs > 0 && !paused && bombRect().contains(x, y)) {
				// A bomb works only while the game is running, and explodes every enemy at once,
				// each scoring its points.
				bombs--;
				for (Sprite s : sprites) {
					if (isEnemy(s)) {
						explode(s);
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !paused) {
			// The plane moves by the finger's delta and is clamped to the view: a move from (100,
			// 200) to (130, 180) shifts it 30 right and 20 up.
			plane.x = Math.max(0, Math.min(getWidth() - bitmaps[PLANE].getWidth(), plane.x + x - lastX));
			plane.y = Math.max(0, Math.min(getHeight() - bitmaps[PLANE].getHeight(), plane.y + y - lastY));
		}
		// Stored on every event, DOWN included, so the first move is measured from where the
		// finger landed.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmaps == null) {
			return;
		}
		// Sprites are drawn first, then the plane on top of them.
		for (Sprite s : sprites) {
			canvas.drawBitmap(bitmaps[s.slot], s.x, s.y, paint);
		}
		canvas.drawBitmap(bitmaps[plane.slot], plane.x, plane.y, paint);
		// Once the game is over, only the final score shows, centred, with no pause or bomb
		// controls.
		if (over) {
			String text = String.valueOf(score);
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f, paint);
			return;
		}
		RectF pause = pauseRect();
		canvas.drawBitmap(bitmaps[paused ? CONTINUE : PAUSE], pause.left, pause.top, paint);
		// The score's baseline lines up with the bottom of the pause icon.
		canvas.drawText(String.valueOf(score), pause.right + margin, pause.bottom, paint);
		if (bombs > 0) {
			RectF bomb = bombRect();
			canvas.drawBitmap(bitmaps[BOMB], bomb.left, bomb.top, paint);
			canvas.drawText("x" + bombs, bomb.right + margin, bomb.bottom, paint);
		}
	}
}
