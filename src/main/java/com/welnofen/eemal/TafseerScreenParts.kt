/*
 * Each handler stores a control's new value in its MutableState and then passes that value on to
 * the caller's callback, always in that order. The slider handler hands the callback a truncated
 * Int, while the state keeps the full Float. The close button calls the dismiss lambda it is given
 * and takes its colour from the supplied palette.
 */
package com.welnofen.eemal

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue


// Change handlers for the settings dialog controls and the dialog's close button.

// ═══════════════════════════════════════════════════════════════════
// CONTROL HANDLERS
// ═══════════════════════════════════════════════════════════════════

/** Updates a Boolean state and invokes the change callback immediately. */
private fun onBooleanChanged(onChange: (Boolean) -> Unit, state: MutableState<Boolean>, value: Boolean) {
    state.value = value
    onChange(value)
}

/** Updates a Float (slider) state and invokes the change callback, converting to Int. */
private fun onFloatChanged(onChange: (Int) -> Unit, state: MutableState<Float>, value: Float) {
    state.value = value
    // toInt truncates toward zero, so a slider value of 14.7 reaches the callback as 14 while the
    // state still holds 14.7.
    onChange(value.toInt())
}

/** Updates the first Int (combo) state and invokes the change callback immediately. */
private fun onIntChangedFirst(index: Int, onChange: (Int) -> Unit, state: MutableState<Int>) {
    state.value = index
    onChange(index)
}

/** Updates the second Int (combo) state and invokes the change callback immediately. */
private fun onIntChangedSecond(index: Int, onChange: (Int) -> Unit, state: MutableState<Int>) {
    state.value = index
    onChange(index)
}

/** The dialog's close button. */
@Composable
internal fun dialogTextButton(onDismiss: () -> Unit, c: TafseerEemalColors) {
    TextButton(onClick = onDismiss) {
        // The label is drawn with the header font family declared in TafseerScreen.kt.
        Text("إغلاق", color = c.accentGold, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = tafseerFontHeader)
    }
}

/*
 * Builds parts of the tafseer screen: gold bold labels for the previous and next buttons, and
 * the lazy list rows. Each entry of the UI state's list goes to TafseerItemContent along
 * with the colors, font and screen callbacks. Two helpers handle search-dialog actions, first
 * setting the dialog flag to false and then running the caller's callback.
 */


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

internal fun tafseerListItems(
    state: TafseerUiState,
    colors: TafseerEemalColors,
    isFavorite: (History) -> Boolean,
    onFavoriteClick: (History) -> Unit,
    onShareClick: (History) -> Unit,
    fontFamily: FontFamily,
    listScope: LazyListScope
) {
    // No key is given, so each remembered toggle is tied to the row's position; after a reorder an
    // open row stays open at the same index. An empty list emits no rows.
    listScope.items(state.tafseerList.size) { index ->
        // Each entry keeps its own favourite and expanded toggles across recompositions
        TafseerItemContent(state.tafseerList, colors, isFavorite, onFavoriteClick, onShareClick, state, fontFamily)(this, index)
    }
}

// Closes the search dialog before opening the chosen entry
internal fun selectQuranAndClose(
    onTabClick: (Quran) -> Unit,
    showSearchDialog: MutableState<Boolean>,
    quran: Quran
) {
    showSearchDialog.value = false
    onTabClick(quran)
}

/**
 * Same order as selectQuranAndClose: the dialog flag is set to false before onClose runs.
 */
internal fun dismissAndInvoke(onClose: () -> Unit, showSearchDialog: MutableState<Boolean>) {
    showSearchDialog.value = false
    onClose()
}

/** The rows of TafseerSearchDialog, keyed by docid, each a TafseerSearchItemContent card. */
internal fun LazyListScope.searchResultItems(
    searchResults: List<Quran>,
    onResultSelected: (Quran) -> Unit,
    colors: TafseerEemalColors,
    query: String
) {
    items(
        searchResults.size,
        key = TafseerSearchKeyLookup({ it.docid }, searchResults),
        contentType = TafseerSearchContentTypeLookup(TafseerSearchNoContentType, searchResults)
    ) { index ->
        val queryText = remember(query) { mutableStateOf(query) }
        TafseerSearchItemContent(searchResults, onResultSelected, colors, queryText)(this, index)
    }
}
