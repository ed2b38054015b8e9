package com.torleno.gameplane;

import android.app.Application;

/**
 * The app, named by the manifest. It creates the AppOpenManager that shows the app-open ad.
 */
public class MyApplication extends Application {
	private AppOpenManager appOpenManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appOpenManager = new AppOpenManager(this);
	}
}
