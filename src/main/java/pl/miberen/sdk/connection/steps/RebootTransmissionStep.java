package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.StateHandler;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * The sensor drops the link while it restarts during a firmware transfer. This connects again, so
 * the machine's CONNECTED transition takes the update up from CONNECT.
 */
class RebootTransmissionStep implements StateHandler<ConnectionState, FirmwareUpdate, GattProvider> {

    private final FirmwareUpdateSession session;

    RebootTransmissionStep(FirmwareUpdateSession session) {
        this.session = session;
    }

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState event, GattProvider data) {
        session.sendRequest();
    }
}
