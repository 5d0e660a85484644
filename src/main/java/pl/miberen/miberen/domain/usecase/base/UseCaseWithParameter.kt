/*
 * Base for one-parameter operations: subclasses implement run, and callers either launch it with
 * callbacks inside a scope that dispose cancels, or await it as a suspend call.
 */
package pl.miberen.miberen.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class UseCaseWithParameter<PARAMETER, RESULT>(private val executionDispatcher: CoroutineDispatcher, private val postExecutionDispatcher: CoroutineDispatcher) {
    /**
     * Parent of every callback-style launch, so dispose cancels all pending work.
     */
    private val scope = CoroutineScope(executionDispatcher)

    fun dispose() = scope.cancel()

    // Runs the use case on the execution dispatcher and delivers the outcome on the post-execution dispatcher
    operator fun invoke(parameter: PARAMETER, onComplete: (RESULT) -> Unit, onError: (Throwable) -> Unit) {
        scope.launch(executionDispatcher) {
            try {
                val result = run(parameter)
                // The child launch switches to the post-execution dispatcher before calling
                // onComplete; the error path does the same.
                launch(postExecutionDispatcher) { onComplete(result) }
            } catch (exception: Exception) {
                launch(postExecutionDispatcher) { onError(exception) }
            }
        }
    }

    /**
     * Runs in the caller's coroutine rather than in scope, so dispose does not cancel it and
     * exceptions reach the caller.
     */
    suspend operator fun invoke(parameter: PARAMETER): RESULT = withContext(executionDispatcher) { run(parameter) }

    abstract internal suspend fun run(parameter: PARAMETER): RESULT
}
