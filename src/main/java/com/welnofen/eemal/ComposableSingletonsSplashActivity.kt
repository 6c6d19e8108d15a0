/*
 * Holds two reusable composable lambdas that both render SplashScreenUI: one wraps it in a
 * full-size Surface painted with the theme's background color, and the other draws it bare.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSplashActivity {

    val screenSurface: @Composable (() -> Unit) = @Composable {
        androidx.compose.material3.Surface(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            color = androidx.compose.material3.MaterialTheme.colorScheme.background
        ) {
            SplashScreenUI()
        }
    }

    val splashScreenContent: @Composable (() -> Unit) = @Composable {
        SplashScreenUI()
    }
}
