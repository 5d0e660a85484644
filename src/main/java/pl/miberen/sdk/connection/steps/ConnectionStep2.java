/*
 * Lists the events a connection state machine runs; SetIntervalConnection and SetUuidConnection
 * chain them in this order, skipping REQUEST_SW, REQUEST_READ_SW and READ_SW.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.ConnectionEvent;

enum ConnectionStep2 implements ConnectionEvent {
    INIT,
    CONNECT,
    ENCRYPTION_CTR_REQUEST,
    ENCRYPTION_CTR_READ_RESPONSE,
    ENCRYPTION_CTR_CHECK_RESPONSE,
    REQUEST_SW,
    REQUEST_READ_SW,
    READ_SW,
    SEND_REQUEST,
    READ_RESPONSE,
    CHECK_RESPONSE,
    FINISH,
}
