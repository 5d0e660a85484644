/*
 * File operations behind one interface: storage and logs folders, creating and deleting files on
 * external storage, copying files or trees, zipping a folder and deleting folders recursively.
 */
package pl.miberen.miberen.domain.device.storage

import java.io.File

interface Storage {

    fun getStorageFolder(): File
    fun getLogsFolder(): File

    /**
     * Callers that omit the conflict choice get REPLACE.
     */
    fun createFileOnExternalStorage(path: String, conflictResolveType: ConflictResolveType = ConflictResolveType.REPLACE): File
    fun deleteFile(file: File): Boolean
    fun deleteFileOnExternalStorage(path: String)
    fun copyFile(source: File, target: File, overwrite: Boolean)
    fun copyFileRecursively(source: File, target: File, overwrite: Boolean)
    fun zipFolder(folder: File, zipFile: File)
    fun deleteFolderRecursively(folder: File): Boolean

    enum class ConflictResolveType {
        REPLACE, SUFFIX, IGNORE
    }
}
