/*
 * Extends RecyclerView so that the list's own touch handling is turned off, while layout and
 * adapters work as usual.
 */
package pl.miberen.miberen.ui.main.readings.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler view that ignores all touch events.
 */
class UntouchableRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, style: Int = 0
) : RecyclerView(context, attrs, style) {
    /**
     * Returning false for every event, null included, means this view never consumes a touch, so
     * dragging does not scroll it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean = false
}
