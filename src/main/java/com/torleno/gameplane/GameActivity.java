/*
 * Sets up the game screen with a random background, a banner ad and a GameView started with twelve
 * drawable ids chosen by the mode in ConstSet. Each image's array position follows the index list
 * below, so all three mode arrays keep that order. onPause pauses the view. The back key and
 * onDestroy both release it and then set the field to null, so through these paths it is destroyed
 * at most once.
 */
package com.torleno.gameplane;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torleno.gameplane.game.GameView;

public class GameActivity extends BaseActivity {
	/*
	圖片
	 0我的飞机
	 1爆炸图
	 2子弹2 敌机的
	 3子弹1 我飞机的
	 4敌机3
	 5敌机2
	 6敌机1
	 7炸弹奖励
	 8双子弹奖励
	 9暂停
	10继续
	11大炸弹
	 */

	private GameView gameView;
	private AdView mAdView;
	//初始化游戏的图片数组。
	private int[]  bitmaps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		try {
			//设置随机壁纸。
			RelativeLayout rl = findViewById(R.id.game_rl);
			// getRandom(1,6) yields 1 to 6, so the name is one of blank_1 to blank_6; any failure
			// is swallowed and the layout's own background stays.
			rl.setBackground(getResources().getDrawable(Help.getId(GameActivity.this,"drawable","blank_"+Help.getRandom(1,6))));
		}catch (Exception e){
		}
		//加载banner广告
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		gameView = findViewById(R.id.gameView);
		// A mode outside 1 to 3 leaves bitmaps null when it reaches gameView.start.
		if(ConstSet.getGameMode()==1){//经典模式。
			bitmaps =new int[]{R.drawable.wodefeiji_1,R.drawable.explosion,R.drawable.zidan_2,R.drawable.zidan_1, R.drawable.diji_3, R.drawable.diji_2, R.drawable.diji_1, R.drawable.bomb_award,R.drawable.bullet_award,R.drawable.pause1,R.drawable.pause2,R.drawable.bomb};
		}else if(ConstSet.getGameMode()==2){//娱乐模式。
			bitmaps =new int[]{R.drawable.wodefeiji_2,R.drawable.explosion,R.drawable.zidan_2,R.drawable.zidan_da_1, R.drawable.diji_da_3, R.drawable.diji_da_2, R.drawable.diji_da_1, R.drawable.bomb_award,R.drawable.bullet_award,R.drawable.pause1,R.drawable.pause2,R.drawable.dazhadan};
		}else if(ConstSet.getGameMode()==3){//地狱模式。
			bitmaps =new int[]{R.drawable.wodefeiji_3,R.drawable.explosion,R.drawable.zidan_da_1,R.drawable.zidan_1, R.drawable.diji_xiao_3, R.drawable.diji_xiao_2, R.drawable.diji_xiao_1, R.drawable.bomb_award,R.drawable.bullet_award,R.drawable.pause1,R.drawable.pause2,R.drawable.dazhadan};
		}
		gameView.start(bitmaps);
	}

	/**
	 * Activity暂停的时候被调用
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (gameView != null) {
			// Pausing on every onPause stops the game while the activity is hidden or covered.
			gameView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (gameView != null) {
			gameView.destroy();
		}
		gameView = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (gameView != null) {
				gameView.destroy();
			}
			// Setting the field to null after destroy keeps onDestroy from destroying the view a
			// second time.
			gameView = null;
			GameActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
