/*
 * Forwards any launch of this screen to the main activity, which it opens in a fresh task.
 */
package pl.miberen.miberen.ui.sms

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import pl.miberen.miberen.ui.main.MainActivity

import timber.log.Timber

class ComposeSmsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("Redirecting to Main Activity")
        val intent = Intent(application, MainActivity::class.java)
        // Together these flags start the main activity in a task emptied of its earlier
        // activities.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)
    }
}
