/*
 * Downloads from a URL into a local File through UpdateManager, taking both inputs as one Params
 * value. Unlike the notification use cases, it passes a pool dispatcher instead of the db one,
 * alongside the main dispatcher.
 */
package pl.miberen.miberen.domain.usecase.remote

import java.io.File

import javax.inject.Inject

import pl.miberen.miberen.domain.remote.update.UpdateManager
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class DownloadFileUseCase @Inject constructor(
    poolDispatcherProvider: PoolDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val updateManager: UpdateManager
) : CompletableUseCaseWithParameter<DownloadFileUseCase.Params>(
    poolDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    /**
     * Returns nothing, so the only visible outcome is what downloadFile writes to params.file.
     */
    override suspend fun run(params: Params) {
        updateManager.downloadFile(params.url, params.file)
    }

    /**
     * Groups the URL and target file because the base class takes a single parameter.
     */
    data class Params(
        val url: String,
        val file: File
    )
}
