package com.minenia.unixplay.iptv.main

import android.widget.TextView
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    @Test fun opensFromItsLayoutWithTheFreePane() {
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        assertEquals("Canais", activity.findViewById<TextView>(R.id.item1).text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is FreeFragment)
    }
}
