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
 * textSecondary and accent, and FactRow reads accent and onBackground.
 */
data class TafseerEemalColors(
    val background: Color,
    val surface: Color,
    val surfaceCard: Color,
    val onBackground: Color,
    val onSurface: Color,
    val textSecondary: Color,
    val accent: Color,
    val divider: Color,
    val inputBackground: Color,
    val statusBar: Color,
)

/**
 * Chooses one of two fixed palettes per call. The dialog fills with surfaceCard and FactRow writes
 * onBackground on top of it, so in each palette those two have to stay legible against each other:
 * dark green with cream in light mode, near-black green with gold in dark mode.
 */
fun getTafseerEemalColors(isDarkMode: Boolean): TafseerEemalColors = if (isDarkMode) {
    TafseerEemalColors(
        background = Color(0xFF121614),
        surface = Color(0xFF1C221E),
        surfaceCard = Color(0xFF0A2613),
        onBackground = Color(0xFFE5C158),
        onSurface = Color(0xFFE5C158),
        textSecondary = Color(0xFF2B3630),
        accent = Color(0xFFE8E4DC),
        divider = Color(0xFF9EABA2),
        inputBackground = Color(0xFF222C27),
        statusBar = Color(0xFF0A2613),
    )
} else {
    TafseerEemalColors(
        background = Color(0xFFF7F4EC),
        surface = Color(0xFFFAF7F0),
        surfaceCard = Color(0xFF0F381D),
        onBackground = Color(0xFFF8F2E2),
        onSurface = Color(0xFFC5A059),
        textSecondary = Color(0xFFE6DFD3),
        accent = Color(0xFF223028),
        divider = Color(0xFF5A6B60),
        inputBackground = Color(0xFFF2ECE0),
        statusBar = Color(0xFF0F381D),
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
        val findingRegext ="""(\uFD3F)([^\uFD3E]+)(\uFD3E)"""
        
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
        for (match in Regex(findingRegext).findAll(standardized)) {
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
                Text("إغلاق", style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 14.sp), color = colors.textSecondary)
            }
        },
        title = {
            Text(
                text = "نسخة فائقة الجودة",
                style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 22.sp, fontWeight = FontWeight.Bold),
                color = colors.accent,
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
            tint = colors.accent,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Center) {
            Text(
                text = text,
                style = TextStyle(fontFamily = tafseerFontHeader, fontSize = 16.sp),
                color = colors.onBackground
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
