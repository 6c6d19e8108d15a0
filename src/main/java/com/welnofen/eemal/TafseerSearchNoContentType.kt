/*
 * Returns null for every Quran entry, so all search items share one content type.
 */
package com.welnofen.eemal

internal object TafseerSearchNoContentType : (Quran) -> Nothing?
{
    override fun invoke(quran: Quran): Nothing? {
        return null
    }
}
