/*
 * Forwards the system's charger plug and unplug broadcasts to PowerSupplyManager, passing true for
 * connected and false for disconnected.
 */
package pl.miberen.miberen.service.background.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import javax.inject.Inject

class PowerSupplyReceiver
@Inject constructor() : BroadcastReceiver() {

    @Inject
    lateinit var powerSupplyManager: PowerSupplyManager

    override fun onReceive(context: Context, intent: Intent?) {

        // A null intent or any other action is ignored, and nothing is forwarded.
        when (intent?.action) {
            Intent.ACTION_POWER_CONNECTED -> powerSupplyManager.handle(true)
            Intent.ACTION_POWER_DISCONNECTED -> powerSupplyManager.handle(false)
        }

    }
}
