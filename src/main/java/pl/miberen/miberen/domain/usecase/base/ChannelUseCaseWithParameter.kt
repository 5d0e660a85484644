package pl.miberen.miberen.domain.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 *  Runs [run] with a parameter and delivers every item sent to the channel
 *  to onSuccess on the post-execution dispatcher.
 */
abstract class ChannelUseCaseWithParameter<PARAMETER, RESULT>(
    private val executionDispatcher: CoroutineDispatcher,
    private val postExecutionDispatcher: CoroutineDispatcher,
) {
    private val scope = CoroutineScope(executionDispatcher)
    /**
     * Unlimited so sends inside run never suspend; run must finish before the loop below starts
     * reading.
     */
    @Volatile
    var channel = Channel<RESULT>(Channel.UNLIMITED)

    fun dispose() {
        // After cancel, further invocations launch nothing.
        scope.cancel()
    }

    /**
     * @param onSuccess - must be non blocking operation, should return as fast as possible.
     */
    operator fun invoke(
        parameter: PARAMETER,
        onSuccess: (result: RESULT) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        scope.launch(executionDispatcher) {
            try {
                requestPopulatingChannel(parameter)
                // Ends only when the channel is closed; a close with a cause rethrows it here and
                // reaches onError.
                for (result in channel) {
                    launch(postExecutionDispatcher) {
                        onSuccess(result)
                    }
                }
            } catch (exception: Exception) {
                // A closed channel cannot be reused, so later invocations get a fresh one.
                channel = Channel(Channel.UNLIMITED)
                launch(postExecutionDispatcher) {
                    onError(exception)
                }
            }
        }
    }

    private suspend fun requestPopulatingChannel(parameter: PARAMETER) {
        try {
            run(scope, parameter, channel)
        } catch (exception: Exception) {
            // The loop in invoke reads this closed channel, rethrows the cause and then replaces it.
            channel.close(exception)
        }
    }

    internal abstract suspend fun run(
        coroutineScope: CoroutineScope,
        parameter: PARAMETER,
        channel: Channel<RESULT>
    )
}
