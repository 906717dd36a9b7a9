/*
 * Lays items out vertically and, after every scroll, enlarges each child according to its distance
 * from the list's vertical middle. Once a layout pass completes, it recenters the item at
 * focusPosition. Scaling happens in applyScale, which is called only from scrollVerticallyBy, and
 * the tag of the child nearest the middle is logged as the category in focus.
 */
package com.minenia.unixplay.iptv.channels

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(context: Context, private val focusPosition: Int) :
    LinearLayoutManager(context) {

    /**
     * Peak extra scale: a child exactly at the middle reaches 1.75.
     */
    private val mShrinkAmount = 0.75f
    /**
     * Fraction of half the height over which the zoom fades back to 1.
     */
    private val mShrinkDistance = 0.9f

    init {
        Log.d("CenterZoomLayoutManager", "Constructor called")
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        applyScale()
        Log.d("CenterZoomLayoutManager", "scrollVerticallyBy called. Scrolled by: $scrolled")
        return scrolled
    }

    private fun applyScale() {
        Log.d("CenterZoomLayoutManager", "Applying scale...")
        val midpoint = height / 2f
        var closestChild: View? = null
        var smallestDistance = Float.MAX_VALUE

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child != null) {
                val childTop = getDecoratedTop(child)
                val childBottom = getDecoratedBottom(child)
                val childCenter = (childTop + childBottom) / 2f
                val distanceFromCenter = abs(midpoint - childCenter)
                Log.d(
                    "CenterZoomLayoutManager",
                    "Child $i, Distance from midpoint: $distanceFromCenter"
                )

                if (distanceFromCenter < smallestDistance) {
                    smallestDistance = distanceFromCenter
                    closestChild = child
                }

                // Distance is capped at 0.9 × midpoint, so scale ranges from 1 to 1.75. With
                // height 1000, midpoint 500 and a cap of 450, a child 225 px away gets 1 + 0.75 ×
                // 0.5 = 1.375, and any child 450 px or farther away gets 1.
                val d = min(mShrinkDistance * midpoint, distanceFromCenter)
                val scale =
                    1f + mShrinkAmount * (1 - d / (mShrinkDistance * midpoint)) // Adjusted to have 1 as base scale
                child.scaleX = scale
                child.scaleY = scale
                Log.d("CenterZoomLayoutManager", "Child $i, Scale: $scale")
            }
        }

        // Identifica o nome da categoria que está no centro
        closestChild?.let {
            it.tag?.let { name ->
                Log.d("FocusCategory", "Category in focus: $name")
            }
        }
    }

    /**
     * Runs after each layout pass, but only when the focus item is laid out and has a measured
     * height. The offset (height − itemHeight) / 2 places that item's center at the middle; for
     * example, a height of 1000 and an item height of 100 give an offset of 450.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val focusView = findViewByPosition(focusPosition)
        focusView?.let {
            val itemHeight = getDecoratedMeasuredHeight(it)
            if (itemHeight > 0) {
                val offset = (height - itemHeight) / 2
                scrollToPositionWithOffset(focusPosition, offset)
            }
        }
    }
}
