/*
 * Holds game settings as static fields shared across the process: the menu's mode dialog writes
 * all three before starting a game, and GameActivity reads the mode to choose its images.
 */
package com.torleno.gameplane;

public class ConstSet {
	// 玩家双倍子弹时间。
	private static int maxDoubleTime = 140;
	//多少个精灵创建一个随机敌机。
	private static int createRandomSprites = 30;
	//游戏模式 // 1经典模式，2娱乐模式，3,地狱模式。
	private static int gameMode = 1;

	public static int getMaxDoubleTime() {
		return maxDoubleTime;
	}

	public static void setMaxDoubleTime(int maxDoubleTime) {
		ConstSet.maxDoubleTime = maxDoubleTime;
	}

	public static int getCreateRandomSprites() {
		return createRandomSprites;
	}

	public static void setCreateRandomSprites(int createRandomSprites) {
		ConstSet.createRandomSprites = createRandomSprites;
	}

	public static int getGameMode() {
		return gameMode;
	}
	public static void setGameMode(int gameMode) {
		ConstSet.gameMode = gameMode;
	}
}
