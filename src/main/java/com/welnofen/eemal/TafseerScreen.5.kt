/*
 * Compose helpers for a tafseer screen's search and settings dialogs. A search query passes
 * through onSearchQueryChanged, which updates the shared searchText state and then notifies the
 * caller. buildSearchResultsList adds one clickable row per result to a LazyListScope that the
 * caller supplies. SettingsDialog seeds three remembered state holders from the caller's values
 * and hands them, with the change callbacks, to the dialog content.
 */
package com.welnofen.eemal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Loaded once at file level and shared by the close-button label and the settings title, so both
 * headers use the same font.
 */
private val TAFSEER_HEADER_FONT = FontFamily(Font(R.font.font_header))

/**
 * The state is set first and the caller is notified second, so a listener that reads searchText
 * already sees the new query.
 */
fun onSearchQueryChanged(onQueryChanged: (String) -> Unit, searchText: MutableState<String>, query: String) {
    setSearchText(searchText, query)
    onQueryChanged(query)
}

fun buildSearchResultsList(
    searchResults: List<String>,
    onItemClick: (String) -> Unit,
    colors: TafseerEemalColors,
    searchText: MutableState<String>,
    listScope: LazyListScope
) {
    // Rows are looked up by index, and an empty list adds no rows. Each row captures its own
    // string, so tapping index 2 of ["a","b","c"] passes "c" to onItemClick.
    listScope.items(searchResults.size) { index ->
        val result = searchResults[index]
        Text(
            text = result,
            modifier = Modifier.fillMaxWidth().clickable {
                onItemClick(result)
            },
            color = colors.textPrimary
        )
    }
}

@Composable
fun searchDialogCloseButton(onDismiss: () -> Unit, colors: TafseerEemalColors) {
    TextButton(onClick = { onDismiss() }) {
        searchDialogButtonText(colors)
    }
}

@Composable
fun searchDialogButtonText(colors: TafseerEemalColors) {
    // Arabic label meaning "close", drawn in the accent gold colour.
    Text("إغلاق", color = colors.accentGold, fontFamily = TAFSEER_HEADER_FONT, fontWeight = FontWeight.Bold)
}

@Composable
fun SettingsDialog(currentFontSize: Int, currentFontType: Int, isDarkMode: Boolean, onFontSizeChanged: (Int) -> Unit, onFontTypeSelected: (Int) -> Unit, onDarkModeToggle: (Boolean) -> Unit, onDismiss: () -> Unit) {
    val colors = getTafseerEemalColors(isDarkMode)
    // remember has no keys, so these states keep the values from the first composition, and a
    // later change to currentFontSize does not reset them while the dialog stays shown. The size
    // is held as a Float, so 18 becomes 18.0f.
    val fontSizeState = remember { mutableStateOf(currentFontSize.toFloat()) }
    val fontTypeState = remember { mutableStateOf(currentFontType) }
    val darkModeState = remember { mutableStateOf(isDarkMode) }
    // Tapping outside the dialog and pressing the confirm button both end in onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { settingsDialogConfirm(onDismiss, colors) },
        title = { settingsDialogTitleText(colors) },
        text = { settingsDialogContent(colors, onFontSizeChanged, onFontTypeSelected, fontSizeState, fontTypeState, onDarkModeToggle, darkModeState) },
        shape = RoundedCornerShape(18.dp),
        containerColor = colors.surfaceCard
    )
}

// Helper functions for state access
private fun SettingsDialogFontSize(state: MutableState<Float>) = state.value
private fun setSettingsFontSize(state: MutableState<Float>, value: Float) { state.value = value }
private fun settingsFontTypeValue(state: MutableState<Int>) = state.value
private fun setSettingsFontType(state: MutableState<Int>, value: Int) { state.value = value }
private fun settingsDarkModeValue(state: MutableState<Boolean>) = state.value
private fun setSettingsDarkMode(state: MutableState<Boolean>, value: Boolean) { state.value = value }

@Composable
fun settingsDialogTitleText(colors: TafseerEemalColors) {
    Text("إعدادات خط التفسير", color = colors.textPrimary, fontFamily = TAFSEER_HEADER_FONT, fontSize = 20.sp, fontWeight = FontWeight.Bold)
}
