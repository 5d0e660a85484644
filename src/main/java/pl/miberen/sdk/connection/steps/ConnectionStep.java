/*
 * Names the events of a connection sequence, in groups: connecting, the encryption counter
 * exchange, authentication, the request and its reply, and finishing.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.ConnectionEvent;

enum ConnectionStep implements ConnectionEvent {
    INIT,
    CONNECT,

    ENCRYPTION_CTR_REQUEST,
    ENCRYPTION_CTR_READ_RESPONSE,
    ENCRYPTION_CTR_CHECK_RESPONSE,

    AUTH_REQUEST,
    AUTH_READ_RESPONSE,
    AUTO_CHECK_RESPONSE,

    SEND_REQUEST,
    READ_RESPONSE,
    CHECK_RESPONSE,
    FINISH
}
