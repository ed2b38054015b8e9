package com.torleno.gameplane.game;

/**
 * One thing on the screen: the slot of its image, where it is, how far it moves down each frame
 * (up when negative), the hits an enemy has left or the frames an explosion has left, and its age
 * in frames.
 */
class Sprite {
	int slot;
	float x;
	float y;
	float speed;
	int hits;
	int age;

	Sprite(int slot, float x, float y, float speed, int hits) {
		this.slot = slot;
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.hits = hits;
	}
}
