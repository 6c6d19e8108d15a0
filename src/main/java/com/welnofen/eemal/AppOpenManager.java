/*
 * Shows a Google Mobile Ads app-open ad when the whole app returns to the foreground, but only
 * over MainActivity or TafseerActivity and only while TafseerActivity.Companion.isFeatureUnlocked
 * returns false. The constructor registers the object twice: as an activity lifecycle callback
 * that tracks the current foreground activity, and as a process lifecycle observer whose ON_START
 * calls showAdIfAvailable. A loaded ad is cached in appOpenAd with its load time and counts as
 * usable for four hours. When no usable ad exists, or one is already on screen, fetchAd requests
 * another. Dismissing an ad clears the cache and starts the next load.
 */
package com.welnofen.eemal;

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

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks  {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    /**
     * Static, so it is shared by every instance. It is set when the ad appears and cleared on
     * dismiss or show failure, which blocks a second show while one is on screen.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load, stamped in onAdLoaded and read by
     * wasLoadTimeLessThanNHoursAgo.
     */
    private long loadTime = 0;
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // The process-level ON_START fires when the app as a whole comes to the foreground, not on
        // each switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {
        // There is no target before any activity has started, or after the tracked one was
        // destroyed.
        if (currentActivity == null) {
            return;
        }

        if (!(currentActivity instanceof MainActivity) && !(currentActivity instanceof TafseerActivity)) {
            Log.d(LOG_TAG, "App Open Ad skipped: target activity is not MainActivity or TafseerActivity.");
            return;
        }

        if (TafseerActivity.Companion.isFeatureUnlocked(currentActivity)) {
            Log.d(LOG_TAG, "Ads blocked during 4-hour trial period.");
            return;
        }

        // The else branch covers both an ad already showing and no usable ad. In the first case
        // fetchAd returns at once if the cached ad is still fresh.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show App Open ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the reference keeps a shown ad from being shown again before
                    // fetchAd loads its replacement.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // The cached ad is kept, so a later foreground start can retry it while it is
                    // under four hours old.
                    isShowingAd = false;
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Cannot show ad, fetching new one.");
            fetchAd();
        }
    }

    public void fetchAd() {
        // Keeps a still-valid cached ad. An ad older than four hours falls through and is
        // replaced.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(final AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        };
        AdRequest request = getAdRequest();
        // 1 = portrait orientation
        AppOpenAd.load(myApplication, AD_UNIT_ID, request, 1, loadCallback);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // The comparison is strict. An ad loaded 3 hours ago gives 10,800,000 < 14,400,000, which
        // is true. At exactly 4 hours the result is false.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) { currentActivity = activity; }
    @Override
    public void onActivityResumed(Activity activity) { currentActivity = activity; }
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity is cleared, because another activity may already have become
        // current through onActivityStarted or onActivityResumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
