/*
 * Immutable record holding a title, details and sura/ayah numbers; each get_ method returns its
 * matching property.
 */
package com.welnofen.eemal

data class History(
    val title: String?,
    val details: String?,
    val sura: Int,
    val ayah: Int
) {
    fun get_title(): String? {
        return this.title
    }

    fun get_details(): String? {
        return this.details
    }

    fun get_sura(): Int {
        return this.sura
    }

    fun get_ayah(): Int {
        return this.ayah
    }
}
