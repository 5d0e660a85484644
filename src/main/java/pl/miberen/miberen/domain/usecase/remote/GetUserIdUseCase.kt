/*
 * Returns the current user's id from AuthManager, logging in anonymously first when no user is
 * logged in, so a logged-out caller still gets an id.
 */
package pl.miberen.miberen.domain.usecase.remote

import javax.inject.Inject

import pl.miberen.miberen.domain.remote.auth.AuthManager
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetUserIdUseCase @Inject constructor(
    poolDispatcherProvider: PoolDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val authManager: AuthManager
) : UseCase<String>(
    poolDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    override suspend fun run(): String {
        // Login has to come before getUserId. Without it, a logged-out user would ask AuthManager
        // for an id with no session.
        if (!authManager.userIsLoggedIn()) authManager.loginAnonymously()
        return authManager.getUserId()
    }
}
