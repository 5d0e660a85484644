/*
 * Result-producing use case in which run executes on the execution dispatcher, and either its
 * value goes to onComplete (or any Exception to onError) on the post-execution dispatcher, or the
 * suspending invoke returns it directly. Callback calls share one scope, which dispose cancels.
 */
package pl.miberen.miberen.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class UseCase<out RESULT>
constructor(
    private val executionDispatcher: CoroutineDispatcher,
    private val postExecutionDispatcher: CoroutineDispatcher
) {
    private val scope: CoroutineScope = CoroutineScope(executionDispatcher)

    fun dispose() = scope.cancel()

    operator fun invoke(onComplete: (RESULT) -> Unit, onError: (Throwable) -> Unit) {
        scope.launch(executionDispatcher) {
            try {
                val result = run()
                // Launched as a child of the running coroutine once run has returned, so
                // onComplete gets the finished value on the post-execution dispatcher.
                launch(postExecutionDispatcher) {
                    onComplete(result)
                }
            } catch (exception: Exception) {
                launch(postExecutionDispatcher) {
                    onError(exception)
                }
            }
        }
    }

    suspend operator fun invoke(): RESULT = withContext(executionDispatcher) {
        run()
    }

    internal abstract suspend fun run(): RESULT
}
