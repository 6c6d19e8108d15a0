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

// Change handlers for the settings dialog controls and the dialog's close button.

// ═══════════════════════════════════════════════════════════════════
// CONTROL HANDLERS
// ═══════════════════════════════════════════════════════════════════

/** Updates a Boolean state and invokes the change callback immediately. */
private fun onBooleanChanged(onChange: (Boolean) -> Unit, state: MutableState<Boolean>, value: Boolean) {
    setBooleanState(state, value)
    onChange(value)
}

/** Updates a Float (slider) state and invokes the change callback, converting to Int. */
private fun onFloatChanged(onChange: (Int) -> Unit, state: MutableState<Float>, value: Float) {
    setFloatState(state, value)
    // toInt truncates toward zero, so a slider value of 14.7 reaches the callback as 14 while the
    // state still holds 14.7.
    onChange(value.toInt())
}

/** Updates the first Int (combo) state and invokes the change callback immediately. */
private fun onIntChangedFirst(index: Int, onChange: (Int) -> Unit, state: MutableState<Int>) {
    setIntState(state, index)
    onChange(index)
}

/** Updates the second Int (combo) state and invokes the change callback immediately. */
private fun onIntChangedSecond(index: Int, onChange: (Int) -> Unit, state: MutableState<Int>) {
    setIntState(state, index)
    onChange(index)
}

/** The dialog's close button. */
@Composable
private fun dialogTextButton(onDismiss: () -> Unit, c: TafseerEemalColors) {
    TextButton(onClick = onDismiss) {
        // The label is drawn with the header font family declared below.
        Text("إغلاق", color = c.accentGold, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = tafseerFontHeader)
    }
}

/**
 * Built once at file level and reused by every composition of the close button, rather than
 * created on each recomposition.
 */
private val tafseerFontHeader = FontFamily(Font(R.font.font_header))
