/*
 * Composables for the tafseer screen's top bar: a clickable title, buttons for dark mode, search
 * and settings, and a styled option label. They read state from TafseerUiState and colours from
 * TafseerEemalColors, and report actions through callbacks, except search, which sets the shared
 * showSearchState directly. All text uses the header font defined once below.
 */
package com.welnofen.eemal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Held at file level so every composable here shares one FontFamily instead of building it on each
 * recomposition.
 */
private val tafseerFontHeader = FontFamily(Font(R.font.font_header))

@Composable
private fun TafseerTopBarTitle(
    uiState: TafseerUiState,
    palette: TafseerEemalColors,
    onTitleClick: () -> Unit,
) {
    // An eraabType of -1 shows the favourites heading instead of the ayah/surah title
    val title = if (uiState.eraabType == -1) "الفوائد المفضلة ⭐️" else uiState.ayahSurahTitle
    Text(title, modifier = Modifier.clickable(onClick = onTitleClick), color = palette.topBarTitle, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = tafseerFontHeader)
}

@Composable
private fun RowScope.TafseerTopBarActions(
    onToggleDarkMode: (Boolean) -> Unit,
    uiState: TafseerUiState,
    onOpenSettings: () -> Unit,
    showSearchState: MutableState<Boolean>,
    palette: TafseerEemalColors,
) {
    // Passes the negated current mode, so the callback gets the requested new value; the icon
    // shows the target mode, a sun while dark.
    IconButton(onClick = { onToggleDarkMode(!uiState.isDarkMode) }) {
        Text(if (uiState.isDarkMode) "☀️" else "🌙", fontSize = 20.sp)
    }
    // The caller observes this flag; this button only ever sets it to true.
    IconButton(onClick = { showSearchState.value = true }) {
        Icon(painter = painterResource(R.drawable.ic_search_dark_24dp), contentDescription = "Search", modifier = Modifier.size(24.dp), tint = palette.accentGold)
    }
    TextButton(onClick = onOpenSettings) {
        Text("إعدادات", color = palette.accentGold, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = tafseerFontHeader)
    }
}

@Composable
private fun TafseerOptionText(isSelected: Boolean, palette: TafseerEemalColors, text: String) {
    // Selected options get the title colour and bold weight, others the primary text colour and
    // normal weight.
    Text(
        text = text,
        color = if (isSelected) palette.topBarTitle else palette.textPrimary,
        fontSize = 13.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        fontFamily = tafseerFontHeader
    )
}
