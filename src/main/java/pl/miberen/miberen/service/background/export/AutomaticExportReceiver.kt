/*
 * Receives the automatic export broadcast and hands it to AutomaticExportManager, which decides
 * whether an export is due.
 */
package pl.miberen.miberen.service.background.export

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import timber.log.Timber

class AutomaticExportReceiver @Inject constructor() : BroadcastReceiver() {

    @Inject
    lateinit var automaticExportManager: AutomaticExportManager

    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("Received Automatic Export Event")
        // Runs on the thread delivering the broadcast.
        automaticExportManager.handle()
    }
}
