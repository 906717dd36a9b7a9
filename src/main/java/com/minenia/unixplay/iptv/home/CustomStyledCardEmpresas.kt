/*
 * Wraps composable content in a Material 3 card with 8 dp rounded corners, painted with a vertical
 * gradient from the background_canais color resource at the top to black at the bottom. The card's
 * own container is transparent so the gradient shows through.
 */
package com.minenia.unixplay.iptv.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.minenia.unixplay.R

@Composable
fun CustomStyledCardEmpresas(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val gradient = Brush.verticalGradient(
        colors =
        listOf(
            colorResource(id = R.color.background_canais),
            colorResource(id = R.color.black)
        )
    )
    // The border follows the card's rounded shape but is transparent, so it draws nothing.
    Card(
        modifier = modifier
            .border(2.dp, Color.Transparent, shape = RoundedCornerShape(8.dp))
            .background(brush = gradient),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        content()
    }
}
