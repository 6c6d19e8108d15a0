/*
 * Builds parts of the tafseer screen: a header font, gold bold labels for the previous and next
 * buttons, and the lazy list rows. Each entry of the UI state's list goes to TafseerListItem along
 * with the colors, font and screen callbacks. Two helpers handle search-dialog actions, first
 * passing false for the dialog flag to setDialogOpen and then running the caller's callback.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Both navigation labels use this family, so they render in the same header typeface.
 */
private val tafseerFontHeader = FontFamily(
    Font(R.font.font_header)
)

@Composable
private fun RowScope.previousButtonText(colors: TafseerEemalColors) {
    Text(
        text = "► السابق",
        color = colors.accentGold,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = tafseerFontHeader
    )
}

@Composable
private fun RowScope.nextButtonText(colors: TafseerEemalColors) {
    Text(
        text = "التالي ◄",
        color = colors.accentGold,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = tafseerFontHeader
    )
}

private fun LazyListScope.tafseerListContent(
    state: TafseerUiState,
    colors: TafseerEemalColors,
    onTabClick: (Quran) -> Unit,
    onZoomOut: (Int) -> Unit,
    onShowSettings: (Boolean) -> Unit,
    fontFamily: FontFamily
) {
    // No key is given, so each remembered toggle is tied to the row's position; after a reorder an
    // open row stays open at the same index. An empty list emits no rows.
    items(state.tafseerList) { item ->
        // Each entry keeps its own two toggles across recompositions
        var isExpanded by remember { mutableStateOf(false) }
        var showActions by remember { mutableStateOf(false) }
        // Arguments are positional, so their order must match TafseerListItem's parameters; each
        // toggle is passed as its current value plus a setter that writes back to the remembered
        // state.
        TafseerListItem(
            item,
            colors,
            state,
            fontFamily,
            isExpanded,
            { isExpanded = it },
            showActions,
            { showActions = it },
            onTabClick,
            onZoomOut,
            onShowSettings
        )
    }
}

// Closes the search dialog before opening the chosen entry
private fun selectQuranAndClose(
    onTabClick: (Quran) -> Unit,
    showSearchDialog: MutableState<Boolean>,
    quran: Quran
) {
    setDialogOpen(showSearchDialog, false)
    onTabClick(quran)
}

/**
 * Same order as selectQuranAndClose: the dialog flag is set to false before onClose runs.
 */
private fun dismissAndInvoke(onClose: () -> Unit, showSearchDialog: MutableState<Boolean>) {
    setDialogOpen(showSearchDialog, false)
    onClose()
}
