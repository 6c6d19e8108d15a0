/*
 * Provides two reusable composable lambdas: an Arabic placeholder text for a search field, and a
 * 24 dp gray share icon loaded from the share drawable.
 */
package com.welnofen.eemal

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsTafseerScreen {

    val searchHintText: @Composable (() -> Unit) = @Composable {
        Text(text = "اكتب كلمة البحث هنا...")
    }

    val shareIcon: @Composable (() -> Unit) = @Composable {
        val painter = painterResource(id = R.drawable.share)
        androidx.compose.material3.Icon(
            painter = painter,
            contentDescription = "Share",
            modifier = androidx.compose.ui.Modifier.size(24.dp),
            tint = androidx.compose.ui.graphics.Color.Gray
        )
    }
}
