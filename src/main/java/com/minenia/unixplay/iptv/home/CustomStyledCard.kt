/*
 * Wraps any composable content in a Material 3 card with 8 dp rounded corners and a fully
 * transparent container, so only the content itself shows.
 */
package com.minenia.unixplay.iptv.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CustomStyledCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier comes first in the chain; the border and background added after it are
    // transparent and draw nothing.
    Card(
        modifier = modifier
            .border(2.dp, Color.Transparent)
            .background(Color.Transparent),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        content()
    }
}
