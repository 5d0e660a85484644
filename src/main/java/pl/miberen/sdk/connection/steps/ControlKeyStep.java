/*
 * Lists, as ConnectionEvent values, the states a connection state machine can step through:
 * connect, a control request/read/check round, a key request/read/check round, then finish.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.ConnectionEvent;

enum ControlKeyStep implements ConnectionEvent {
    INIT,
    CONNECT,
    SEND_CONTROL_REQUEST,
    READ_CONTROL_RESPONSE,
    CHECK_CONTROL_RESPONSE,
    SEND_KEY_REQUEST,
    READ_KEY_RESPONSE,
    CHECK_KEY_RESPONSE,
    FINISH
}
