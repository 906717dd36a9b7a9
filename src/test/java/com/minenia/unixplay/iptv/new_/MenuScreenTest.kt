package com.minenia.unixplay.iptv.new_

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import com.minenia.unixplay.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuScreenTest {
    @Test fun composesItsMenuAndCardsAndFocusShowsTheMenuLabels() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MenuScreenPreview() }
        Host.runFor(500)
        val texts = Host.composed(activity).map { it.first }
        assertEquals("NOS CINEMAS", texts.first { it.isNotEmpty() })
        assertTrue(texts.containsAll(listOf("SAGAS", "POR GÊNERO")))
        assertFalse("Filmes" in texts)

        val focusable = Host.composed(activity).map { it.second }.filter { SemanticsActions.RequestFocus in it.config }
        focusable.first().config[SemanticsActions.RequestFocus].action!!()
        Host.runFor(500)
        assertTrue(Host.composed(activity).map { it.first }.containsAll(listOf("TV    ", "Filmes", "Séries", "Kids  ", "Conta ")))
    }
}
