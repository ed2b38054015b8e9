/*
 * Static helpers used by the activities: a first-start flag and an open count in shared
 * preferences, a bounded random int, an asset read as one string, toasts, resource ids looked up
 * by name, the app label and random alphanumeric strings. Preference writes use commit, so they
 * are stored before the method returns.
 */
package com.torleno.gameplane;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class Help {
	public static boolean isFirstStart(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
		// The default of true means the very first call sees true and writes false; every later
		// call returns false.
		Boolean isFirstStart = preferences.getBoolean("FIRST_START", true);
		if (isFirstStart) {
			preferences.edit().putBoolean("FIRST_START", false).commit();
			return true;
		} else {
			return false;
		}
	}

	public static int getTimesOpenApp(Context context) {
		int i=1;
		try {
			SharedPreferences preferences = context.getSharedPreferences("isTimesOpenApp", Context.MODE_PRIVATE);
			// Returns the stored count and stores one more: the first call returns 1 and saves 2,
			// and the second returns 2.
			i  = preferences.getInt("isTimesOpenApp", 1);
			preferences.edit().putInt("isTimesOpenApp", i+1).commit();
		} catch (Exception e) {

		}
		return i;
	}

	public static int getRandom(int min,int max){
		int a=1;
		try{
		Random random=new Random();
		// nextInt(max) gives 0 to max-1, so the result lies in min to min+max-1, and
		// getRandom(1,6) gives 1 to 6; a non-positive max makes nextInt throw, and the catch then
		// returns 1.
		a = random.nextInt(max);
		return a+min;
		}catch (Exception e){
			return a;
		}
	}

	public static String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
			String line;
			while ((line = bf.readLine()) != null) {
				// Lines are trimmed and joined with no separator, so indentation and line breaks
				// are dropped; after an IOException the text read so far is returned.
				stringBuilder.append(line.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bf != null) bf.close();
			} catch (IOException e) {
			}
		}
		return stringBuilder.toString();
	}

	public static void Toast(Context context, String string) {
		try {
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	public static int getId(Context context, String defType, String name) {
		int resId = 0;
		try {
			// getIdentifier gives 0 when no resource matches, the same value that is returned
			// after an exception.
			resId = context.getResources().getIdentifier(name, defType, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	public static String getAppName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	//获取一个 指定长度的随机字符串
	public static String getRandomString(int length) {
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each character is drawn independently from the 62 letters and digits; a length of 0
			// or less yields an empty string.
			int number = random.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Does nothing with msg.
	 */
	public static void log(String msg) {
	}
}
