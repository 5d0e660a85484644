/*
 * Names the steps of a connection session. Connections such as ThresholdsConnection build their
 * state machine from these constants and attach a handler to each step they use.
 * ThresholdsConnection does not use every constant.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.ConnectionEvent;

enum ConnectionState2 implements ConnectionEvent {
    INIT,
    CONNECT,
    ENCRYPTION_CTR_REQUEST,
    ENCRYPTION_CTR_READ_RESPONSE,
    ENCRYPTION_CTR_CHECK_RESPONSE,
    REQUEST_SW,
    REQUEST_READ_SW,
    READ_SW,
    REQUEST_SLOTS,
    REQUEST_READ_SLOTS,
    READ_SLOTS,
    ASSIGN_SLOTS,
    ENABLE_NOTIFICATION,
    WRITE_ARM,
    REQUEST_READ_ARM,
    READ_ARM,
    START_TRANSFER,
    TRANSFERRING,
    CONTINUE_TRANSFER,
    SEND_REQUEST,
    READ_RESPONSE,
    CHECK_RESPONSE,
    FINISH
}
