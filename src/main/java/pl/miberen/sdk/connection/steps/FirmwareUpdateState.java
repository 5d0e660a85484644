/*
 * Names the steps of a firmware update flow. After connecting and the encryption counter exchange,
 * most stages come as request, read-response and check-response triples. These cover the public
 * keys, update start, hash, signature, initial packet, reset, software version and a closing
 * request.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.ConnectionEvent;

enum FirmwareUpdateState implements ConnectionEvent {
  INIT,
  CONNECT,
  // encryption start
  ENCRYPTION_CTR_REQUEST,
  ENCRYPTION_CTR_READ_RESPONSE,
  ENCRYPTION_CTR_CHECK_RESPONSE,
  // public keys exchange
  GET_SENSOR_PUBLIC_REQUEST,
  GET_SENSOR_PUBLIC_READ_RESPONSE,
  GET_SENSOR_PUBLIC_CHECK_RESPONSE,
  SET_SERVER_PUBLIC_REQUEST,
  SET_SERVER_PUBLIC_READ_RESPONSE,
  SET_SERVER_PUBLIC_CHECK_RESPONSE,
  // preparing process
  START_UPDATE_REQUEST,
  START_UPDATE_READ_RESPONSE,
  START_UPDATE_CHECK_RESPONSE,
  // hash and signature exchange
  SET_HASH_REQUEST,
  SET_HASH_READ_RESPONSE,
  SET_HASH_CHECK_RESPONSE,
  SET_SIGNATURE_REQUEST,
  SET_SIGNATURE_READ_RESPONSE,
  SET_SIGNATURE_CHECK_RESPONSE,
  // data transfer
  INITIAL_PACKET_REQUEST,
  INITIAL_PACKET_READ_RESPONSE,
  INITIAL_PACKET_CHECK_RESPONSE,
  /**
   * Unlike the stages around it, TRANSFER has no read-response or check-response partner;
   * REBOOT_TRANSMISSION is listed after FINISH.
   */
  TRANSFER,
  // reset
  RESET_REQUEST,
  RESET_READ_RESPONSE,
  RESET_CHECK_RESPONSE,
  // software version
  REQUEST_SW,
  REQUEST_READ_SW,
  READ_SW,
  // finishing connection
  SEND_REQUEST,
  READ_RESPONSE,
  CHECK_RESPONSE,
  FINISH,
  REBOOT_TRANSMISSION
}
