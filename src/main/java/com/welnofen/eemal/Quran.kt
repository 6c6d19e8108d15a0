/*
 * Holds one ayah record: id, plain and harakah text, surah and ayah numbers, surah name and page.
 */
package com.welnofen.eemal

data class Quran(
    val docid: Int,
    val ayahText: String?,
    val surahNum: String?,
    val ayahNum: String?,
    val surahName: String?,
    val pageNo: Int,
    val ayahTextHarakah: String?
) {
    /**
     * Snake-case getters return the matching properties unchanged.
     */
    fun get_docid() = docid
    fun get_ayah_text() = ayahText
    fun get_ayah_text_harakah() = ayahTextHarakah
    fun get_ayah_num() = ayahNum
    fun get_surah_num() = surahNum
    fun get_surah_name() = surahName
    fun get_page_no() = pageNo
}
