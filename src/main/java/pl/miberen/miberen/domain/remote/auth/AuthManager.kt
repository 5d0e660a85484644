/*
 * Declares suspending anonymous login, a logged-in check and a user id lookup.
 */
package pl.miberen.miberen.domain.remote.auth

interface AuthManager {
    suspend fun userIsLoggedIn(): Boolean
    suspend fun getUserId(): String
    suspend fun loginAnonymously()
}
