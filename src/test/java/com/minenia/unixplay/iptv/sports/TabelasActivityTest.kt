package com.minenia.unixplay.iptv.sports

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabelasActivityTest {
    @Test fun opensFromItsLayoutWithThePinnedIds() {
        val activity = Robolectric.buildActivity(TabelasActivity::class.java).setup().get()
        assertEquals(R.layout.activity_tabela, activity.resources.getIdentifier("activity_tabela", "layout", activity.packageName))
        assertTrue(activity.findViewById<ImageView>(R.id.loadingImageView).drawable is AnimationDrawable)
        assertTrue(activity.findViewById<RecyclerView>(R.id.recyclerViewLeft).layoutManager != null)
    }
}
