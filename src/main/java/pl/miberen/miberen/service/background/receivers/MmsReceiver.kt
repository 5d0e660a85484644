/*
 * Accepts incoming MMS broadcasts and only logs them, so no message content is read or passed on.
 */
package pl.miberen.miberen.service.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

class MmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // MMS messages are not processed
        Timber.i("Received MMS. Ignoring.")
    }
}
