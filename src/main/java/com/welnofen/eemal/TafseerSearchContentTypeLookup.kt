/*
 * Maps a list index to the content type of the Quran entry at that index; an index outside items
 * throws.
 */
package com.welnofen.eemal

internal class TafseerSearchContentTypeLookup(
    val contentType: (Quran) -> Any?,
    val items: List<Quran>
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
