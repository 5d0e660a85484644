/*
 * Declares suspending calls that list versions for a user and current version string, and that
 * download a URL into a given file.
 */
package pl.miberen.miberen.domain.remote.update

import java.io.File

import pl.miberen.miberen.domain.model.Version

interface UpdateManager {

    suspend fun getApplicationVersions(uid: String, currentVersion: String): List<Version>

    suspend fun downloadFile(url: String, outputFile: File)
}
