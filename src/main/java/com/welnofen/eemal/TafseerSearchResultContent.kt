/*
 * Draws one search result as a padded column: the highlighted ayah in the Quran font, then a bold
 * gold caption with the surah name and ayah number. The highlighted text is built by the caller
 * and passed in ready-made. Only the Quran entry's surahName and ayahNum are read here.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class TafseerSearchResultContent(
    val colors          : TafseerEemalColors,
    val highlightedAyah : androidx.compose.ui.text.AnnotatedString,
    val quran           : Quran
)
{
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text       = highlightedAyah,
                fontFamily = tafseerFontQuran,
                fontSize   = 18.sp,
                color      = colors.textPrimary
            )
            Spacer(Modifier.height(4.dp))
            // The caption puts the surah name first and the ayah number after the dash.
            Text(
                text       = "سورة ${quran.surahName} - آية ${quran.ayahNum}",
                fontFamily = tafseerFontHeader,
                fontSize   = 13.sp,
                color      = colors.accentGold,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
