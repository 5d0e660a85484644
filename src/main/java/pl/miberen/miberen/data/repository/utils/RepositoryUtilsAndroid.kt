/*
 * Finds the app's database directory by replacing "/files" with "/databases" in the absolute path
 * of its files directory.
 */
package pl.miberen.miberen.data.repository.utils

import android.app.Application

import java.io.File

import pl.miberen.miberen.domain.repository.RepositoryUtils

class RepositoryUtilsAndroid(private val application: Application) : RepositoryUtils {
    override fun getDatabaseFolder(): File {
        return File(application.filesDir.absolutePath.replace("/files", "/databases"))
    }
}
