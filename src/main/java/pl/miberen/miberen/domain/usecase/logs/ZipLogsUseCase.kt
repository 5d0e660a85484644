/*
 * Builds a zip archive of the app's log files and database files on external storage. run creates
 * a temp folder and fills it, first with the logs folder copied recursively, then with each
 * database file. It zips that folder into a fixed-name file and then deletes the folder. All file
 * work goes through Storage, while RepositoryUtils only supplies the database folder.
 */
package pl.miberen.miberen.domain.usecase.logs

import java.io.File
import javax.inject.Inject
import pl.miberen.miberen.domain.device.storage.Storage
import pl.miberen.miberen.domain.repository.RepositoryUtils
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class ZipLogsUseCase @Inject constructor(
        poolDispatcherProvider: PoolDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val repositoryUtils: RepositoryUtils,
        private val storage: Storage) : UseCase<File>(
        poolDispatcherProvider.provide(),
        mainDispatcherProvider.provide()) {
    companion object {
        const val LOG_FILES_FOLDER_PATH = "miberenInspector"
        const val LOG_TEMP_FOLDER_PATH = "miberenInspectorTemp"
        const val LOG_ZIP_FILENAME = "InspectorLogs.zip"
    }

    private fun copyDbFileToTemp() {
        repositoryUtils.getDatabaseFolder().listFiles().forEach { file ->
            val createdFile = storage.createFileOnExternalStorage("$LOG_TEMP_FOLDER_PATH/${file.name}")
            storage.copyFile(file, createdFile, true)
        }
    }

    private fun copyLogFilesToTemp(tempFolder: File) {
        storage.copyFileRecursively(storage.getLogsFolder(), tempFolder, true)
    }

    private fun zipTempFolder(tempFolder: File): File {
        val zip = storage.createFileOnExternalStorage(LOG_ZIP_FILENAME)
        storage.zipFolder(tempFolder, zip)
        return zip
    }

    // Gathers logs and database files into a temp folder, zips it and removes the temp folder
    override suspend fun run(): File {
        val tempFolder = storage.createFileOnExternalStorage(LOG_TEMP_FOLDER_PATH)
        copyLogFilesToTemp(tempFolder)
        copyDbFileToTemp()
        val zip = zipTempFolder(tempFolder)
        // Deletion must come after zipping, because zipFolder reads from the temp folder. The zip
        // is created at LOG_ZIP_FILENAME, not under LOG_TEMP_FOLDER_PATH.
        storage.deleteFolderRecursively(tempFolder)
        return zip
    }
}
