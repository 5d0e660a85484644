/*
 * Fetches a list of Version entries for the given current version from UpdateManager. It first
 * obtains a user id from GetUserIdUseCase so the query carries a user, and it runs with the pool
 * and main dispatchers.
 */
package pl.miberen.miberen.domain.usecase.remote

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Version
import pl.miberen.miberen.domain.remote.update.UpdateManager
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetApplicationVersionsUseCase @Inject constructor(
    poolDispatcherProvider: PoolDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val updateManager: UpdateManager
) : UseCaseWithParameter<String, List<Version>>(
    poolDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    override suspend fun run(currentVersion: String): List<Version> {
        // The id must be fetched before the versions query, since getApplicationVersions takes it
        // as its first argument. GetUserIdUseCase's run logs in anonymously when no user is logged
        // in.
        val userId = getUserIdUseCase.invoke()
        return updateManager.getApplicationVersions(userId, currentVersion)
    }
}
