/*
 * Click handler that writes the negated favorite flag first, then hands its bound History to the
 * supplied callback.
 */
package com.welnofen.eemal

import androidx.compose.runtime.MutableState

internal class TafseerFavoriteClick(
    private val onFavoriteClick: (History) -> Unit,
    private val history: History,
    private val isFav: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        this.isFav.value = !this.isFav.value
        this.onFavoriteClick(this.history)
    }
}
