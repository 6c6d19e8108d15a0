/*
 * Renders the body of a tafseer card: the ayah title from TafseerUiState in a scroll area, then a
 * row of previous and next buttons. Data flows one way, from state and colors into the UI, and
 * clicks go back out only through the onPrevious and onNext callbacks, so any change of ayah
 * happens in the caller. The one piece of local state is a scroll state shared by the title column
 * and the check that shows the more-text hint.
 */
package com.welnofen.eemal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Top-level vals are built once, so every recomposition reuses the same FontFamily objects instead
 * of making new ones.
 */
private val tafseerFontQuran = FontFamily(Font(R.font.quran))
private val tafseerFontYaqoota = FontFamily(Font(R.font.yaqoota))

// Card content: the scrollable ayah title, a hint when more text is below, and the navigation buttons.
@Composable
private fun TafseerCardContent(
    colors: TafseerEemalColors,
    state: TafseerUiState,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // rememberScrollState keeps the scroll offset across recompositions; it is created here so
        // that both the scrolling column and the hint check below read the same state.
        val tafseerScrollState = rememberScrollState()

        // Title area limited to 140.dp, with a fading hint while it can scroll further
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 140.dp) 
        ) {
            // verticalScroll lets the column be as tall as the title, while the parent Box caps
            // what is shown at 140.dp, so longer titles scroll inside that window.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(tafseerScrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Ayah Title
                Text(
                    text = state.ayahTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.topBarTitle,
                    fontSize = 24.sp,
                    fontFamily = tafseerFontQuran,
                    textAlign = TextAlign.Center
                )
            }
            
            // canScrollForward is observable state, so this block recomposes as the user scrolls.
            // For example, a 200.dp title in the 140.dp window shows the hint until it is scrolled
            // 60.dp, then hides it; a title shorter than 140.dp never shows it.
            if (tafseerScrollState.canScrollForward) {
                // Declared after the scrolling column, so it draws on top of the title's bottom
                // 24.dp, fading from transparent into colors.ayahCardBg.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(24.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, colors.ayahCardBg)
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "▼ لأعلى للمزيد",
                        color = colors.accentGold,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = tafseerFontYaqoota
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Navigation Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The click is only forwarded; nothing here checks whether a previous ayah exists.
            TextButton(onClick = onPrevious) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "السابق",
                        color = colors.accentGold,
                        fontSize = 16.sp,
                        fontFamily = tafseerFontYaqoota
                    )
                    // AutoMirrored icons flip with layout direction, so in a right-to-left layout
                    // this forward arrow points left. Size then padding leaves 12.dp of width for
                    // the glyph inside the 16.dp box.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = null,
                        tint = colors.accentGold,
                        modifier = Modifier.size(16.dp).padding(start = 4.dp)
                    )
                }
            }

            // With SpaceBetween, this second button sits at the opposite edge from the previous
            // button, whichever way the layout runs.
            TextButton(onClick = onNext) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = colors.accentGold,
                        modifier = Modifier.size(16.dp).padding(end = 4.dp)
                    )
                    Text(
                        "التالي",
                        color = colors.accentGold,
                        fontSize = 16.sp,
                        fontFamily = tafseerFontYaqoota
                    )
                }
            }
        }
    }
}
