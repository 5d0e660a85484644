/*
 * Shows the report layout even over the lock screen, turning the display on and keeping it lit,
 * then closes itself after a short delay.
 */
package pl.miberen.miberen.ui.report

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import pl.miberen.miberen.R

class ReportActivity : Activity() {

    private val handler by lazy { Handler() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        with(window) {
            addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }

        // Closes the screen 3000 ms after creation, with no user action needed.
        handler.postDelayed({
            finish()
        }, 3000)
    }
}
