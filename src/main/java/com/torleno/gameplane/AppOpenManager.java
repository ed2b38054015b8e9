/*
 * Loads and shows one app-open ad from the Google Mobile Ads SDK whenever the whole app comes to
 * the foreground. The constructor registers the object for two kinds of events. Per-activity
 * callbacks keep currentActivity pointing at the last started or resumed activity, and the process
 * lifecycle's ON_START reaches onStart through the adapter class. showAdIfAvailable shows the
 * cached ad on currentActivity or, if it cannot, calls fetchAd, whose asynchronous load callback
 * stores the ad and its load time. An ad counts as usable only while it is non-null and under four
 * hours old, and the static isShowingAd flag blocks a second show while one is on screen.
 */
package com.torleno.gameplane;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "NB AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private final MyApplication myApplication;
    /**
     * Cached ad: the load callback sets it, and it is cleared after it is dismissed or fails to
     * show, so the next fetch can replace it.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Each fetchAd call replaces this callback with a new one before starting its load.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Wall-clock milliseconds when appOpenAd was stored; it is 0 until the first load, which
     * wasLoadTimeLessThanNHoursAgo reads as far in the past.
     */
    private long loadTime = 0;
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Static, so every instance shares it; it is true from onAdShowedFullScreenContent until the
     * ad is dismissed.
     */
    public static boolean isShowingAd = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart ~~~~");
        showAdIfAvailable();
    }

    public void showAdIfAvailable() {
        // 仅在没有显示中和广告可用时显示广告
        if (!isShowingAd && isAdAvailable()){
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad must be dropped before fetchAd, because with appOpenAd
                            // still set and fresh, fetchAd would return early and no new ad would
                            // load.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent 执行~ ");
                            fetchAd();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent adError："+adError.toString());
                            // The failed ad is dropped and a new one loaded, as after a dismiss.
                            appOpenAd = null;
                            fetchAd();
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent isShowingAd："+isShowingAd);
                            isShowingAd = true;
                        }
                    };
            // currentActivity comes from the activity callbacks below, and the outcome of the show
            // arrives later through the callback object.
            appOpenAd.show(currentActivity, fullScreenContentCallback);
        } else {
            Log.d(LOG_TAG, "无法显示广告。");
            // fetchAd returns at once when an ad is still usable, so this branch starts a load
            // only when none is cached or the cached one is too old, and not while a fresh ad is
            // on screen.
            fetchAd();
        }
    }

    /** 如果没有可用广告，则请求一个AppOpenAd。 */
    public void fetchAd() {
        // 如果已有可用广告，我们将不会加载另一个。
        Log.e("NB", "isAdAvailable:" + isAdAvailable());
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        Log.e("NB", "ad:" + ad.toString());
                        appOpenAd = ad;
                        // The time is stamped on load, so the four-hour window counts from the
                        // load, not from the show.
                        loadTime = (new Date()).getTime();
                    }
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves appOpenAd unchanged, and the next showAdIfAvailable
                        // call tries again through fetchAd.
                        Log.e("NB", "loadAdError:" + loadAdError.toString());

                    }
                };
        AdRequest request = getAdRequest();
        // Loads a portrait app-open ad with the application as context rather than an activity.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
    /** 创建一个新的AdRequest。 */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        Log.e("NB", "appOpenAd:" + appOpenAd);
        Log.e("NB", "wasLoadTimeLessThanNHoursAgo:" + wasLoadTimeLessThanNHoursAgo(4));
        // Both checks are needed: a non-null ad older than the window counts as unavailable, so
        // fetchAd loads a replacement over it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: 4 hours is 3,600,000 × 4 = 14,400,000 ms, and an ad loaded 5 hours ago gives
        // 18,000,000 ms, which is not less, so the result is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 记录当前的活动。
        currentActivity = activity;
        Log.e("NB", "onActivityStarted currentActivity:" + currentActivity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        Log.e("NB", "onActivityResumed currentActivity:" + currentActivity.toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.e("NB", "onActivityStopped currentActivity:" + activity.toString());
    }
    @Override
    public void onActivityPaused(Activity activity) {
        Log.e("NB", "onActivityPaused currentActivity:" + activity.toString());
    }
    @Override public void onActivityDestroyed(Activity activity) {
        // Clears the reference for any destroyed activity, even if another one has become current
        // since.
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
}
