/*
 * Turns raw tafseer text into Compose AnnotatedStrings and shows a feature list dialog, sharing
 * one set of top-level font families and two color palettes. formatTafseerAnnotatedString first
 * copies the text with bracket spans styled, then layers extra styles found by regexes run on the
 * same normalized text, so both passes share character offsets. highlightSearchQueryInTafseer
 * strips diacritics from the query, builds a pattern that tolerates diacritics and letter variants
 * in the text, and wraps each hit in a red bold span. PaidVersionPromoDialog picks a palette
 * through getTafseerEemalColors and lays out its rows with FactRow, which receives that palette as
 * a parameter.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.ui.graphics.Brush


/**
 * Each family wraps a single bundled font resource; as top-level vals they are created once and
 * shared by every caller.
 */
val tafseerFontHeader = FontFamily(Font(R.font.font_header))

val tafseerFontNaskh = FontFamily(Font(R.font.naskh))

val tafseerFontQuran = FontFamily(Font(R.font.quran))

// Tafseer book variants
val tafseerFontBadr = FontFamily(Font(R.font.badr))

val tafseerFontYaqoota   = FontFamily(Font(R.font.yaqoota))
val tafseerFontMohanad   = FontFamily(Font(R.font.almohanad))
val tafseerFontAdobe     = FontFamily(Font(R.font.adobe))

// Maps a tafseer book index to its font
@Composable
private fun getFontForTafseer(tafseerIndex: Int): FontFamily = when (tafseerIndex) {
    // Several indices share one family: 0 to 3 use Badr, 5 and 6 Yaqoota, 7 and 8 Adobe, while 4
    // and any index outside 0 to 9, negative ones included, get Naskh.
    0 -> tafseerFontBadr    // هَذَا الْكِتَابُ المُفَسَّرُ بشكل ميسر بسيط
    1 -> tafseerFontBadr   // مُخْتَصَرْ بن كثير
    2 -> tafseerFontBadr  // كتاب المنتخب في التفسير
    3 -> tafseerFontBadr    // تفسير‏ الجلالين

    4 -> tafseerFontNaskh   // التفسير الواضح - محمد محمود حجازي
    5 -> tafseerFontYaqoota  // المختصر في التفسير
    6 -> tafseerFontYaqoota   // التفسير الوسيط

    7 -> tafseerFontAdobe   // تفسير الصابوني
    8 -> tafseerFontAdobe   // البحر المحيط - أثير الدين أبي حيان

    9 -> tafseerFontMohanad   // ثلاثة كتب (المعتمد، المحلي، الجلالين)
    else -> tafseerFontNaskh
}


/**
 * Ten colors at indices 0 to 9; a get outside that range throws IndexOutOfBoundsException.
 */
val bookColors = listOf(
    Color(0xFF1B5E20), // 0 — dark green
    Color(0xFF0D47A1), // 1 — dark blue
    Color(0xFF4A148C), // 2 — purple
    Color(0xFFB71C1C), // 3 — dark red
    Color(0xFFE65100), // 4 — dark orange
    Color(0xFF006064), // 5 — dark cyan
    Color(0xFF880E4F), // 6 — dark pink
    Color(0xFF33691E), // 7 — olive green
    Color(0xFF3E2723), // 8 — dark brown
    Color(0xFF263238), // 9 — blue grey
)

/**
 * Holds one palette of ten named colors; the dialog below reads surface, surfaceCard,
 * borderWarm, accent and accentGold, and FactRow reads accentGold, accent and textPrimary.
 */
data class TafseerEemalColors(
    val bg: Color,
    val surface: Color,
    val surfaceCard: Color,
    val textPrimary: Color,
    val accentGold: Color,
    val borderWarm: Color,
    val accent: Color,
    val textSubtle: Color,
    val badgeBg: Color,
    val ayahCardBg: Color,
    val accentRed: Color = Color(0xFFEE0000),
    val textOlive: Color = Color(0xFF6B7A2E),
) {
    // The top bar takes the card colour, and its title the text colour.
    val topBarBg get() = surfaceCard
    val topBarTitle get() = textPrimary
}

/**
 * Chooses one of two fixed palettes per call. The dialog fills with surfaceCard and FactRow writes
 * textPrimary on top of it, so in each palette those two have to stay legible against each other:
 * dark green with cream in light mode, near-black green with gold in dark mode.
 */
fun getTafseerEemalColors(isDarkMode: Boolean): TafseerEemalColors = if (isDarkMode) {
    TafseerEemalColors(
        bg = Color(0xFF121614),
        surface = Color(0xFF1C221E),
        surfaceCard = Color(0xFF0A2613),
        textPrimary = Color(0xFFE5C158),
        accentGold = Color(0xFFE5C158),
        borderWarm = Color(0xFF2B3630),
        accent = Color(0xFFE8E4DC),
        textSubtle = Color(0xFF9EABA2),
        badgeBg = Color(0xFF222C27),
        ayahCardBg = Color(0xFF0A2613),
        textOlive = Color(0xFFB5C27A),
    )
} else {
    TafseerEemalColors(
        bg = Color(0xFFF7F4EC),
        surface = Color(0xFFFAF7F0),
        surfaceCard = Color(0xFF0F381D),
        textPrimary = Color(0xFFF8F2E2),
        accentGold = Color(0xFFC5A059),
        borderWarm = Color(0xFFE6DFD3),
        accent = Color(0xFF223028),
        textSubtle = Color(0xFF5A6B60),
        badgeBg = Color(0xFFF2ECE0),
        ayahCardBg = Color(0xFF0F381D),
    )
}

/**
 * Swaps each ASCII digit for its Arabic-Indic counterpart, so "114" becomes "١١٤"; every other
 * character, including digits already in Arabic-Indic form, passes through unchanged, and each
 * replace scans the whole string again, ten passes in all.
 */
fun replaceNoAr(text: String): String = text.replace("0","٠").replace("1","١").replace("2","٢")
    .replace("3","٣").replace("4","٤").replace("5","٥").replace("6","٦")
    .replace("7","٧").replace("8","٨").replace("9","٩")

/**
 * Formats tafseer content, styling text in {} with violet-red and text in [] with brown,
 * and bolds headings at line starts and Quran text between ﴿ and ﴾.
 */
fun formatTafseerAnnotatedString(text: String): AnnotatedString {
    // Standardize line breaks
    val standardized = text
        .replace("<br>", "\n")
        .replace(System.lineSeparator(), "\n")
        
    // The first pass appends every character of standardized exactly once and in order, so the
    // built text matches standardized index for index; the later addStyle calls depend on that to
    // reuse offsets found in standardized. Normalizing <br> and the platform separator to \n above
    // is what lets the later regexes anchor on \n.
    return buildAnnotatedString {
        // First pass: Render text with standard {} and [] highlights
        val bracketRegex = Regex("""(\{.*?\}|\[.*?\])""")
        // The lazy .*? in bracketRegex stops at the first closing bracket, and since the dot does
        // not match a newline by default, a pair split across lines stays unstyled; lastIndex
        // marks the first character of standardized not yet appended.
        var lastIndex = 0
        
        // Matches arrive in order and never overlap, so appending the gap before each one and then
        // the match keeps the copy gap-free; for "a {b} c" the pieces are "a ", "{b}" and " c".
        for (match in bracketRegex.findAll(standardized)) {
            // Append normal text before the bracket match
            if (match.range.first > lastIndex) {
                append(standardized.substring(lastIndex, match.range.first))
            }
            
            val matchValue = match.value
            if (matchValue.startsWith("{") && matchValue.endsWith("}")) {
                // Violet-red highlighting for content inside {}
                withStyle(style = SpanStyle(
                    color = Color(0xFFC71585), // Violet-red
                    fontWeight = FontWeight.Bold
                )) {
                    append(matchValue)
                }
            } else if (matchValue.startsWith("[") && matchValue.endsWith("]")) {
                // Brown highlighting for content inside []
                withStyle(style = SpanStyle(
                    color =  Color(0xFFA52A2A), // Brown
                    fontWeight = FontWeight.Bold
                )) {
                    append(matchValue)
                }
            } else {
                append(matchValue)
            }
            
            // range.last is inclusive, hence the +1 to step past the closing bracket.
            lastIndex = match.range.last + 1
        }
        
        // Append trailing normal text
        if (lastIndex < standardized.length) {
            // Without this tail append, text after the last bracket, or the whole string when
            // there are no brackets, would be lost and the later style offsets could run past the
            // built text.
            append(standardized.substring(lastIndex))
        }
        
        // Custom regex for verse/surah numbers bolding:
        // 1. Highlights matches starting at a newline, then whitespace, then a single character (diacritics allowed), 
        //    then whitespace, then a sequence of 1 to 3 words (diacritics allowed), followed by whitespace, and ends with a colon.
        // 2. Highlights matches starting at a newline, then an opening parenthesis, then a single character, whitespace and one word, closed by a parenthesis.
        // 3. Highlights Quran text between ﴿ and ﴾.
        val readingVerseRegex = Regex("(\\n)(\\s*.\\s*\\S+[\u064b\u064c\u064d\u064f\u0650\u0651\u0652]*\\s*\\S*\\s*\\S*\\s*\\:)")
        // Both readingVerseRegex and surahRegex need a \n in group 1, so a heading on the very
        // first line, which has no newline before it, is never styled; only group 2 is colored,
        // leaving the newline plain. For "\n(٢ البقرة)" surahRegex styles "(٢ البقرة)".
        val surahRegex = Regex("(\\n)(\\(\\s*.\\s*\\S+\\))")
        val quranTextRegex ="""(\uFD3F)([^\uFD3E]+)(\uFD3E)"""
        
        // For "\nأ قوله تعالى:" group 2 covers "أ قوله تعالى:" and gets the violet-red bold span;
        // because \s also matches newlines, a match can reach onto the following line as long as a
        // colon comes within the allowed tokens.
        for (match in readingVerseRegex.findAll(standardized)) {
            val group2 = match.groups[2]
            if (group2 != null) {
                // addStyle overlays a span on text already appended, so these ranges may overlap
                // the bracket spans from the first pass.
                addStyle(
                    style = SpanStyle(color = Color(0xFFC71585), fontWeight = FontWeight.Bold),
                    start = group2.range.first,
                    end = group2.range.last + 1
                )
            }
        }
        
        for (match in surahRegex.findAll(standardized)) {
            val group2 = match.groups[2]
            if (group2 != null) {
                addStyle(
                    style = SpanStyle(color = Color(0xFFC71585), fontWeight = FontWeight.Bold),
                    start = group2.range.first,
                    end = group2.range.last + 1
                )
            }
        }

        // Delimiters get brown and the verse inside gets violet-red, all bold; for "﴿الحمد لله﴾"
        // groups 1 and 3 are the single delimiter characters and group 2 is "الحمد لله".
        for (match in Regex(quranTextRegex).findAll(standardized)) {
            val group1 = match.groups[1]
            val group2 = match.groups[2]
            val group3 = match.groups[3]

            if (group1 != null) {
                addStyle(
                    style = SpanStyle(color = Color(0xFFA52A2A), fontWeight = FontWeight.Bold),
                    start = group1.range.first,
                    end = group1.range.last + 1
                )
            }
            if (group2 != null) {
                addStyle(
                    style = SpanStyle(color = Color(0xFFC71585), fontWeight = FontWeight.Bold),
                    start = group2.range.first,
                    end = group2.range.last + 1
                )
            }
            if (group3 != null) {
                addStyle(
                    style = SpanStyle(color = Color(0xFFA52A2A), fontWeight = FontWeight.Bold),
                    start = group3.range.first,
                    end = group3.range.last + 1
                )
            }
        }
    }
}

/**
 * Helper method to strip Arabic diacritics and tatweel from a string for matching purposes.
 */
fun removeArabicDiacriticsTafseer(text: String): String {
    // Covers U+064B to U+0652 (tanween, fatha, damma, kasra, shadda, sukun), U+0670 superscript
    // alef and U+0640 tatweel; the same class is repeated in the search pattern below, so the two
    // have to change together.
    val diacritics = Regex("[\\u064B-\\u0652\\u0670\\u0640]")
    return diacritics.replace(text, "")
}

/**
 * Highlights the found query in Arabic text. 
 * Generates a dynamic regex ignoring Arabic diacritics/tatweel and letter-form variants.
 */
fun highlightSearchQueryInTafseer(
    text: String, 
    rawQuery: String
): AnnotatedString {
    // Trimming happens before stripping, and a query that is empty or only spaces and diacritics
    // returns the text unstyled, which also keeps an empty pattern from matching at every
    // position.
    val cleanQuery = removeArabicDiacriticsTafseer(rawQuery.trim())
    if (cleanQuery.isBlank()) {
        return AnnotatedString(text)
    }

    val sb = StringBuilder()
    // Each query character becomes one token followed by an optional run of diacritics, so the
    // text may carry harakat or tatweel after any letter, and alef forms, ta marbuta with ha, and
    // alif maqsura with ya are interchangeable both ways. For "الله" the pattern is alef class, ل,
    // ل, then [ةه], each followed by the diacritic class, matching both "الله" and "اللَّه".
    for (char in cleanQuery) {
        when (char) {
            'أ', 'إ', 'ا', 'آ', 'ٱ' -> sb.append("[اأإآٱ][\\u064B-\\u0652\\u0670\\u0640]*")
            'ة', 'ه' -> sb.append("[ةه][\\u064B-\\u0652\\u0670\\u0640]*")
            'ى', 'ي' -> sb.append("[ىي][\\u064B-\\u0652\\u0670\\u0640]*")
            else -> {
                // Regex.escape quotes the character, so query characters such as '.', '(' or '*'
                // match only themselves; a space inside the query must meet exactly one space in
                // the text.
                val escaped = Regex.escape(char.toString())
                sb.append("$escaped[\\u064B-\\u0652\\u0670\\u0640]*")
            }
        }
    }
    val finalRegexPattern = sb.toString()

    // Any exception from compiling or matching falls back to the unstyled text instead of
    // propagating.
    return try {
        // IGNORE_CASE only changes matching for cased scripts such as Latin; Arabic letters have
        // no case.
        val regex = Regex(finalRegexPattern, RegexOption.IGNORE_CASE)
        val matches = regex.findAll(text)
        
        // Hits are non-overlapping and non-empty, since every token consumes at least one
        // character, so the same gap-then-match walk as in formatTafseerAnnotatedString rebuilds
        // the full text; for text "قال الله" and query "الله" the output is "قال " plain followed
        // by "الله" in red bold.
        var lastIndex = 0
        buildAnnotatedString {
            for (match in matches) {
                if (match.range.first > lastIndex) {
                    append(text.substring(lastIndex, match.range.first))
                }
                withStyle(SpanStyle(color = Color(0xFFC62828), fontWeight = FontWeight.Bold)) {
                    append(match.value)
                }
                lastIndex = match.range.last + 1
            }
            if (lastIndex < text.length) {
                append(text.substring(lastIndex))
            }
        }
    } catch (e: Exception) {
        AnnotatedString(text)
    }
}

/**
 * Tapping the buy button only calls onBuyClicked, while the close button and a tap outside both
 * call onDismiss; the dialog never hides itself, so the caller removes it by no longer composing
 * it.
 */
@Composable
fun PaidVersionPromoDialog(
    isDarkMode: Boolean,
    onBuyClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    // The palette is rebuilt on every recomposition, and isDarkMode alone decides the dialog's
    // colors.
    val colors = getTafseerEemalColors(isDarkMode)
    
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onBuyClicked,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.surface,
                    contentColor = colors.accent
                ),
                shape = RoundedCornerShape(12.dp)
            ) {
                Text("شراء النسخة المدفوعة", style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 16.sp))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("إغلاق", style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 14.sp), color = colors.borderWarm)
            }
        },
        title = {
            Text(
                text = "نسخة فائقة الجودة",
                style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 22.sp, fontWeight = FontWeight.Bold),
                color = colors.accentGold,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(12.dp))
                FactRow(icon = Icons.Default.CheckCircle, text = "حذف الإعلانات بالكامل", colors = colors)
                FactRow(icon = Icons.Default.Edit, text = "تمييز وكتابة الملاحظات", colors = colors)
                FactRow(icon = Icons.Default.Search, text = "بحث في داخل التفاسير", colors = colors)
                FactRow(icon = Icons.Default.Person, text = "تغيير ألوان الخلفية", colors = colors)
                FactRow(icon = Icons.Default.Info, text = "خموجيل ختمة في جميع سور القران", colors = colors)
                FactRow(icon = Icons.Default.DateRange, text = "خموجيل ختمة مستقلة لأي جزء", colors = colors)
                FactRow(icon = Icons.Default.Done, text = "تقدم لا محدود في التفاسير والمصاحف", colors = colors)
                // Only this row passes a subtitle, which FactRow draws as a second, smaller red
                // line under the main text.
                FactRow(icon = Icons.Default.LocationOn, text = "فتح الموضع الذي انتهيت منه في كل سورة",subtitle = "حتى لو غادرت السورة", colors = colors)
                FactRow(icon = Icons.Default.PlayArrow, text = "استخدام كمشغل قرآن في الخلفية", colors = colors)

                Spacer(modifier = Modifier.height(16.dp))
                // This warning uses a fixed red instead of a palette color, so it looks the same
                // in both modes.
                Text(
                    text = "الاصدار الخفيف اذا يحتاج الى تحديث وبعض المميزات قد لا تعمل ",
                    style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 14.sp, fontWeight = FontWeight.Medium),
                    color = Color(0xFFB00020),
                    textAlign = TextAlign.Center
                )
            }
        },
        shape = RoundedCornerShape(20.dp),
        containerColor = colors.surfaceCard
    )
}


/**
 * Draws one icon-and-text line of the dialog; colors comes from the caller so every row follows
 * the dialog's palette, and the null contentDescription makes accessibility services treat the
 * icon as decoration.
 */
@Composable
private fun FactRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    text: String,
    colors: TafseerEemalColors,
    subtitle: String? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = colors.accentGold,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Center) {
            Text(
                text = text,
                style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 16.sp),
                color = colors.textPrimary
            )
            // When subtitle is null the column holds a single Text, and Arrangement.Center keeps
            // it centered beside the icon.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 12.8.sp, fontWeight = FontWeight.Bold),
                    color = Color(0xFFB00020)
                )
            }
        }
        // The weighted spacer takes all leftover width, pushing the following Text to the row's
        // far end; weight is available because this runs inside RowScope.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "",
            style = TextStyle(fontFamily = FontFamily.Default, fontSize = 20.sp, fontWeight = FontWeight.Normal),
            color = colors.accent
        )
    }
}

/*
 * Renders the body of a paid-version promo dialog: a rounded badge stacked over a larger centered
 * headline, both in a header font from a font resource. All colors come from the passed
 * TafseerEemalColors, so the caller controls theming; the composable holds no state.
 */


// Body of the paid-version promo dialog: a gold badge above a centered headline.
@Composable
private fun PaidVersionPromoContent(colors: TafseerEemalColors) {
    // fillMaxWidth lets CenterHorizontally center both children across the dialog's full width.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Background comes before padding, so the badge color also fills the 12dp by 6dp inset
        // around the label.
        Box(
            modifier = Modifier
                .background(colors.badgeBg, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "النسخة المدفوعة والكاملة 👑",
                color = colors.accentGold,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = tafseerFontHeader
            )
        }
        Spacer(Modifier.height(10.dp))
        // TextAlign.Center keeps each wrapped line of the headline centered, not just the text
        // block.
        Text(
            text = "استمتع بقراءة ومطالعة الفوائد بدون إعلانات!",
            color = colors.textPrimary,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = tafseerFontHeader,
            textAlign = TextAlign.Center
        )
    }
}

/*
 * Builds the pieces of an upgrade prompt: a column of benefit lines, a filled upgrade button and a
 * plain "remind me later" text button. All three take a TafseerEemalColors palette for their
 * colours and share the two file-level font families. The buttons only forward taps to
 * caller-supplied lambdas, so purchase and dismissal logic, and the order the pieces appear in,
 * belong to the caller.
 */


@Composable
internal fun promoBenefitsColumn(colors: TafseerEemalColors) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed Arabic lines: no ads, fast browsing, full access to grammar and rhetoric books,
        // and supporting the app. Each line gets its own Row, and the Column's 10.dp spacing
        // separates them.
        listOf(
            "🚫 بدون أي إعلانات نهائياً (قراءة هادئة وخالية من المشتتات)",
            "⚡ سرعة استجابة فائقة وتصفح فوري شامل لكل التفاسير",
            "📖 وصول كامل لكافة أمهات كتب الإعراب والبلاغة",
            "🤲 مساهمة مباركة في دعم وتطوير التطبيق "
        ).forEach { benefit ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A 20.sp line height over 14.sp text adds leading when a long benefit wraps.
                Text(
                    text = benefit,
                    fontSize = 14.sp,
                    color = colors.textPrimary,
                    fontFamily = tafseerFontNaskh,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

@Composable
internal fun promoUpgradeButton(colors: TafseerEemalColors, onClick: () -> Unit) {
    // Top-bar background and title colours make the button match the app bar in whichever palette
    // is passed.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.topBarBg
        ),
        shape = RoundedCornerShape(12.dp)
    ) {
        Text(
            text = "احصل على النسخة المدفوعة الآن 💎",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = colors.topBarTitle,
            fontFamily = tafseerFontHeader
        )
    }
}

/**
 * Unlike promoUpgradeButton, onClick comes before colors here, which matters for positional calls.
 */
@Composable
internal fun promoLaterButton(onClick: () -> Unit, colors: TafseerEemalColors) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = "تذكيري لاحقاً ⏱️",
            fontSize = 14.sp,
            color = colors.textSubtle,
            fontFamily = tafseerFontHeader
        )
    }
}

/*
 * Shows a Quran search dialog. The typed query is kept locally and passed to the caller on every
 * keystroke, and the caller passes back the matching verses as searchResults. Results appear in a
 * scrolling list. Picking one goes to onResultSelected, and the only button, or dismissing the
 * dialog, calls onDismiss. Colors come from a palette chosen by isDarkMode.
 */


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

/*
 * Compose helpers for a tafseer screen's search and settings dialogs. A search query passes
 * through onSearchQueryChanged, which updates the shared searchText state and then notifies the
 * caller. buildSearchResultsList adds one clickable row per result to a LazyListScope that the
 * caller supplies. SettingsDialog seeds three remembered state holders from the caller's values
 * and hands them, with the change callbacks, to the dialog content.
 */


/**
 * The state is set first and the caller is notified second, so a listener that reads searchText
 * already sees the new query.
 */
fun onSearchQueryChanged(onQueryChanged: (String) -> Unit, searchText: MutableState<String>, query: String) {
    searchText.value = query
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
    Text("إغلاق", color = colors.accentGold, fontFamily = tafseerFontHeader, fontWeight = FontWeight.Bold)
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
        confirmButton = { dialogTextButton(onDismiss, colors) },
        title = { settingsDialogTitleText(colors) },
        text = { settingsDialogContent(colors, fontSizeState, darkModeState, fontTypeState, onDarkModeToggle, { onFontSizeChanged(it.toInt()) }, onFontTypeSelected) },
        shape = RoundedCornerShape(18.dp),
        containerColor = colors.surfaceCard
    )
}

// Helper functions for state access
private fun settingsFontSizeValue(state: MutableState<Float>) = state.value
private fun setSettingsFontSize(state: MutableState<Float>, value: Float) { state.value = value }
private fun settingsFontTypeValue(state: MutableState<Int>) = state.value
private fun setSettingsFontType(state: MutableState<Int>, value: Int) { state.value = value }
private fun settingsDarkModeValue(state: MutableState<Boolean>) = state.value
private fun setSettingsDarkMode(state: MutableState<Boolean>, value: Boolean) { state.value = value }

@Composable
fun settingsDialogTitleText(colors: TafseerEemalColors) {
    Text("إعدادات خط التفسير", color = colors.textPrimary, fontFamily = tafseerFontHeader, fontSize = 20.sp, fontWeight = FontWeight.Bold)
}

/*
 * Holds the body of the Tafseer settings dialog, drawn with a header font loaded once at file
 * level. The caller owns three MutableState holders and passes in matching callbacks. Each control
 * writes the new value into its state first, which makes Compose recompose the control, and then
 * passes the same value to the callback. Colours come from a TafseerEemalColors instance, so one
 * layout serves both light and dark themes.
 */


// Body of the settings dialog: dark-mode switch, font-size slider
// and font-type radio list. Each control updates its state and
// forwards the new value to the matching callback.
@Composable
private fun settingsDialogContent(
    colors: TafseerEemalColors,
    fontSizeState: MutableState<Float>,
    darkModeState: MutableState<Boolean>,
    fontTypeState: MutableState<Int>,
    onDarkModeChange: (Boolean) -> Unit,
    onFontSizeChange: (Float) -> Unit,
    onFontTypeChange: (Int) -> Unit,
) {
    // spacedBy puts 16dp between direct children only, so the rows inside the nested Column keep
    // their own 8dp spacing.
    Column(
        modifier            = Modifier.fillMaxWidth().padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Dark mode
        Row(
            modifier              = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            Text("الوضع الليلي 🌙",
                color      = colors.textPrimary,
                fontSize   = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = tafseerFontHeader)
            // The switch is controlled, so it only shows its new position because onCheckedChange
            // writes darkModeState before calling onDarkModeChange.
            Switch(
                checked  = darkModeState.value,
                onCheckedChange = {
                    darkModeState.value = it
                    onDarkModeChange(it)
                },
                colors    = SwitchDefaults.colors(
                    checkedThumbColor = colors.accentGold,
                    checkedTrackColor = colors.topBarBg
                )
            )
        }
        HorizontalDivider(color = colors.borderWarm)

        // Font size
        Text("حجم الخط: ${fontSizeState.value.toInt()}",
            color      = colors.textPrimary,
            fontSize   = 16.sp,
            fontFamily = tafseerFontHeader)
        // The slider has no steps, so each drag sends fractional values such as 23.47 to
        // onFontSizeChange, always between 12 and 40.
        Slider(
            value            = fontSizeState.value,
            onValueChange    = {
                fontSizeState.value = it
                onFontSizeChange(it)
            },
            valueRange       = 12f..40f,
            colors           = SliderDefaults.colors(
                thumbColor          = colors.accentGold,
                activeTrackColor    = colors.accentGold,
                inactiveTrackColor  = colors.borderWarm
            )
        )

        // This is a child of the spaced Column, so the gap from slider to label is 16 + 8 + 16 =
        // 40dp.
        Spacer(modifier = Modifier.height(8.dp))

        // Font type selector
        Text("نوع الخط:",
            color      = colors.textPrimary,
            fontSize   = 16.sp,
            fontFamily = tafseerFontHeader)
        // Each label is paired with the integer stored in fontTypeState and passed to
        // onFontTypeChange, and the list order sets the display order.
        val fontOptions = listOf(
            "النسخ" to 0,
            "بدر"     to 1,
            "الياقوتة" to 2,
            "المهند"   to 3,
            "أدوبي"   to 4
        )
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping the row and tapping the RadioButton run the same code, so either one selects
            // the option. Choosing the option that is already selected still calls the callback
            // again.
            for ((label, value) in fontOptions) {
                Row(
                    modifier          = Modifier
                        .fillMaxWidth()
                        .clickable {
                            fontTypeState.value = value
                            onFontTypeChange(value)
                        }
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment     = Alignment.CenterVertically
                ) {
                    // The selected option's label is drawn in gold and bold, and the others in the
                    // normal text colour.
                    Text(label,
                        color      = if (fontTypeState.value == value) colors.accentGold
                        else colors.textPrimary,
                        fontSize   = 16.sp,
                        fontWeight = if (fontTypeState.value == value) FontWeight.Bold
                        else FontWeight.Normal,
                        fontFamily = tafseerFontHeader)
                    // A button is only selected when fontTypeState equals its value, so a stored
                    // value outside 0..4 leaves every button unselected.
                    RadioButton(
                        selected = fontTypeState.value == value,
                        onClick  = {
                            fontTypeState.value = value
                            onFontTypeChange(value)
                        },
                        colors   = RadioButtonDefaults.colors(
                            selectedColor = colors.accentGold
                        )
                    )
                }
            }
        }
    }
}

/*
 * Builds the tafseer reading screen as one vertical column: a top bar, an optional chip row and
 * ayah card, a lazy list of tafseer entries, and two dialogs that appear only on demand. Every
 * value shown comes from uiState, and every user action goes out through a callback parameter. The
 * only state kept here is a remembered Boolean for the search dialog. That flag is given to the
 * top-bar actions and to the search dialog's item and dismiss handlers, so opening and closing the
 * dialog go through the same value.
 */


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
    val showSearchDialog = remember { mutableStateOf(false) }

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
                showSearchDialog,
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
        if (showSearchDialog.value) {
            TafseerSearchDialog(
                searchResults = uiState.searchResults,
                isDarkMode = uiState.isDarkMode,
                onQueryChanged = onSearchQueryChanged,
                onResultSelected = { quran ->
                    selectQuranAndClose(
                        onSearchItemClick,
                        showSearchDialog,
                        quran
                    )
                },
                onDismiss = {
                    dismissAndInvoke(
                        onSearchClosed,
                        showSearchDialog
                    )
                }
            )
        }

        // Shown entirely based on uiState.showPaidPromoDialog, so the dialog stays up until the
        // caller clears that field, for example after onPaidPromoDismiss.
        if (uiState.showPaidPromoDialog) {
            PaidVersionPromoDialog(
                isDarkMode = uiState.isDarkMode,
                onBuyClicked = onPaidPromoBuyClick,
                onDismiss = onPaidPromoDismiss
            )
        }
    }
}

/*
 * Composables for the tafseer screen's top bar: a clickable title, buttons for dark mode, search
 * and settings, and a styled option label. They read state from TafseerUiState and colours from
 * TafseerEemalColors, and report actions through callbacks, except search, which sets the shared
 * showSearchState directly. All text uses the header font defined at the top of the file.
 */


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
private fun EraabChipLabel(isSelected: Boolean, palette: TafseerEemalColors, text: String) {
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

/*
 * Renders the body of a tafseer card: the ayah title from TafseerUiState in a scroll area, then a
 * row of previous and next buttons. Data flows one way, from state and colors into the UI, and
 * clicks go back out only through the onPrevious and onNext callbacks, so any change of ayah
 * happens in the caller. The one piece of local state is a scroll state shared by the title column
 * and the check that shows the more-text hint.
 */


// Card content: the scrollable ayah title, a hint when more text is below, and the navigation buttons.
@Composable
private fun AyahCardContent(
    colors: TafseerEemalColors,
    state: TafseerUiState,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // rememberScrollState keeps the scroll offset across recompositions; it is created here so
        // that both the scrolling column and the hint check below read the same state.
        val tafseerScrollState = rememberScrollState()

        // Title area limited to 140.dp, with a fading hint while it can scroll further
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 140.dp) 
        ) {
            // verticalScroll lets the column be as tall as the title, while the parent Box caps
            // what is shown at 140.dp, so longer titles scroll inside that window.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(tafseerScrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Ayah Title
                Text(
                    text = state.ayahTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.topBarTitle,
                    fontSize = 24.sp,
                    fontFamily = tafseerFontQuran,
                    textAlign = TextAlign.Center
                )
            }
            
            // canScrollForward is observable state, so this block recomposes as the user scrolls.
            // For example, a 200.dp title in the 140.dp window shows the hint until it is scrolled
            // 60.dp, then hides it; a title shorter than 140.dp never shows it.
            if (tafseerScrollState.canScrollForward) {
                // Declared after the scrolling column, so it draws on top of the title's bottom
                // 24.dp, fading from transparent into colors.ayahCardBg.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(24.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, colors.ayahCardBg)
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "▼ لأعلى للمزيد",
                        color = colors.accentGold,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = tafseerFontYaqoota
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Navigation Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The click is only forwarded; nothing here checks whether a previous ayah exists.
            TextButton(onClick = onPrevious) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "السابق",
                        color = colors.accentGold,
                        fontSize = 16.sp,
                        fontFamily = tafseerFontYaqoota
                    )
                    // AutoMirrored icons flip with layout direction, so in a right-to-left layout
                    // this forward arrow points left. Size then padding leaves 12.dp of width for
                    // the glyph inside the 16.dp box.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = null,
                        tint = colors.accentGold,
                        modifier = Modifier.size(16.dp).padding(start = 4.dp)
                    )
                }
            }

            // With SpaceBetween, this second button sits at the opposite edge from the previous
            // button, whichever way the layout runs.
            TextButton(onClick = onNext) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = colors.accentGold,
                        modifier = Modifier.size(16.dp).padding(end = 4.dp)
                    )
                    Text(
                        "التالي",
                        color = colors.accentGold,
                        fontSize = 16.sp,
                        fontFamily = tafseerFontYaqoota
                    )
                }
            }
        }
    }
}
