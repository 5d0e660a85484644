/*
 * Restarts the Bluetooth scanner and forwards each result it reports into the use case's channel
 * while that channel is open. run stops the scanner, waits briefly, then starts it with an empty
 * serial list and the given encryption keys. The callback sends each result from a coroutine
 * launched on the pool dispatcher, and a scanner error closes the channel with that throwable.
 */
package pl.miberen.miberen.domain.usecase.bluetooth

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner
import pl.miberen.miberen.domain.model.SensorWithMeasurements
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.ChannelUseCaseWithParameter

class StartBluetoothScanForAllUseCase @Inject constructor(
    private val poolSchedulerProvider: PoolDispatcherProvider,
    mainSchedulerProvider: MainDispatcherProvider,
    private val bluetoothScanner: BluetoothScanner,
) : ChannelUseCaseWithParameter<StartBluetoothScanForAllUseCase.Params, SensorWithMeasurements>(
    poolSchedulerProvider.provide(), mainSchedulerProvider.provide()
) {

    /**
     * The keys are handed to the scanner unchanged and default to an empty map.
     */
    data class Params(val encryptionKeys: Map<String, String> = emptyMap())

    @ExperimentalCoroutinesApi
    override suspend fun run(
        scope: CoroutineScope,
        parameter: Params,
        channel: Channel<SensorWithMeasurements>,
    ) {
        /**
         * If the channel is already closed, the scanner is neither stopped nor restarted.
         */
        if (channel.isClosedForSend) {
            return
        }

        bluetoothScanner.stopScan()
        // Give the scanner a moment to stop before restarting it
        delay(100L)

        bluetoothScanner.startScan(
            emptyList(), parameter.encryptionKeys,
            object : BluetoothScanner.Callback {
                override fun onError(throwable: Throwable) {
                    // Closing with the throwable makes it the failure cause seen by the channel's
                    // receivers.
                    channel.close(throwable)
                }

                override fun onResult(sensorWithMeasurements: SensorWithMeasurements) {
                    if (!channel.isClosedForSend) {
                        // onResult is not a suspend function, so send, which can suspend until a
                        // receiver takes the value, runs in its own coroutine in the caller's
                        // scope.
                        scope.launch(poolSchedulerProvider.provide()) {
                            channel.send(sensorWithMeasurements)
                        }
                    }
                }
            })
    }

}
