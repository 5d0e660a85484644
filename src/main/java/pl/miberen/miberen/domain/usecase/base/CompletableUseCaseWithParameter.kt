/*
 * Runs a subclass's suspending work on the execution dispatcher, either fire-and-forget with
 * onComplete or onError launched on the post-execution dispatcher, or as a suspending call that
 * simply waits for it. Callback runs share one scope, which dispose cancels.
 */
package pl.miberen.miberen.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CompletableUseCaseWithParameter<in PARAMETER>
constructor(
    private val executionDispatcher: CoroutineDispatcher,
    private val postExecutionDispatcher: CoroutineDispatcher
) {
    private val scope: CoroutineScope = CoroutineScope(executionDispatcher)

    /**
     * After this, the callback invoke launches into a cancelled scope, so its run never starts.
     */
    fun dispose() = scope.cancel()

    operator fun invoke(parameter: PARAMETER, onComplete: () -> Unit, onError: (Throwable) -> Unit) {
        scope.launch(executionDispatcher) {
            try {
                run(parameter)
                launch(postExecutionDispatcher) {
                    onComplete()
                }
            } catch (exception: Exception) {
                launch(postExecutionDispatcher) {
                    onError(exception)
                }
            }
        }
    }

    /**
     * Exceptions from run reach the caller here instead of going to onError.
     */
    suspend operator fun invoke(parameter: PARAMETER) = withContext(executionDispatcher) {
        run(parameter)
    }

    internal abstract suspend fun run(parameter: PARAMETER)
}
