/*
 * Reports progress 0 when the connection flow reaches its connect step and does nothing else. It
 * reads neither the event nor the GATT provider and raises no further event, so the flow waits for
 * the next GATT callback.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateContext;
import pl.miberen.sdk.statemachine.StateMachine;

class ConnectStateHandler<CONTEXT extends StateContext> extends GattCharacteristicLocator<CONTEXT> {
  private OnProgressCallback progressCallback;

  ConnectStateHandler(final OnProgressCallback progressCallback) {
    this.progressCallback = progressCallback;
  }

  @Override
  public void handle(final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {
    progressCallback.onProgress(0);
  }
}
