/*
 * Immutable snapshot of the screen's titles, tafseer and search lists and display settings; every
 * field has a default.
 */
package com.welnofen.eemal

data class TafseerUiState(
    val ayahTitle: String = "",
    val ayahSurahTitle: String = "",
    val tafseerList: List<History> = emptyList(),
    val searchResults: List<Quran> = emptyList(),
    val isSearchActive: Boolean = false,
    val fontSize: Int = 17,
    val eraabType: Int = 1,
    val fontType: Int = 3,
    val isDarkMode: Boolean = false,
    val showPaidPromoDialog: Boolean = false,
    val mp3Path: String = ""
)
