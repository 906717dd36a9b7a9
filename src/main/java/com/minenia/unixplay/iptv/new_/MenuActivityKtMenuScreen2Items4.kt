package com.minenia.unixplay.iptv.new_

import androidx.annotation.NonNull
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

class MenuActivityKtMenuScreen2Items4 : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    constructor(`$items`: List<Triple<Int, String, Boolean>>, `$fontSize`: TextUnit) {
        this.`$items` = `$items`
        this.`$fontSize` = `$fontSize`
    }

    private final var `$items`: List<Triple<Int, String, Boolean>>

    @NonNull()
    private final var `$fontSize`: TextUnit

    @Composable()
    public override fun invoke(@NonNull() `$this$items`: LazyItemScope,
    index: Int, @NonNull() `$composer`: Composer, present: Int) {
        val item: Triple<Int, String, Boolean> = `$items`.get(index)
        val icon = item.component1()
        val label = item.component2()
        val hasArrow = item.component3()

        CardItem(
            iconResId = icon,
            label = label,
            fontSize = `$fontSize`,
            hasArrow = hasArrow,
            modifier = Modifier.width(220.dp).padding(end = 8.dp)
        );
    }
}
