/*
 * Loads and shows rewarded ads through static state shared across the process, and records a
 * four-hour ad-free window when the user earns a reward. init starts the first load. showRewarded
 * either shows the loaded ad or, when none is ready, only starts a load. A dismissal or show
 * failure drops the used ad and starts loading the next, and the load guard keeps at most one
 * rewarded ad loading or waiting at a time.
 */
package com.welnofen.eemal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAdManager {

    private static final String REWARDED_ID =
            "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_ID";

    private static final String INTERSTITIAL_ID =
            "ca-app-pub-XXXXXXXXXXXXXXXX/INTER_ID";

    // إعدادات
    private static final int SHOW_INTER_AFTER = 3;
    private static final long MIN_INTERVAL = 90_000; // 90 ثانية

    private static final String PREFS = "ads_prefs";
    private static final String NO_ADS_UNTIL = "no_ads_until";

    /**
     * rewardedAd holds the one ready ad and is null when none has loaded or the last one has been
     * used.
     */
    private static RewardedAd rewardedAd;
    private static InterstitialAd interstitialAd;

    private static boolean loadingRewarded = false;
    private static boolean loadingInterstitial = false;

    private static int searchCount = 0;
    private static long lastAdTime = 0;

    /**
     * True from the moment show is prepared until the ad is dismissed or fails to show.
     */
    private static boolean rewardActive;

    // ---------- INIT ----------
    public static void init(Context context) {
        loadRewarded(context);
    }

    // ---------- REWARDED ----------
    private static void loadRewarded(Context context) {
        // Skips the request while one is in flight or an ad is already waiting, so repeated calls
        // never stack loads.
        if (loadingRewarded || rewardedAd != null) return;

        loadingRewarded = true;

        RewardedAd.load(
                context,
                REWARDED_ID,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // Both load callbacks clear loadingRewarded so a later call can retry; a
                        // failed load leaves rewardedAd null.
                        rewardedAd = ad;
                        loadingRewarded = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        rewardedAd = null;
                        loadingRewarded = false;
                    }
                });
    }

    public static void showRewarded(Activity activity,_toggleRewardCallback callback) {
        // With nothing loaded, the call only starts a load and returns without invoking the
        // callback, so the caller has to try again later.
        if (rewardedAd == null) {
            loadRewarded(activity);
            return;
        }

        rewardActive = true;

        // The full-screen callback is set before show. Dismissal and show failure both drop the
        // used ad and preload the next, and only dismissal records lastAdTime.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                rewardActive = false;
                lastAdTime = System.currentTimeMillis();
                loadRewarded(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                rewardedAd = null;
                rewardActive = false;
                loadRewarded(activity);
            }
        });

        // The reward listener runs when the user earns the reward: the ad-free window is stored
        // first, then the caller's callback runs if one was given.
        rewardedAd.show(activity, rewardItem -> {
            giveReward(activity);
            if (callback != null) {
                callback.onRewardGranted();
            }
        });

    }

    public interface _toggleRewardCallback {
        void onRewardGranted();
    }

    private static void giveReward(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs =
                context.getSharedPreferences("rewards", Context.MODE_PRIVATE);

        // Four hours is 4 × 60 × 60 × 1000 = 14,400,000 ms, which fits in an int before being
        // widened for the addition to now; apply then writes it asynchronously.
        long until = now + (4 * 60 * 60 * 1000); // أربع ساعات

        prefs.edit()
                .putLong(NO_ADS_UNTIL, until)
                .apply();
    }

    public static boolean isAdsDisabled(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("rewards", Context.MODE_PRIVATE);

        long until = prefs.getLong(NO_ADS_UNTIL, 0);
        return System.currentTimeMillis() < until;
    }



}
