/*
 * Adapts Firebase Authentication to the domain AuthManager: anonymous sign-in is bridged into a
 * suspend call, and user checks read the shared FirebaseAuth instance's current user, so sign-in
 * should come before getUserId.
 */
package pl.miberen.miberen.remote.auth

import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import pl.miberen.miberen.domain.remote.auth.AuthManager

class AndroidAuthManager : AuthManager {
    override suspend fun loginAnonymously() {
        val firebaseAuth = FirebaseAuth.getInstance()

        // Suspends until the task's completion listener fires, then resumes once with success or
        // the task's error.
        suspendCoroutine<Unit> { continuation ->
            firebaseAuth.signInAnonymously().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    continuation.resume(Unit)
                } else {
                    // A failed task may carry no exception, so a fallback error is raised instead.
                    continuation.resumeWithException(
                        task.exception
                            ?: IllegalStateException("User could not be signed in")
                    )
                }
            }
        }
    }

    override suspend fun getUserId(): String {
        return FirebaseAuth.getInstance().currentUser?.uid
            ?: error("User is not logged in")
    }

    override suspend fun userIsLoggedIn(): Boolean {
        return FirebaseAuth.getInstance().currentUser != null
    }
}
