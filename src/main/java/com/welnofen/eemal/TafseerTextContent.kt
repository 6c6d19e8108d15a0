/*
 * Composable that renders the given annotated text at full width and justified, taking its color
 * from the theme colors, its size from the UI state and its font family from the caller.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal class TafseerTextContent(
    private val uiState: TafseerUiState,
    private val colors: TafseerEemalColors,
    private val annotatedText: AnnotatedString,
    private val currentFontFamily: FontFamily,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = this.annotatedText,
            modifier = Modifier.fillMaxWidth(),
            color = this.colors.textPrimary,
            fontSize = this.uiState.fontSize.sp,
            fontFamily = this.currentFontFamily,
            textAlign = TextAlign.Justify
        )
    }
}
