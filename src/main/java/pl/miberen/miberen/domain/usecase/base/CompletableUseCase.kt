/*
 * Base for no-result use cases: subclasses supply run, and callers either pass callbacks, which
 * get the outcome on the post-execution dispatcher, or await the suspending invoke.
 */
package pl.miberen.miberen.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CompletableUseCase(
    private val executionDispatcher: CoroutineDispatcher,
    private val postExecutionDispatcher: CoroutineDispatcher
) {

    private val scope: CoroutineScope = CoroutineScope(executionDispatcher)

    fun dispose() {
        // Cancels every job the callback invoke started; later callback calls launch into the
        // cancelled scope, so they never run.
        scope.cancel()
    }

    operator fun invoke(onComplete: () -> Unit, onError: (Throwable) -> Unit) {
        scope.launch(executionDispatcher) {
            try {
                run()
                launch(postExecutionDispatcher) { onComplete() }
            } catch (e: Exception) {
                // Only Exception is caught, so other Throwables skip onError.
                launch(postExecutionDispatcher) { onError(e) }
            }
        }
    }

    /**
     * Does not use scope, so dispose cannot cancel it and run's exceptions reach the caller.
     */
    suspend operator fun invoke() {
        withContext(executionDispatcher) {
            run()
        }
    }

    internal abstract suspend fun run()
}
