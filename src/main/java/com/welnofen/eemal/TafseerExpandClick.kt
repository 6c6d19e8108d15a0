/*
 * Click handler usable as a no-argument lambda that writes back the negation of the shared
 * expanded flag.
 */
package com.welnofen.eemal

import androidx.compose.runtime.MutableState

internal class TafseerExpandClick(
    private val isLongText: Boolean,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Short text ignores the click.
        if (this.isLongText) {
            this.expanded.value = !this.expanded.value
        }
    }
}
