/*
 * Builds the tafseer reading screen as one vertical column: a top bar, an optional chip row and
 * ayah card, a lazy list of tafseer entries, and two dialogs that appear only on demand. Every
 * value shown comes from uiState, and every user action goes out through a callback parameter. The
 * only state kept here is a remembered Boolean for the search dialog. That flag is given to the
 * top-bar actions and to the search dialog's item and dismiss handlers, so opening and closing the
 * dialog go through the same value.
 */
package com.welnofen.eemal

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

// ── Font families ─────────────────────────────────────────────────────────────
private val tafseerFontNaskh = FontFamily(Font(R.font.naskh))
/**
 * The font families are created once at file level, so recomposition reuses the same FontFamily
 * objects instead of rebuilding them.
 */
private val tafseerFontBadr = FontFamily(Font(R.font.badr))
private val tafseerFontYaqoota = FontFamily(Font(R.font.yaqoota))
private val tafseerFontMohanad = FontFamily(Font(R.font.almohanad))
private val tafseerFontAdobe = FontFamily(Font(R.font.adobe))

/**
 * Reads uiState and reports actions through callbacks; it never changes uiState itself, so the
 * screen only changes when the caller supplies a new state.
 */
@Composable
fun TafseerScreen(
    uiState: TafseerUiState,
    onDarkModeToggle: (Boolean) -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onSearchClosed: () -> Unit,
    onNextClick: () -> Unit,
    onPreviousClick: () -> Unit,
    onEraabTypeSelected: (Int) -> Unit,
    onSettingsClick: () -> Unit,
    onJumpToClick: () -> Unit,
    onSearchItemClick: (Quran) -> Unit,
    onFavoriteClick: (History) -> Unit,
    onShareClick: (History) -> Unit,
    isFavorite: (History) -> Boolean,
    onPaidPromoBuyClick: () -> Unit,
    onPaidPromoDismiss: () -> Unit
) {
    // Looked up again on each recomposition from uiState.isDarkMode, so a dark-mode change
    // restyles the whole screen on the next frame.
    val c = getTafseerEemalColors(uiState.isDarkMode)

    // Whether the search dialog is shown
    val tafseerState = remember { mutableStateOf(false) }

    // fontType values 1 to 4 select a specific family, and any other value falls back to Naskh,
    // including 0, negatives and numbers above 4. For example, fontType 3 gives tafseerFontMohanad
    // and fontType 7 gives tafseerFontNaskh.
    val uiFontFamily = when (uiState.fontType) {
        1 -> tafseerFontBadr
        2 -> tafseerFontYaqoota
        3 -> tafseerFontMohanad
        4 -> tafseerFontAdobe
        else -> tafseerFontNaskh
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(c.bg)) {
        TopAppBar(title = {
            TafseerTopBarTitle(
                uiState,
                c,
                onJumpToClick
            )
        }, actions = {
            TafseerTopBarActions(
                onDarkModeToggle,
                uiState,
                onSettingsClick,
                tafseerState,
                c
            )
        }, colors = TopAppBarDefaults.topAppBarColors(containerColor = c.topBarBg)
        )

        // An eraabType of -1 hides both the chip row and the ayah card. Any other value shows
        // them, even one that matches none of the five chips, in which case no chip is
        // highlighted.
        if (uiState.eraabType != -1) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(c.badgeBg)
                .padding(horizontal = 4.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top) {
                // The on-screen order of the chips differs from their numeric type values: the
                // leftmost label sends 2 and the last sends 0. Each pair links a label to the type
                // that is reported back.
                listOf(
                    "المشكل" to 2,
                    "المهم" to 1,
                    "مفصل" to 3,
                    "صرف" to 4,
                    "بلاغة وفوائد" to 0
                ).forEach { (label, type) ->
                    val selected = uiState.eraabType == type
                    // A click only reports the type. The highlight moves only after the caller
                    // updates uiState.eraabType, because selected is computed by comparing against
                    // that value.
                    FilterChip(selected = selected,
                        onClick = { onEraabTypeSelected(type) },
                        label = {
                            EraabChipLabel(
                                selected,
                                c,
                                label
                            )
                        },
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = c.surfaceCard,
                            selectedContainerColor = c.topBarBg),
                        border = FilterChipDefaults.filterChipBorder(enabled = true,
                            selected = selected,
                            borderColor = c.borderWarm,
                            selectedBorderColor = c.accentGold))
                }
            }
        }

        // Uses the same condition as the chip row and comes after it in the column, so the ayah
        // card always appears directly below the chips.
        if (uiState.eraabType != -1) {
            Card(modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.5.dp, c.accentGold),
                colors = CardDefaults.cardColors(containerColor = c.ayahCardBg),
                elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)) {
                AyahCardContent(
                    c,
                    uiState,
                    onPreviousClick,
                    onNextClick
                )
            }
        }

        // fillMaxSize inside the Column takes the height left over after the bar, chips and card.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Gets the LazyListScope as this, so the entries it adds become items of this list.
            tafseerListItems(
                uiState,
                c,
                isFavorite,
                onFavoriteClick,
                onShareClick,
                uiFontFamily,
                this
            )
        }

        // Reads the remembered flag. The item and dismiss handlers are given that flag together
        // with the caller's callbacks.
        if (isSearchDialogVisible(tafseerState)) {
            TafseerSearchDialog(
                results = uiState.searchResults,
                isDarkMode = uiState.isDarkMode,
                onSearch = onSearchQueryChanged,
                onItemClick = { quran ->
                    onSearchResultSelected(
                        onSearchItemClick,
                        tafseerState,
                        quran
                    )
                },
                onDismiss = {
                    onSearchDialogDismissed(
                        onSearchClosed,
                        tafseerState
                    )
                }
            )
        }

        // Shown entirely based on uiState.showPaidPromoDialog, so the dialog stays up until the
        // caller clears that field, for example after onPaidPromoDismiss.
        if (uiState.showPaidPromoDialog) {
            PaidVersionPromoDialog(
                isDarkMode = uiState.isDarkMode,
                onBuyClick = onPaidPromoBuyClick,
                onDismiss = onPaidPromoDismiss
            )
        }
    }
}
