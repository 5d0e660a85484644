/*
 * Names the steps of a date and time sync flow: connecting, an encryption counter exchange,
 * writing and reading back the date, then the time, and finishing.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.ConnectionEvent;

enum DateTimeSyncState implements ConnectionEvent {
  INIT,
  CONNECT,
  // encryption start
  ENCRYPTION_CTR_REQUEST,
  ENCRYPTION_CTR_READ_RESPONSE,
  ENCRYPTION_CTR_CHECK_RESPONSE,
  // date sync
  SEND_DATE,
  REQUEST_READ_DATE,
  READ_DATE_RESPONSE,
  // hour sync
  SEND_TIME,
  REQUEST_READ_TIME,
  READ_TIME_RESPONSE,
  // finishing connection
  FINISH
}
