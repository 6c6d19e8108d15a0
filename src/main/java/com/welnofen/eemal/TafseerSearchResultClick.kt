/*
 * Adapts onResultSelected into a no-argument click handler bound to one Quran entry.
 */
package com.welnofen.eemal

private class TafseerSearchResultClick(
    val onResultSelected: (Quran) -> Unit,
    val quran           : Quran
) : () -> Unit
{
    override fun invoke() {
        onResultSelected(quran)
    }
}
