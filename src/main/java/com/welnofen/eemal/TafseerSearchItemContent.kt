/*
 * Renders one search-result card from a list of Quran entries, highlighting the shared query
 * inside the entry's ayah text and reporting the entry when the card is tapped; because every card
 * reads the same query state, editing the query recomposes them all.
 */
package com.welnofen.eemal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable body for one tafseer search result card.
 */
class TafseerSearchItemContent(
    private val items: List<Quran>,
    private val onResultSelected: (Quran) -> Unit,
    private val colors: TafseerEemalColors,
    private val queryText: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        // Prefers the text with harakat, then the plain text, so highlighting never receives null.
        val text = item.ayahTextHarakah ?: item.ayahText ?: ""
        // Recomputes only when the text or query changes; reading queryText.value here makes a new
        // query trigger recomposition.
        val highlighted = remember(text, queryText.value) { highlightSearchQueryInTafseer(text, queryText.value) }
        // The click lambda is remembered per callback and item, keeping the same instance across
        // recompositions.
        Card(
            modifier = Modifier.fillMaxWidth().clickable(onClick = remember(onResultSelected, item) { { onResultSelected(item) } }),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = colors.surfaceCard),
            border = BorderStroke(1.dp, colors.borderWarm)
        ) {
            TafseerSearchResultContent(colors, highlighted, item)(this)
        }
    }
}
