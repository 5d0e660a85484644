/*
 * Declares a single lookup that returns the folder holding the database as a File.
 */
package pl.miberen.miberen.domain.repository

import java.io.File

interface RepositoryUtils {

    fun getDatabaseFolder(): File
}
