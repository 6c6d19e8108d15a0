/*
 * Jobs 8 and 11: the 4-hour window that a rewarded ad stores, and the app-open ad path.
 */
package com.welnofen.eemal

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = Screen.freshInstall()

    /**
     * commit writes synchronously, so the next isFeatureUnlocked call already sees the new end
     * time.
     */
    private fun window(until: Long) =
        app.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putLong("no_ads_until", until).commit()

    private fun appOpenLog() = ShadowLog.getLogsForTag("AppOpenManager").map { it.msg }

    @Test
    fun featureUnlocksOnlyInsideTheStoredWindow() {
        assertFalse(TafseerActivity.isFeatureUnlocked(app))
        // An end one minute ahead counts as unlocked; an end 1 ms in the past counts as locked
        // again.
        window(System.currentTimeMillis() + 60_000)
        assertTrue(TafseerActivity.isFeatureUnlocked(app))
        window(System.currentTimeMillis() - 1)
        assertFalse(TafseerActivity.isFeatureUnlocked(app))
    }

    @Test
    fun appOpenAdIsAskedOnForegroundOverMainActivityButNotOverOthersOrInsideTheWindow() {
        val manager = (app as MyApplication).appOpenManager
        // A splash activity in front makes onStart skip the ad, since it only targets MainActivity
        // or TafseerActivity.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        manager.onStart()
        assertEquals("App Open Ad skipped: target activity is not MainActivity or TafseerActivity.", appOpenLog().first())

        val screen = Screen()
        ShadowLog.clear()
        manager.onStart()
        // Over MainActivity no ad has been loaded, so onStart asks for a new one and the manager
        // still has none ready.
        assertEquals("Cannot show ad, fetching new one.", appOpenLog().first())
        assertFalse(manager.isAdAvailable())

        // With the window open and TafseerActivity in front, the block comes from the window, not
        // from the target check.
        window(System.currentTimeMillis() + 60_000)
        screen.tap("إعراب القرآن الكريم")
        ShadowLog.clear()
        manager.onStart()
        assertEquals("Ads blocked during 4-hour trial period.", appOpenLog().first())
    }
}
