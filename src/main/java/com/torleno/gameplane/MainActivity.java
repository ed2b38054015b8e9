/*
 * Runs the main menu: clicks are routed by view id to the mode dialog, exit, the best-score
 * dialog, sharing and the store rating page. Picking a mode writes the mode, double-bullet time
 * and random-enemy interval into ConstSet, then starts GameActivity, which reads them. The best
 * score lives in the "SP" preferences behind the static sp field, which onCreate opens, so the
 * static setScore and getScore work only after this activity has been created.
 */
package com.torleno.gameplane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so that code without this activity instance can store and read the score; it stays
	 * null until onCreate runs.
	 */
	public static SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			//设置随机壁纸。
			RelativeLayout rl = findViewById(R.id.main_rl);
			rl.setBackground(getResources().getDrawable(Help.getId(MainActivity.this,"drawable","blank_"+Help.getRandom(1,6))));
		}catch (Exception e){
		}
		sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.startGame://开始游戏
				showModeDialog(getString(R.string.Select_the_schema),getString(R.string.Classic_mode),getString(R.string.Entertainment_mode),getString(R.string.Hell_mode),getString(R.string.e_msg));
				break;
			case R.id.exitGame://退出游戏
				this.finish();
				break;
			case R.id.scoreGame://显示成绩
				// Only the left button is shown, because isHideBtnRight is true.
				showDialog(getString(R.string.Highest_score_in_history),getScore()+"",getString(R.string.Know_the),"",true,getString(R.string.e_msg));
				break;
			case R.id.shareGame://分享游戏
				shareApp("Star trek",getString(R.string.recommended_msg)+"https://play.google.com/store/apps/details?id=com.shenyang.star.trek",getString(R.string.e_msg));
				break;
			case R.id.evaluationGame:
				googleScore("https://play.google.com/store/apps/details?id=com.shenyang.star.trek",getString(R.string.e_msg));
				break;
			default:
				break;
		}
	}
	//分享应用
	private void shareApp(String eTitle,String eText,String eMsg) {
		try {
			Intent share_intent = new Intent();
			share_intent.setAction(Intent.ACTION_SEND); // 设置分享行为
			share_intent.setType("text/plain");// 设置分享内容的类型
			share_intent.putExtra(Intent.EXTRA_TEXT, eText); // 添加分享内容
			// Wrapping the intent in a chooser shows the title and lets the user pick a target app
			// each time.
			share_intent = Intent.createChooser(share_intent, eTitle);
			startActivity(share_intent);
		} catch (Exception e) {
			Toast.makeText(MainActivity.this,""+eMsg, Toast.LENGTH_SHORT).show();
		}
	}
    //引导用户跳转google商店给应用评星。
	private void googleScore(String eUrl,String eMsg) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(eUrl));
			// Restricting the intent to the store app's package makes startActivity throw when
			// that app is missing, and the catch then shows eMsg instead.
			intent.setPackage("com.android.vending");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(MainActivity.this,""+eMsg, Toast.LENGTH_LONG).show();
		}
	}

	public static void setScore(Long score) {
		try {
			SharedPreferences.Editor editor = sp.edit();// 生产一个编辑器
			editor.putLong("score", score);// 存储
			// commit writes synchronously; if sp is still null, the NullPointerException is caught
			// and nothing is saved.
			editor.commit();
		} catch (Exception e) {
		}
	}

	public static Long getScore() {
		Long i = 0L;
		try {
			i = sp.getLong("score", 0L);
		} catch (Exception e) {
			// If reading throws, for example because sp is not yet opened, null is returned
			// instead of 0.
			i = null;
		}
		return i;
	}

	//显示对话框
	private void showDialog(String eTitle,String eMsgText,String eBtnLeft,String eBtnRight,boolean isHideBtnRight,String eMsg) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
			// The dialog is shown before its window content is replaced, because AlertDialog
			// installs its own layout when first shown and would cover an earlier setContentView.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.my_dialog);
			TextView tv_title = window.findViewById(R.id.tv_title);
			tv_title.setText(""+eTitle);

			TextView tv_msg = window.findViewById(R.id.tv_msg);
			tv_msg.setText(""+eMsgText);

			TextView isOK = window.findViewById(R.id.isOK);
			isOK.setText(""+eBtnLeft);

			TextView isNo = window.findViewById(R.id.isNo);
			isNo.setText(""+eBtnRight);

			if (isHideBtnRight){
				// Hiding the divider view together with the right button leaves only the left
				// button.
				window.findViewById(R.id.view1).setVisibility(View.GONE);
				isNo.setVisibility(View.GONE);
			}
			// Only the buttons close the dialog, and each one just dismisses it.
			dlg.setCanceledOnTouchOutside(false);
			isOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			isNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} catch (Exception e) {
			Toast.makeText(MainActivity.this,""+eMsg, Toast.LENGTH_LONG).show();
		}
	}

	//显示对话框
	private void showModeDialog(String eTitle,String eBtnLeft,String eBtnRight,String eBtnOther,String eMsg) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.my_dialog2);
			TextView tv_title = window.findViewById(R.id.tv_title);
			tv_title.setText(""+eTitle);

			TextView isOK = window.findViewById(R.id.isOK);
			isOK.setText(""+eBtnLeft);

			TextView isNo = window.findViewById(R.id.isNo);
			isNo.setText(""+eBtnRight);

			TextView diyu = window.findViewById(R.id.diyu);
			diyu.setText(""+eBtnOther);

			dlg.setCanceledOnTouchOutside(false);
			isOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Classic mode: the defaults, 140 for double-bullet time and a random enemy
					// every 30 sprites, whatever an earlier choice in this process set.
					ConstSet.setGameMode(1);
					ConstSet.setMaxDoubleTime(140);
					ConstSet.setCreateRandomSprites(30);
					dlg.dismiss();
					// The settings are written before startGame, so GameActivity.onCreate sees the
					// chosen mode.
					startGame();
				}
			});
			isNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entertainment mode sets double-bullet time to 600 and a random enemy every
					// 20 sprites.
					ConstSet.setGameMode(2);
					ConstSet.setMaxDoubleTime(600);
					ConstSet.setCreateRandomSprites(20);
					dlg.dismiss();
					startGame();

				}
			});
			diyu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hell mode sets double-bullet time to 300 and a random enemy every 10
					// sprites.
					ConstSet.setGameMode(3);
					ConstSet.setMaxDoubleTime(300);
					ConstSet.setCreateRandomSprites(10);
					dlg.dismiss();
					startGame();

				}
			});
		} catch (Exception e) {
			// Any failure while building the dialog shows eMsg, and no game starts.
			Toast.makeText(MainActivity.this,""+eMsg, Toast.LENGTH_LONG).show();
		}
	}
	private void startGame(){
		Intent intent = new Intent(MainActivity.this,GameActivity.class);
		startActivity(intent);
	}
}
