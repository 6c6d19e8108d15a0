/*
 * Adapts a per-Quran key function into a lookup by index into items.
 */
package com.welnofen.eemal

class MainSearchKeyLambda(
    private val key: (Quran) -> Any,
    private val items: List<Quran>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
