/*
 * Renders one History entry of a lazy list as a card. invoke looks up the item by index, keeps
 * favorite and expanded flags in remembered state, and shows a header row with a colored tab, the
 * title and action buttons above the entry's details. The details are cleaned by replaceNoAr, cut
 * to 300 characters plus "...." while collapsed, and formatted into an annotated string before
 * display. Favorite lookups, favorite toggles and sharing go through the callbacks passed to the
 * constructor. The play button appears only when uiState has a non-empty mp3Path.
 */
package com.welnofen.eemal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.abs

/**
 * Holds the list and callbacks shared by every row; invoke is called once per row, and its index
 * must lie within items.
 */
internal class TafseerItemContent(
    val items          : List<History>,
    val colors         : TafseerEemalColors,
    val isFavorite     : (History) -> Boolean,
    val onFavoriteClick: (History) -> Unit,
    val onShareClick   : (History) -> Unit,
    val uiState        : TafseerUiState,
    val currentFontFamily: FontFamily
)
{
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // Seeded from isFavorite only when the state is first created for this item. After that
        // the icon follows local toggles, and a different item recreates the state.
        var isFavoriteState  by remember(item) { mutableStateOf(isFavorite(item)) }

        // Picks a stable color per title: the title's hash, made non-negative, modulo the palette
        // size, so a hash of 13 with 5 colors gives index 3. A null title is treated as an empty
        // string, so all untitled entries share one color.
        val tabColor = bookColors[abs((item.title ?: "").hashCode()) % bookColors.size]
        // Keyed on details, so a row whose details text changes starts collapsed again.
        var expanded by remember(item.details) { mutableStateOf(false) }

        val content = replaceNoAr(item.details ?: "")
        // The 300-character limit is measured on the cleaned text, not the raw details.
        val shouldTruncate = content.length > 300

        // Collapsed long text keeps the first 300 characters and appends four dots, so a
        // 450-character entry shows 304 characters.
        val tafseertext = if (shouldTruncate && !expanded) {
            content.substring(0, 300) + "...."
        } else {
            content
        }


        // Formatting is cached per displayed string, so it reruns only when the content changes or
        // expanding changes the shown text.
        val formattedText = remember(tafseertext) { formatTafseerAnnotatedString(tafseertext) }

        // Only long entries can be expanded or collapsed by tapping the card
        val toggleExpanded = {
            if (shouldTruncate)
                expanded = !expanded
        }
        // The whole card is the tap target for expanding, but toggleExpanded ignores taps on short
        // entries.
        Card(
            modifier  = Modifier.fillMaxWidth().clickable(onClick = toggleExpanded),
            shape     = RoundedCornerShape(14.dp),
            colors    = CardDefaults.cardColors(containerColor = colors.surfaceCard),
            elevation = CardDefaults.cardElevation(2.dp),
            border    = BorderStroke(1.dp, colors.borderWarm)
        ) {
            Column(modifier = Modifier.padding(20.dp)) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(8.dp, 40.dp)
                            .background(tabColor, RoundedCornerShape(100))
                    )
                    Spacer(Modifier.width(10.dp))
                    // Strips the "_topic.css" suffix from the title; weight(1f) gives the title
                    // the leftover width so the buttons stay at the end of the row.
                    Text(
                        (item.title ?: "").replace("_topic.css", ""), color = tabColor, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        fontFamily = tafseerFontHeader, modifier = Modifier.weight(1f)
                    )
                    // Notifies the caller first, then flips the local flag, so the icon changes at
                    // once without asking isFavorite again.
                    IconButton(onClick = { onFavoriteClick(item); isFavoriteState = !isFavoriteState }) {
                        Icon(
                            if (isFavoriteState) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = "Favorite",
                            tint = if (isFavoriteState) colors.accentRed else colors.textOlive,
                            modifier = Modifier.size(22.dp)
                        )
                    }
                    IconButton(onClick = { onShareClick(item) }) {
                        Icon(
                            Icons.Default.Share,
                            contentDescription = null,
                            tint = colors.textOlive,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    // The play button is shown only when uiState carries an mp3 path.
                    if (uiState.mp3Path.isNotEmpty()) {
                        IconButton(onClick = { }) {
                            Icon(
                                Icons.Default.PlayArrow,
                                contentDescription = null,
                                tint = colors.textOlive,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                    }
                }
                HorizontalDivider(
                    modifier  = Modifier.padding(vertical = 12.dp),
                    color     = colors.accentGold.copy(alpha = 0.2f),
                    thickness = 1.dp
                )
                // The body uses the font passed in as currentFontFamily, while the title and the
                // toggle label use tafseerFontHeader.
                TafseerTextContent(uiState, colors, formattedText, currentFontFamily)()

                // The label and its spacer appear only for text long enough to have been
                // truncated.
                if (shouldTruncate) {
                    Spacer(Modifier.height(8.dp))
                    val label = if (expanded) "إخفاء ▲" else "عرض كامل ▼"
                    Text(
                        text       = label,
                        fontSize   = 12.sp,
                        color      = colors.accentGold,
                        fontFamily = tafseerFontHeader,
                        fontWeight = FontWeight.Bold,
                        modifier   = Modifier.align(Alignment.CenterHorizontally).clickable {
                            // Flips the same expanded flag as a tap on the card body.
                            expanded = !expanded
                        }
                    )
                }
            }
        }
    }
}
