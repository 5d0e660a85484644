/*
 * Runs a firmware update over a BLE connection as a state machine on a shared FirmwareUpdate
 * context, which holds the device address, a nonce and the firmware source. configureTransitions
 * binds a handler to each state, and createTransitions sets which event moves the machine into
 * which state. Most command stages share one shape: a REQUEST state writes, its READ_RESPONSE
 * state is entered on CHARACTERISTIC_WRITE, and its CHECK_RESPONSE state is entered on
 * CHARACTERISTIC_READ. The event raised after the check then picks the branch. When the machine
 * succeeds, onSuccess fires the stored completion callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;
import java.io.InputStream;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;

import static pl.miberen.sdk.statemachine.StateMachine.initialState;
import static pl.miberen.sdk.connection.steps.ConnectionState.*;
import static pl.miberen.sdk.connection.steps.FirmwareUpdateState.*;

/**
 * Bluetooth Low Energy connection for sending commands.
 */
class FirmwareUpdateSession extends ConnectionOperation<FirmwareUpdate> {
    /**
     * Used only in onSuccess. Progress and errors go through the callbacks handed to the
     * superclass.
     */
    private final OnConnectionCompleteCallback completeCallback;

    /**
     * Builds the update context from a firmware file, reading the address from the BluetoothDevice
     * during construction.
     */
    FirmwareUpdateSession(Context context,
                          BluetoothDevice device,
                          OnProgressCallback onProgressCallback,
                          OnErrorCallback onErrorCallback,
                          OnConnectionCompleteCallback callback,
                          int nonce,
                          File firmwareFile) {
        super(context,
                device,
                onProgressCallback,
                onErrorCallback,
                new FirmwareUpdate(
                        device.getAddress(),
                        nonce,
                        firmwareFile));
        completeCallback = callback;
    }

    /**
     * Same as the file constructor, but the firmware arrives as two streams, a bin stream and a
     * JSON stream, and both are passed to FirmwareUpdate.
     */
    FirmwareUpdateSession(Context context,
                          BluetoothDevice device,
                          OnProgressCallback onProgressCallback,
                          OnErrorCallback onErrorCallback,
                          OnConnectionCompleteCallback callback,
                          int nonce,
                          InputStream firmwareBin,
                          InputStream firmwareJson) {
        super(context,
                device,
                onProgressCallback,
                onErrorCallback,
                new FirmwareUpdate(
                        device.getAddress(),
                        nonce,
                        firmwareBin,
                        firmwareJson));
        completeCallback = callback;
    }

    /**
     * Every state reached in createTransitions, apart from the starting INIT, gets one handler
     * here. All READ_RESPONSE states use a new ReadCharacteristicStep, while the REQUEST and
     * CHECK_RESPONSE handlers differ from stage to stage.
     */
    @Override
    void configureTransitions(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> machine,
                              OnProgressCallback onProgressCallback) {
        // Only the connect, initial-packet check and finish handlers receive onProgressCallback,
        // so progress is reported from those stages alone.
        machine.addHandler(CONNECT, new ConnectStateHandler(onProgressCallback));
        machine.addHandler(ENCRYPTION_CTR_REQUEST, new AckState());
        machine.addHandler(ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(ENCRYPTION_CTR_CHECK_RESPONSE,
                new ResponseCounterHandler());
        machine.addHandler(GET_SENSOR_PUBLIC_REQUEST,
                new InitiateStep<>());
        machine.addHandler(GET_SENSOR_PUBLIC_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(GET_SENSOR_PUBLIC_CHECK_RESPONSE, new ResponseStoreState());
        machine.addHandler(SET_SERVER_PUBLIC_REQUEST, new MemoryPageWriteState());
        machine.addHandler(SET_SERVER_PUBLIC_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(SET_SERVER_PUBLIC_CHECK_RESPONSE, new StatusResponseHandler());
        machine.addHandler(SET_HASH_REQUEST, new SendDataChunkStep());
        machine.addHandler(SET_HASH_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(SET_HASH_CHECK_RESPONSE, new ResetBootloaderStep());
        machine.addHandler(SET_SIGNATURE_REQUEST, new DataBlockWriter());
        machine.addHandler(SET_SIGNATURE_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(SET_SIGNATURE_CHECK_RESPONSE, new ResultStepHandler());
        machine.addHandler(START_UPDATE_REQUEST, new EncryptedDataCommand());
        machine.addHandler(START_UPDATE_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(START_UPDATE_CHECK_RESPONSE, new BootloaderResponseHandler());
        machine.addHandler(INITIAL_PACKET_REQUEST, new SendInitialPacketCommand());
        machine.addHandler(INITIAL_PACKET_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(INITIAL_PACKET_CHECK_RESPONSE, new FirmwareUpdateHandler(onProgressCallback));
        // TRANSFER is entered again on each CHARACTERISTIC_WRITE, so WriteChunkedDataStep runs
        // once for every completed write.
        machine.addHandler(TRANSFER, new WriteChunkedDataStep());
        machine.addHandler(RESET_REQUEST, new ResetDeviceCommand());
        machine.addHandler(RESET_READ_RESPONSE, new ReadCharacteristicStep());
        machine.addHandler(RESET_CHECK_RESPONSE, new BootloaderStateReader());
        machine.addHandler(FINISH, new FinishStep(onProgressCallback));
        // Reached on DISCONNECTED from the initial-packet and transfer states, and followed by
        // CONNECT on CONNECTED. It is the only handler given the session itself.
        machine.addHandler(REBOOT_TRANSMISSION, new RebootTransmissionStep(this));
    }

    /**
     * Each then pairs a state with the event that leads into it, and merge opens alternative
     * branches from the state before it, each keyed by a different event. After
     * ENCRYPTION_CTR_CHECK_RESPONSE, NEXT_STATE goes to GET_SENSOR_PUBLIC_REQUEST, while GOTO
     * jumps straight to INITIAL_PACKET_REQUEST. At the later checks, GOTO instead returns to that
     * stage's own REQUEST, and CLOSE_CONNECTION, where listed, leads to RESET_REQUEST. Several
     * checks also list themselves on CHARACTERISTIC_READ, so a further read re-enters the same
     * check.
     */
    @Override
    StateMachine<ConnectionState, FirmwareUpdate, GattProvider> createTransitions(
            FirmwareUpdate updateFirmware) {
        // The chain order differs from the handler list: the NEXT_STATE branches run
        // SET_SERVER_PUBLIC, START_UPDATE, SET_HASH, SET_SIGNATURE, then INITIAL_PACKET_REQUEST.
        // The initial-packet check moves to TRANSFER on NEXT_STATE or repeats
        // INITIAL_PACKET_REQUEST on CYCLE. TRANSFER ends in RESET_REQUEST on NEXT_STATE or returns
        // to INITIAL_PACKET_REQUEST on GOTO. The reset check ends in FINISH on CLOSE_CONNECTION or
        // repeats RESET_REQUEST on CYCLE. apply binds the built machine to the given context.
        return StateMachine.builder(INIT)
                .then(CONNECT, CONNECTED)
                .then(ENCRYPTION_CTR_REQUEST, DISCOVERED)
                .then(ENCRYPTION_CTR_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(ENCRYPTION_CTR_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(GET_SENSOR_PUBLIC_REQUEST, NEXT_STATE),
                        initialState(INITIAL_PACKET_REQUEST, GOTO))
                .then(GET_SENSOR_PUBLIC_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(GET_SENSOR_PUBLIC_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(SET_SERVER_PUBLIC_REQUEST, NEXT_STATE),
                        initialState(GET_SENSOR_PUBLIC_REQUEST, GOTO))
                .then(SET_SERVER_PUBLIC_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(SET_SERVER_PUBLIC_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(START_UPDATE_REQUEST, NEXT_STATE),
                        initialState(SET_SERVER_PUBLIC_REQUEST, GOTO),
                        initialState(SET_SERVER_PUBLIC_CHECK_RESPONSE, CHARACTERISTIC_READ))
                .then(START_UPDATE_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(START_UPDATE_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(SET_HASH_REQUEST, NEXT_STATE),
                        initialState(RESET_REQUEST, CLOSE_CONNECTION),
                        initialState(START_UPDATE_CHECK_RESPONSE, CHARACTERISTIC_READ))
                .then(SET_HASH_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(SET_HASH_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(SET_SIGNATURE_REQUEST, NEXT_STATE),
                        initialState(RESET_REQUEST, CLOSE_CONNECTION),
                        initialState(SET_HASH_REQUEST, GOTO))
                .then(SET_SIGNATURE_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(SET_SIGNATURE_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(INITIAL_PACKET_REQUEST, NEXT_STATE),
                        initialState(SET_SIGNATURE_REQUEST, GOTO),
                        initialState(RESET_REQUEST, CLOSE_CONNECTION),
                        initialState(SET_SIGNATURE_CHECK_RESPONSE, CHARACTERISTIC_READ))
                .merge(
                        initialState(INITIAL_PACKET_READ_RESPONSE, CHARACTERISTIC_WRITE),
                        initialState(REBOOT_TRANSMISSION, DISCONNECTED)
                                .then(CONNECT, CONNECTED))
                .merge(
                        initialState(INITIAL_PACKET_CHECK_RESPONSE, CHARACTERISTIC_READ),
                        initialState(REBOOT_TRANSMISSION, DISCONNECTED)
                                .then(CONNECT, CONNECTED))
                .merge(
                        initialState(TRANSFER, NEXT_STATE),
                        initialState(INITIAL_PACKET_REQUEST, CYCLE),
                        initialState(RESET_REQUEST, CLOSE_CONNECTION),
                        initialState(REBOOT_TRANSMISSION, DISCONNECTED)
                                .then(CONNECT, CONNECTED),
                        initialState(INITIAL_PACKET_CHECK_RESPONSE, CHARACTERISTIC_READ))
                .merge(
                        initialState(RESET_REQUEST, NEXT_STATE),
                        initialState(TRANSFER, CHARACTERISTIC_WRITE),
                        initialState(REBOOT_TRANSMISSION, DISCONNECTED)
                                .then(CONNECT, CONNECTED),
                        initialState(INITIAL_PACKET_REQUEST, GOTO))
                .then(RESET_READ_RESPONSE, CHARACTERISTIC_WRITE)
                .then(RESET_CHECK_RESPONSE, CHARACTERISTIC_READ)
                .merge(
                        initialState(FINISH, CLOSE_CONNECTION),
                        initialState(RESET_REQUEST, CYCLE),
                        initialState(RESET_CHECK_RESPONSE, CHARACTERISTIC_READ))
                .apply(updateFirmware);
    }

    /**
     * Signals completion without passing on the context or any result taken from it.
     */
    @Override
    void onSuccess(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine) {
        completeCallback.onComplete();
    }
}
