/*
 * Restarts the Bluetooth scanner for a list of saved sensors and forwards only their results into
 * the use case's channel. run stops the scanner, waits briefly, then starts it with the saved
 * sensors' serials and the encryption keys. Each result whose sensor equals one in the saved list
 * is sent from a coroutine on the pool dispatcher. A scanner error closes the channel with that
 * throwable.
 */
package pl.miberen.miberen.domain.usecase.bluetooth

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.model.SensorWithMeasurements
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.ChannelUseCaseWithParameter

class StartBluetoothScanUseCase @Inject constructor(
    private val poolSchedulerProvider: PoolDispatcherProvider,
    mainSchedulerProvider: MainDispatcherProvider,
    private val bluetoothScanner: BluetoothScanner,
) : ChannelUseCaseWithParameter<StartBluetoothScanUseCase.Params, SensorWithMeasurements>(
    poolSchedulerProvider.provide(), mainSchedulerProvider.provide()
) {

    /**
     * savedSensors supplies the serials given to the scanner and also filters the results;
     * encryptionKeys defaults to an empty map.
     */
    data class Params(val savedSensors: List<Sensor>, val encryptionKeys: Map<String, String> = emptyMap())

    @ExperimentalCoroutinesApi
    override suspend fun run(
        scope: CoroutineScope,
        parameter: Params,
        channel: Channel<SensorWithMeasurements>,
    ) {
        /**
         * Captured once, so the callback filters against this same list for the whole scan.
         */
        val savedSensors = parameter.savedSensors

        /**
         * A closed channel means no scan is started at all.
         */
        if (channel.isClosedForSend) {
            return
        }

        bluetoothScanner.stopScan()
        // Give the scanner a moment to stop before restarting it
        delay(100L)

        bluetoothScanner.startScan(savedSensors.map {
            it.serial
        }, parameter.encryptionKeys,
            object : BluetoothScanner.Callback {
                override fun onError(throwable: Throwable) {
                    channel.close(throwable)
                }

                override fun onResult(sensorWithMeasurements: SensorWithMeasurements) {
                    // contains relies on Sensor equality, so a result passes only if its sensor
                    // equals a saved one; with an empty saved list, every result is dropped.
                    if (savedSensors.contains(sensorWithMeasurements.sensor)) {
                        scope.launch(poolSchedulerProvider.provide()) {
                            try {
                                // send throws once the channel is closed; the catch swallows only
                                // that case and rethrows any other failure, such as cancellation
                                // while the channel is still open.
                                channel.send(sensorWithMeasurements)
                            } catch (e: Throwable) {
                                // A result that arrives after the channel is closed is dropped.
                                if (!channel.isClosedForSend) throw e
                            }
                        }
                    }
                }
            })
    }

}
