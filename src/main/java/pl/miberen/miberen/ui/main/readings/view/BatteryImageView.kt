package pl.miberen.miberen.ui.main.readings.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView

/**
 * Battery status icon that blinks when the battery is low.
 */

class BatteryImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private lateinit var blinkanimation: AlphaAnimation

    init {
        prepareAlphaAnimation()
    }

    private fun prepareAlphaAnimation() {
        // Fades from fully opaque to transparent and back. With REVERSE and INFINITE, one full
        // blink takes two periods (400 ms).
        blinkanimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = ANIMATION_PERIOD
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

    }

    /**
     * Updates view state
     * Depending on isBatteryOk value
     * - when the battery is not ok shows the image and starts blinking
     * - when the battery is ok hides the image and stops blinking
     */
    fun update(isBatteryOk: Boolean) {
        if (isBatteryOk) {
            // Cancel and reset so a later startAnimation starts again from the animation's
            // beginning.
            blinkanimation.cancel()
            blinkanimation.reset()
            visibility = GONE
        } else {
            visibility = VISIBLE
            startAnimation(blinkanimation)
        }
    }

    companion object {
        /**
         * Length of one fade direction, in milliseconds.
         */
        private const val ANIMATION_PERIOD = 200L
    }
}
