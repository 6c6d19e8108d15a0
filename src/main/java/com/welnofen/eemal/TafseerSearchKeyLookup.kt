/*
 * Maps a list index to the key computed for the Quran entry at that position.
 */
package com.welnofen.eemal

internal class TafseerSearchKeyLookup(
    val key: (Quran) -> Any,
    val items: List<Quran>
) : (Int) -> Any
{
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
