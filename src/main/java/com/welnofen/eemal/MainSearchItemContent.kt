/*
 * Renders one search result card for a lazy list item at a given index. The card shows the ayah
 * text with the current query highlighted and a gold line naming the surah and ayah. Clicking the
 * card passes the Quran item to onResultSelected. The query comes from a shared MutableState, so
 * editing it recomposes the visible cards.
 */
package com.welnofen.eemal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * items must be the same list the lazy list counts, because index is looked up in it directly.
 */
class MainSearchItemContent(
    private val items: List<Quran>,
    private val onResultSelected: (Quran) -> Unit,
    private val colors: MainEemalColors,
    private val searchQueryState: MutableState<String>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Prefers the harakah text, falls back to the plain text, and uses an empty string when
        // both are null.
        val textToDisplay = item.get_ayah_text_harakah() ?: item.get_ayah_text() ?: ""
        // Reading the state value here subscribes this composable to query changes and supplies a
        // key for remember.
        val currentQuery = searchQueryState.value
        // Recompute the highlighted text only when the ayah or the query changes
        val processedString = remember(textToDisplay, currentQuery) {
            highlightSearchQuery(textToDisplay, searchQueryState.value)
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onResultSelected(item)
                },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = colors.bg),
            border = BorderStroke(1.dp, colors.borderWarm)
        ) {
            Column(
                modifier = Modifier.padding(12.dp)
            ) {
                Text(
                    text = processedString,
                    color = colors.textPrimary,
                    fontSize = 18.sp,
                    fontFamily = mainFontQuran
                )
                Spacer(Modifier.height(4.dp))
                // A null surah name or ayah number appears as the literal text null in this label.
                Text(
                    text = "سورة ${item.get_surah_name()} - آية ${item.get_ayah_num()}",
                    color = colors.accentGold,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = mainFontHeader
                )
            }
        }
    }
}

/**
 * One row of MainSearchDialog's list: the query is handed on as the state MainSearchItemContent
 * reads, renewed whenever it changes.
 */
@Composable
fun LazyItemScope.searchResultItem(
    items: List<Quran>,
    onResultSelected: (Quran) -> Unit,
    colors: MainEemalColors,
    query: String,
    index: Int
) {
    val searchQueryState = remember(query) { mutableStateOf(query) }
    MainSearchItemContent(items, onResultSelected, colors, searchQueryState)(this, index)
}
