/*
 * Builds the app's home screen in Jetpack Compose, along with a search dialog and the text helpers
 * it uses. MainScreen lays out a top bar, two tappable preview cards, a title block and a bottom
 * column of navigation buttons. It forwards every tap to callbacks supplied by the caller and
 * keeps one piece of state of its own: whether the search dialog is open. The dialog keeps the
 * typed query, reports each edit through onQueryChanged and renders whatever searchResults the
 * caller passes back, so the search itself happens outside this screen. highlightSearchQuery and
 * removeArabicDiacritics turn a query into a regex that tolerates diacritics for marking matches,
 * and getMainEemalColors picks the palette from the dark-mode flag on every composition.
 */
package com.welnofen.eemal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Font Families - تعريف موحد لجميع الخطوط في الملف
/**
 * Each family wraps one bundled font resource. Here the header face is used for titles, badges and
 * the dialog button, Naskh for body text, Diwany for the navigation buttons, the Quran face for
 * the last-ayah line and Thuluth for the large title.
 */
val mainFontHeader = FontFamily(Font(R.font.font_header))
val mainFontNaskh = FontFamily(Font(R.font.naskh))
val mainFontDiwany = FontFamily(Font(R.font.diwany))
val mainFontQuran = FontFamily(Font(R.font.quran))
val mainFontThuluth = FontFamily(Font(R.font.thuluth))

/**
 * Picks between two fixed ten-color palettes. The arguments are positional, so their order must
 * follow the MainEemalColors constructor, and swapping two lines silently swaps roles instead of
 * failing. A new object is built on each call, and the composables here call this on every
 * recomposition.
 */
fun getMainEemalColors(isDarkMode: Boolean): MainEemalColors {
    return if (isDarkMode) {
        MainEemalColors(
            Color(0xFF121614),
            Color(0xFF1A211D),
            Color(0xFF0A2613),
            Color(0xFFE5C158),
            Color(0xFFE5C158),
            Color(0xFF2B3630),
            Color(0xFFEAE6DF),
            Color(0xFF9EABA2),
            Color(0xFF222C27),
            Color(0xFFEE0000)
        )
    } else {
        // The light palette shares its final color with the dark palette, so that role does not
        // change with the theme.
        MainEemalColors(
            Color(0xFFFBF9F5),
            Color(0xFFFFFFFF),
            Color(0xFF0F381D),
            Color(0xFFF8F2E2),
            Color(0xFFC5A059),
            Color(0xFFE8E2D5),
            Color(0xFF1E2D24),
            Color(0xFF5A6B60),
            Color(0xFFF4EFE6),
            Color(0xFFEE0000)
        )
    }
}

/**
 * Removes Arabic diacritics from text for flexible searching
 */
fun removeArabicDiacritics(text: String): String {
    // Deletes every character in the class (one range plus two single code points) wherever it
    // occurs and keeps the remaining characters in order. The same class is reused as the optional
    // suffix in highlightSearchQuery, so the two must be edited together.
    return text.replace(Regex("[\\u064B-\\u0652\\u0670\\u0640]"), "")
}

/**
 * يميز الكلمة المدخلة في نتائج البحث مع التعامل مع التشكيل
 */
fun highlightSearchQuery(text: String, rawQuery: String): AnnotatedString {
    // The query is stripped the same way, so marks typed by the user never have to match exactly.
    // The text itself keeps its marks, and the pattern below tolerates them instead.
    val query = removeArabicDiacritics(rawQuery.trim())
    // A query that is blank after trimming and stripping, such as one made only of marks or
    // spaces, returns the text unstyled instead of building an empty pattern that would match at
    // every position.
    if (query.isBlank()) return AnnotatedString(text)

    // Zero or more marks, appended after each letter so that a bare query letter still matches a
    // letter in the text carrying any number of marks.
    val diacritics = "[\\u064B-\\u0652\\u0670\\u0640]*"
    val pattern = buildString {
        for (char in query) {
            // Letters in the same group are interchangeable. Every other character is escaped, so
            // regex metacharacters typed in the query match literally. Example: رحمة builds ر, ح
            // and م, each followed by the mark class, then [ةه] with the mark class, so both
            // الرحمة and الرحمه match.
            when (char) {
                'ا', 'أ', 'إ', 'آ', 'ٱ' -> append("[اأإآٱ]$diacritics")
                'ه', 'ة' -> append("[ةه]$diacritics")
                'ي', 'ى' -> append("[يى]$diacritics")
                else -> append("${Regex.escape(char.toString())}$diacritics")
            }
        }
    }

    return try {
        // IGNORE_CASE only affects characters that have case, such as Latin letters typed in the
        // query.
        val regex = Regex(pattern, RegexOption.IGNORE_CASE)
        // findAll is lazy and yields non-overlapping matches from left to right, which the loop
        // relies on when copying the gaps between them.
        val matches = regex.findAll(text)
        val annotated = AnnotatedString.Builder()
        // Index in text up to which characters have already been appended to the builder.
        var lastIndex = 0
        
        // Trace for text الرحمة and query رحمة: the match spans indices 2 to 5, so ال is appended
        // plain, the match is appended styled, and lastIndex becomes 6, which equals the length,
        // so no tail is appended.
        matches.forEach { matchResult ->
            if (matchResult.range.first > lastIndex) {
                // Copies the unmatched gap before this match unchanged.
                annotated.append(text.substring(lastIndex, matchResult.range.first))
            }
            // Every match gets the same fixed red bold span whatever the theme. Push and pop must
            // stay paired so the style does not leak into the plain text that follows.
            annotated.pushStyle(SpanStyle(color = Color(0xFFC62828), fontWeight = FontWeight.Bold))
            annotated.append(matchResult.value)
            annotated.pop()
            // range.last is inclusive, hence the +1. Because the query is non-blank, every match
            // covers at least one character.
            lastIndex = matchResult.range.last + 1
        }
        
        // Appends the tail after the last match, or the whole text when nothing matched.
        if (lastIndex < text.length) {
            annotated.append(text.substring(lastIndex))
        }
        annotated.toAnnotatedString()
    } catch (e: Exception) {
        // Any exception while building or applying the regex falls back to the unstyled text, so
        // the caller always gets a string it can display.
        AnnotatedString(text)
    }
}

/**
 * Search popup that holds the typed query locally, reports every edit upward and shows the
 * searchResults the caller supplies in response. Selecting and dismissing are delegated to the
 * callbacks.
 */
@Composable
fun MainSearchDialog(
    searchResults: List<Quran>,
    isDarkMode: Boolean,
    onQueryChanged: (String) -> Unit,
    onResultSelected: (Quran) -> Unit,
    onDismiss: () -> Unit
) {
    val colors = getMainEemalColors(isDarkMode)
    // Remembered inside the dialog, so the query starts empty each time the dialog enters
    // composition, while searchResults stay whatever the caller last passed.
    var query by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so this runs once each time the dialog is shown. It relies on the requester
    // being attached to the text field through the modifier below.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Only a confirm button is given, and it dismisses just like tapping outside; there is no
    // separate cancel action.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "إغلاق", color = colors.accentGold, fontWeight = FontWeight.Bold, fontFamily = mainFontHeader)
            }
        },
        title = {
            Text(
                text = "البحث في القرآن الكريم",
                color = colors.textPrimary,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = mainFontHeader
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 380.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // حقل البحث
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
                        Text(
                            "اكتب كلمة البحث هنا...",
                            color = colors.textSubtle
                        )
                    },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colors.textPrimary,
                        unfocusedTextColor = colors.textPrimary,
                        focusedBorderColor = colors.accentGold,
                        unfocusedBorderColor = colors.borderWarm
                    )
                )

                // The list takes weight(1f) inside a Column capped at 380dp, so it scrolls within
                // the height left under the field instead of growing the dialog.
                if (searchResults.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Rows are created by index. Each row receives the whole list, the
                        // selection callback, the palette, the current raw query and its own
                        // index.
                        items(
                            searchResults.size,
                            key = MainSearchKeyLambda({ it.docid }, searchResults),
                            contentType = MainSearchContentTypeLambda(MainSearchNoContentType, searchResults)
                        ) { index ->
                            searchResultItem(searchResults,onResultSelected,colors,query,index)
                        }
                    }
                } else if (query.length > 2){
                    // Shown only when there are no results and the raw query is longer than two
                    // characters, counting spaces and marks. A query of one or two characters with
                    // no results shows nothing under the field.
                    Text(
                        text = "لا توجد نتائج مطابقة",
                        modifier = Modifier.padding(8.dp),
                        color = colors.textSubtle,
                        fontSize = 14.sp,
                        fontFamily = mainFontNaskh
                    )
                }
            }
        },
        shape = RoundedCornerShape(18.dp),
        containerColor = colors.surfaceCard
    )
}

/**
 * Home screen that is stateless apart from showSearchDialog: the content strings, the result list
 * and the dark-mode flag arrive as parameters, and every action leaves through a callback.
 */
@Composable
fun MainScreen(
    lastAyahText: String,
    randomAdvantageText: String,
    searchResults: List<Quran>,
    isDarkMode: Boolean,
    onDarkModeToggle: () -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onSearchResultSelected: (Quran) -> Unit,
    onShareClick: () -> Unit,
    onLastAyahClick: () -> Unit,
    onRandomAdvantageClick: () -> Unit,
    onEraabMuhemClick: () -> Unit,
    onAdvantageClick: () -> Unit,
    onListFavClick: () -> Unit
) {
    val colors = getMainEemalColors(isDarkMode)
    // Plain remember, so the open state is lost if the screen leaves composition or the activity
    // is recreated.
    var showSearchDialog by remember { mutableStateOf(false) }

    // SpaceBetween combined with a weighted middle column makes the middle section absorb spare
    // height, which keeps the top bar at the top and the navigation block at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // ── App Bar ────────────────────────────────
        TopAppBar(
            title = {
                Text(
                    "إعراب وبلاغة القرآن",
                    color = colors.topBarTitle,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = mainFontHeader
                )
            },
            actions = {
                IconButton(onClick = onDarkModeToggle) {
                    // The glyph shows the mode the toggle would switch to, not the current one.
                    Text(
                        text = if (isDarkMode) "☀️" else "🌙",
                        fontSize = 20.sp
                    )
                }
                IconButton(onClick = { showSearchDialog = true }) {
                    // Opening search only flips local state; no query is sent until the user types
                    // in the dialog.
                    Icon(
                        painter = painterResource(R.drawable.ic_search_dark_24dp),
                        contentDescription = "Search",
                        modifier = Modifier.size(26.dp),
                        tint = colors.accentGold
                    )
                }
                IconButton(onClick = onShareClick) {
                    Icon(
                        painter = painterResource(R.drawable.share_n),
                        contentDescription = "Share",
                        modifier = Modifier.size(28.dp),
                        tint = colors.accentGold
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.topBarBg)
        )


        // weight(1f) gives this column all the height not used by the top bar and the button
        // block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ── Section Dernier Verset ───────────────────────────
            Card(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onLastAyahClick),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = colors.surfaceCard),
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
                border = BorderStroke(1.dp, colors.borderWarm)
            ) {
                // The badge and the ayah text share one row, and weight(1f) on the text lets it
                // take the width left after the badge and spacer.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier
                            .background(colors.badgeBg, RoundedCornerShape(8.dp))
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            "آخر آية",
                            color = colors.accentGold,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = mainFontHeader
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // The color is chosen from isDarkMode directly instead of from the palette.
                    // maxLines = 1 with an ellipsis truncates long ayahs to a single line.
                    Text(
                        text = lastAyahText,
                        modifier = Modifier.weight(1f),
                        color = if (isDarkMode) Color(0xFF81C784) else Color(0xFF2E7D32),
                        fontSize = 17.sp,
                        fontFamily = mainFontQuran,
                        textAlign = TextAlign.Right,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            Card(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onRandomAdvantageClick),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = colors.surfaceCard),
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
                border = BorderStroke(1.dp, colors.borderWarm)
            ) {
                // Top alignment keeps the badge level with the first line when the text wraps onto
                // a second line.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(14.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier
                            .background(colors.badgeBg, RoundedCornerShape(8.dp))
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        // Uses topBarBg as the text color on badgeBg, unlike the last-ayah badge,
                        // which uses accentGold.
                        Text(
                            "فائدة",
                            color = colors.topBarBg,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = mainFontHeader
                        )
                    }

                    Spacer(modifier = Modifier.width(12.dp))

                    // Capped at two lines with an ellipsis. Like the ayah line, its color bypasses
                    // the palette.
                    Text(
                        text = randomAdvantageText,
                        modifier = Modifier.weight(1f),
                        color = if (isDarkMode) Color(0xFFE1BEE7) else Color(0xFF6A1B9A),
                        fontSize = 15.sp,
                        fontFamily = mainFontNaskh,
                        textAlign = TextAlign.Right,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Static title block that changes only with the dark-mode colors.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // ─── 1. Le Titre de l'Application avec des losanges décoratifs ───
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "❖",
                        color = colors.accentGold,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // In dark mode the title uses accentGold, and otherwise topBarBg.
                    Text(
                        text = "إعراب وبلاغة القرآن الكريم",
                        color = if (isDarkMode) colors.accentGold else colors.topBarBg,
                        fontSize = 34.sp,
                        fontFamily = mainFontThuluth,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "❖",
                        color = colors.accentGold,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // ─── 2. Texte Introductif ───
                Text(
                    text = "موسوعة شاملة تجمع بين كتب إعراب القرآن الكريم المعتمدة وتبرز البلاغة في الآيات القرآنية والتحليل الصرفي لكلمات القرآن مع الفوائد النحوية واللغوية واللمسات البيانية.",
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = colors.textSubtle,
                    fontSize = 15.sp,
                    fontFamily = mainFontNaskh,
                    textAlign = TextAlign.Center
                )
            }
        }

        // ── Boutons de navigation ──────────────────
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surfaceCard)
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The three navigation buttons share a fixed size, border, shape and elevation. The
            // border modifier and the button each take their own RoundedCornerShape, so changing
            // the corner radius means updating both.
            Button(
                onClick = onEraabMuhemClick,
                modifier = Modifier
                    .width(290.dp)
                    .height(56.dp)
                    .border(
                        BorderStroke(2.dp, colors.accentGold),
                        RoundedCornerShape(16.dp)
                    ),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.topBarBg
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 8.dp),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Zero content padding plus fillMaxSize lets this Box cover the full 56dp height,
                // so centering is measured against the whole button.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // includeFontPadding = false drops the extra platform padding around the
                    // glyphs, so the -3dp offset is applied relative to the glyph box itself.
                    Text(
                        text = "إعراب القرآن الكريم",
                        color = colors.topBarTitle,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = mainFontDiwany,
                        // Soulève le texte pour le centrage optique
                        modifier = Modifier.offset(y = (-3).dp),
                        style = TextStyle(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                }
            }
            // Same layout as the first button; only the callback and the label differ.
            Button(
                onClick = onAdvantageClick,
                modifier = Modifier
                    .width(290.dp)
                    .height(56.dp)
                    .border(
                        BorderStroke(2.dp, colors.accentGold),
                        RoundedCornerShape(16.dp)
                    ),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.topBarBg
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 8.dp),
                contentPadding = PaddingValues(0.dp)
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "بلاغة القرآن وفوائد",
                        color = colors.topBarTitle,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = mainFontDiwany,
                        modifier = Modifier.offset(y = (-3).dp),
                        style = TextStyle(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                }
            }
            // Same layout again, wired to onListFavClick.
            Button(
                onClick = onListFavClick,
                modifier = Modifier
                    .width(290.dp)
                    .height(56.dp)
                    .border(
                        BorderStroke(2.dp, colors.accentGold),
                        RoundedCornerShape(16.dp)
                    ),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.topBarBg
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 8.dp),
                contentPadding = PaddingValues(0.dp)
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "قائمة الفوائد المفضلة",
                        color = colors.topBarTitle,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = mainFontDiwany,
                        modifier = Modifier.offset(y = (-3).dp),
                        style = TextStyle(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )
                }
            }
            // Logo en bas
            Image(
                painter = painterResource(R.drawable.footer_main),
                contentDescription = "App Logo",
                modifier = Modifier.size(95.dp)
            )
        }

        // AlertDialog is shown in its own window, so emitting it inside this Column takes no
        // layout space.
        if (showSearchDialog) {
            // Selecting a result closes the dialog before forwarding the choice, so the typed
            // query is discarded and the next opening starts empty.
            MainSearchDialog(
                searchResults = searchResults,
                isDarkMode = isDarkMode,
                onQueryChanged = onSearchQueryChanged,
                onResultSelected = { quran ->
                    showSearchDialog = false
                    onSearchResultSelected(quran)
                },
                onDismiss = { showSearchDialog = false }
            )
        }
    }
}
