/*
 * Renders the body of a paid-version promo dialog: a rounded badge stacked over a larger centered
 * headline, both in a header font from a font resource. All colors come from the passed
 * TafseerEemalColors, so the caller controls theming; the composable holds no state.
 */
package com.welnofen.eemal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A top-level val is built once and shared by both Text calls, so it is not rebuilt on
 * recomposition.
 */
private val tafseerFontHeader = FontFamily(Font(R.font.font_header))

// Body of the paid-version promo dialog: a gold badge above a centered headline.
@Composable
private fun PaidVersionPromoContent(colors: TafseerEemalColors) {
    // fillMaxWidth lets CenterHorizontally center both children across the dialog's full width.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Background comes before padding, so the badge color also fills the 12dp by 6dp inset
        // around the label.
        Box(
            modifier = Modifier
                .background(colors.badgeBg, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "النسخة المدفوعة والكاملة 👑",
                color = colors.accentGold,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = tafseerFontHeader
            )
        }
        Spacer(Modifier.height(10.dp))
        // TextAlign.Center keeps each wrapped line of the headline centered, not just the text
        // block.
        Text(
            text = "استمتع بقراءة ومطالعة الفوائد بدون إعلانات!",
            color = colors.textPrimary,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = tafseerFontHeader,
            textAlign = TextAlign.Center
        )
    }
}
