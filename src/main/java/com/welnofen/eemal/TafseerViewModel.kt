/*
 * Keeps one TafseerUiState in a MutableStateFlow and exposes it read-only; every setter replaces
 * the whole state with a copy changing one or two fields, so collectors of uiState see each change
 * as a new value.
 */
package com.welnofen.eemal

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TafseerViewModel : ViewModel() {
    /**
     * Starts from the defaulted state, for example fontSize 17 and dark mode off.
     */
    private val _uiState = MutableStateFlow(TafseerUiState())
    val uiState: StateFlow<TafseerUiState> = _uiState.asStateFlow()

    fun updateAyahTitle(title: String) {
        _uiState.value = _uiState.value.copy(ayahTitle = title)
    }

    fun updateSurahTitle(title: String) {
        _uiState.value = _uiState.value.copy(ayahSurahTitle = title)
    }

    fun updateTafseerList(list: List<History>) {
        _uiState.value = _uiState.value.copy(tafseerList = list)
    }

    fun updateSearchResults(list: List<Quran>) {
        // A non-empty result list turns search on and an empty one turns it off, so callers need
        // not also call setSearchActive.
        _uiState.value = _uiState.value.copy(searchResults = list, isSearchActive = list.isNotEmpty())
    }

    fun setSearchActive(active: Boolean) {
        _uiState.value = _uiState.value.copy(isSearchActive = active)
    }

    fun setFontSize(size: Int) {
        _uiState.value = _uiState.value.copy(fontSize = size)
    }

    fun setEraabType(type: Int) {
        _uiState.value = _uiState.value.copy(eraabType = type)
    }

    fun setFontType(type: Int) {
        _uiState.value = _uiState.value.copy(fontType = type)
    }

    fun setDarkMode(darkMode: Boolean) {
        _uiState.value = _uiState.value.copy(isDarkMode = darkMode)
    }
    
    fun setPaidPromoShow(show: Boolean) {
        _uiState.value = _uiState.value.copy(showPaidPromoDialog = show)
    }
}
