/*
 * Reports power changes with a delay: a power loss is held for a set time, and a power return in
 * that window cancels it and sends nothing. The report itself runs on the Default dispatcher, and
 * any exception is logged.
 */
package pl.miberen.miberen.service.background.power

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.miberen.miberen.utils.Configuration
import timber.log.Timber

class PowerSupplyManager @Inject constructor(
    private val powerNotificationManager: PowerNotificationManager
) {
    private var scheduledTask: Job? = null

    private fun notifyPowerSupply(isPowerBack: Boolean) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                powerNotificationManager.notifyPowerSupply(isPowerBack)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun handle(isPowerBack: Boolean) {
        // A null task counts as already notified, so the first power-back reports. Example: loss,
        // then return before the delay ends, leaves the task incomplete, so it is cancelled and no
        // return is sent.
        val wasPreviouslyNotified = scheduledTask?.isCompleted ?: true
        if (!wasPreviouslyNotified) {
            scheduledTask?.cancel()
        }

        if (isPowerBack) {
            if (wasPreviouslyNotified) {
                notifyPowerSupply(true)
            }
        } else {
            // Power loss is reported only after a delay, so a quick return of power cancels it
            scheduledTask = GlobalScope.launch {
                delay(Configuration.POWER_SUPPLY_NOTIFICATION_DELAY)
                // Switches to Main before launching the report on Default.
                launch(context = Dispatchers.Main) {
                    notifyPowerSupply(false)
                }
            }
        }
    }
}
