/*
 * Bundles ten Compose colors for background, cards, top bar, accent, border, text, badge and red
 * into one immutable palette.
 */
package com.welnofen.eemal

import androidx.compose.ui.graphics.Color

data class MainEemalColors(
    val bg: Color,
    val surfaceCard: Color,
    val topBarBg: Color,
    val topBarTitle: Color,
    val accentGold: Color,
    val borderWarm: Color,
    val textPrimary: Color,
    val textSubtle: Color,
    val badgeBg: Color,
    val red: Color
)
