/*
 * Click handler forwarding its bound History to the share callback, changing no state.
 */
package com.welnofen.eemal

internal class TafseerShareClick(
    private val onShareClick: (History) -> Unit,
    private val history: History,
) : () -> Unit {
    override fun invoke() {
        this.onShareClick(this.history)
    }
}
