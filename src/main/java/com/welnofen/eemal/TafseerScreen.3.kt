/*
 * Builds the pieces of an upgrade prompt: a column of benefit lines, a filled upgrade button and a
 * plain "remind me later" text button. All three take a TafseerEemalColors palette for their
 * colours and share the two file-level font families. The buttons only forward taps to
 * caller-supplied lambdas, so purchase and dismissal logic, and the order the pieces appear in,
 * belong to the caller.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Created once at file level, so recompositions reuse the same font families. The header face
 * labels the buttons and the Naskh face sets the benefit text.
 */
private val tafseerFontHeader = FontFamily(Font(R.font.font_header))
private val tafseerFontNaskh = FontFamily(Font(R.font.naskh))

@Composable
internal fun promoBenefitsColumn(colors: TafseerEemalColors) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed Arabic lines: no ads, fast browsing, full access to grammar and rhetoric books,
        // and supporting the app. Each line gets its own Row, and the Column's 10.dp spacing
        // separates them.
        listOf(
            "🚫 بدون أي إعلانات نهائياً (قراءة هادئة وخالية من المشتتات)",
            "⚡ سرعة استجابة فائقة وتصفح فوري شامل لكل التفاسير",
            "📖 وصول كامل لكافة أمهات كتب الإعراب والبلاغة",
            "🤲 مساهمة مباركة في دعم وتطوير التطبيق "
        ).forEach { benefit ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A 20.sp line height over 14.sp text adds leading when a long benefit wraps.
                Text(
                    text = benefit,
                    fontSize = 14.sp,
                    color = colors.textPrimary,
                    fontFamily = tafseerFontNaskh,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

@Composable
internal fun promoUpgradeButton(colors: TafseerEemalColors, onClick: () -> Unit) {
    // Top-bar background and title colours make the button match the app bar in whichever palette
    // is passed.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.topBarBg
        ),
        shape = RoundedCornerShape(12.dp)
    ) {
        Text(
            text = "احصل على النسخة المدفوعة الآن 💎",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = colors.topBarTitle,
            fontFamily = tafseerFontHeader
        )
    }
}

/**
 * Unlike promoUpgradeButton, onClick comes before colors here, which matters for positional calls.
 */
@Composable
internal fun promoLaterButton(onClick: () -> Unit, colors: TafseerEemalColors) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = "تذكيري لاحقاً ⏱️",
            fontSize = 14.sp,
            color = colors.textSubtle,
            fontFamily = tafseerFontHeader
        )
    }
}
