/*
 * Text view that colors its compound drawables and text with one tint. Built from XML, it reads a
 * tint and four drawables from the View styleable, tints them and sets them as start, top, end and
 * bottom. setColor later retints every drawable and the text. The tint field is shared state:
 * setDrawableStart reads it, so icons added by showMeasurement match the last color set.
 */
package pl.miberen.miberen.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

import pl.miberen.miberen.R
import pl.miberen.miberen.utils.extensions.convertDpToPixel

class TextView : AppCompatTextView {

    /**
     * Built from code, no attributes are read, so tint stays 0 until setColor is called.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    var tint: Int = 0

    @Suppress("DEPRECATION")
    @SuppressLint("CustomViewStyleable")
    private fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.View)
        // Falls back to the current text color when the attribute is absent.
        tint = typedArray.getColor(5, currentTextColor)
        val startDrawable: Drawable?
        val topDrawable: Drawable?
        val endDrawable: Drawable?
        val bottomDrawable: Drawable?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startDrawable = typedArray.getDrawable(4)
            topDrawable = typedArray.getDrawable(3)
            endDrawable = typedArray.getDrawable(2)
            bottomDrawable = typedArray.getDrawable(6)
        } else {
            val startDrawableId = typedArray.getResourceId(4, -1)
            val topDrawableId = typedArray.getResourceId(3, -1)
            val endDrawableId = typedArray.getResourceId(2, -1)
            val bottomDrawableId = typedArray.getResourceId(6, -1)
            startDrawable = if (startDrawableId != -1) AppCompatResources.getDrawable(context, startDrawableId) else null
            topDrawable = if (topDrawableId != -1) AppCompatResources.getDrawable(context, topDrawableId) else null
            endDrawable = if (endDrawableId != -1) AppCompatResources.getDrawable(context, endDrawableId) else null
            bottomDrawable = if (bottomDrawableId != -1) AppCompatResources.getDrawable(context, bottomDrawableId) else null
        }

        // SRC_ATOP keeps each drawable's shape and paints its visible pixels with the tint.
        startDrawable?.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        bottomDrawable?.let { it.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP) }
        topDrawable?.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        endDrawable?.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)

        setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, topDrawable, endDrawable, bottomDrawable)
        // Recycled only after every value has been read.
        typedArray.recycle()
    }

    /**
     * Replaces all four compound drawables, so top, end and bottom are cleared.
     */
    private fun setDrawableStart(@DrawableRes resId: Int) {
        val drawable = AppCompatResources.getDrawable(context, resId)
        drawable?.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setColor(@ColorInt color: Int) {
        tint = color
        // The array always holds four entries in start, top, end, bottom order, so indices 0 to 3
        // below all exist.
        val oldCompounds = compoundDrawablesRelative
        val compoundDrawables = ArrayList<Drawable?>(oldCompounds.size)
        for (i in oldCompounds.indices) {
            // mutate gives each drawable its own state so the filter does not recolor other users
            // of the same resource; empty slots stay null.
            compoundDrawables.add(oldCompounds[i] ?.mutate() ?.apply { setColorFilter(color, PorterDuff.Mode.SRC_ATOP) })
        }

        setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
        setTextColor(color)
    }

    fun showMeasurement(label: String, iconId: Int, padding: Float) {
        setText(label)
        setDrawableStart(iconId)
        // padding is given in dp, converted to pixels, then truncated by toInt.
        compoundDrawablePadding = context.convertDpToPixel(padding).toInt()
        visibility = View.VISIBLE
    }
}
