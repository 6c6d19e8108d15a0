/*
 * Shows a Quran search dialog. The typed query is kept locally and passed to the caller on every
 * keystroke, and the caller passes back the matching verses as searchResults. Results appear in a
 * scrolling list. Picking one goes to onResultSelected, and the only button, or dismissing the
 * dialog, calls onDismiss. Colors come from a palette chosen by isDarkMode.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both font families are built once at file level, and all of the dialog's texts share them.
 */
private val tafseerFontHeader = FontFamily(Font(R.font.font_header))
private val tafseerFontNaskh = FontFamily(Font(R.font.naskh))

/**
 * The dialog does no searching itself. It stays correct only if the caller updates searchResults
 * in response to onQueryChanged.
 */
@Composable
fun TafseerSearchDialog(
    searchResults: List<Quran>,
    isDarkMode: Boolean,
    onQueryChanged: (String) -> Unit,
    onResultSelected: (Quran) -> Unit,
    onDismiss: () -> Unit
) {
    val colors = getTafseerEemalColors(isDarkMode)
    // The query is remembered here so the field keeps its text across recompositions. It resets to
    // empty each time the dialog leaves and re-enters composition.
    var query by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    // Focus the search field as soon as the dialog opens
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // The confirm slot holds the cancel action, so tapping it and tapping outside the dialog both
    // end in onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("إلغاء", color = colors.accentGold, fontFamily = tafseerFontNaskh, fontWeight = FontWeight.Bold)
            }
        },
        title = {
            Text(
                "البحث في القرآن الكريم",
                color = colors.textPrimary,
                fontWeight = FontWeight.Bold,
                fontFamily = tafseerFontHeader,
                fontSize = 19.sp
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 380.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Local state is updated before the callback so the field shows the new text even
                // if the caller's search is slow to return results.
                OutlinedTextField(
                    value = query,
                    onValueChange = {
                        query = it
                        onQueryChanged(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    placeholder = {
                        Text("ابحث عن كلمة أو آية", fontFamily = tafseerFontNaskh)
                    },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colors.textPrimary,
                        unfocusedTextColor = colors.textPrimary,
                        focusedBorderColor = colors.accentGold,
                        unfocusedBorderColor = colors.borderWarm
                    )
                )

                // The column is capped at 380dp tall. With weight(1f), the list fills only the
                // space left below the text field, so long result lists scroll instead of growing
                // the dialog.
                if (searchResults.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The current query is passed along with the results to build the list
                        // rows.
                        searchResultItems(
                            searchResults = searchResults,
                            onResultSelected = onResultSelected,
                            colors = colors,
                            query = query
                        )
                    }
                } else if (query.length > 2) {
                    // The no-results message needs at least three characters. For example, "ab"
                    // with no results shows nothing, while "abc" with no results shows this text.
                    Text(
                        "لا توجد نتائج مطابقة",
                        color = Color.Gray,
                        fontFamily = tafseerFontNaskh,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            }
        },
        shape = RoundedCornerShape(18.dp),
        containerColor = colors.surfaceCard
    )
}
