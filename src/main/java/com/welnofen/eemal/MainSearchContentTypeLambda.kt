/*
 * Adapts a per-Quran content-type function into a lookup by index into items, and its results may
 * be null.
 */
package com.welnofen.eemal

class MainSearchContentTypeLambda(
    private val contentType: (Quran) -> Any?,
    private val items: List<Quran>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
