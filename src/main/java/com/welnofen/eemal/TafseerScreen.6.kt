/*
 * Holds the body of the Tafseer settings dialog, drawn with a header font loaded once at file
 * level. The caller owns three MutableState holders and passes in matching callbacks. Each control
 * writes the new value into its state first, which makes Compose recompose the control, and then
 * passes the same value to the callback. Colours come from a TafseerEemalColors instance, so one
 * layout serves both light and dark themes.
 */
package com.welnofen.eemal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Built once for the file and shared by every Text in the dialog, so the font resource is not
 * looked up again on each recomposition.
 */
private val tafseerFontHeader = FontFamily(Font(R.font.font_header))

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
            "المهند" to 0,
            "بدر"     to 1,
            "الياقوتة" to 2,
            "النسخ"   to 3,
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
