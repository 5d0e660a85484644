/*
 * Ends a connection sequence. It reports 100% progress and then disposes the state machine, so
 * listeners see completion before teardown; it can serve any context type because it never touches
 * the context.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateContext;
import pl.miberen.sdk.statemachine.StateMachine;

class FinishStep<CONTEXT extends StateContext> extends GattCharacteristicLocator<CONTEXT> {

    private OnProgressCallback progressCallback;

    FinishStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }


    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine, ConnectionState transition, GattProvider gattProvider) {
        progressCallback.onProgress(100);
        stateMachine.dispose();
    }
}
