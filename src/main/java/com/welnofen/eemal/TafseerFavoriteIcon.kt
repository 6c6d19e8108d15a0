/*
 * Composable that draws a 24 dp favorite icon whose drawable is picked from the shared favorite
 * flag.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class TafseerFavoriteIcon(
    private val isFav: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // A true flag selects the on drawable, false the off drawable.
        val icon = if (this.isFav.value) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off

        // Unspecified tint keeps the drawable's own colors instead of applying the content color.
        Icon(
            painter = painterResource(icon),
            contentDescription = "Favorite",
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
    }
}
