/*
 * Implements the domain Storage contract on the device's external storage with java.io.File and
 * the Kotlin file extensions. Path-based create and delete resolve their string paths under the
 * folder from getStorageFolder. createFileOnExternalStorage only picks a free or cleared path and
 * makes its parent folders; it does not create the file itself. Zipping walks a folder tree
 * recursively and streams each file into one ZipOutputStream.
 */
package pl.miberen.miberen.device.storage

import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import pl.miberen.miberen.domain.device.storage.Storage
import pl.miberen.miberen.domain.device.storage.Storage.ConflictResolveType

class AndroidStorage : Storage {

    override fun copyFile(source: File, target: File, overwrite: Boolean) {
        source.copyTo(target, overwrite)
    }

    override fun copyFileRecursively(source: File, target: File, overwrite: Boolean) {
        // The error handler returns SKIP, so a file that fails to copy is passed over and the rest
        // of the tree is still copied.
        source.copyRecursively(target, overwrite) { _, _ -> OnErrorAction.SKIP }
    }

    override fun createFileOnExternalStorage(path: String, conflictResolveType: ConflictResolveType): File {
        val storageFolder = getStorageFolder()
        var file = File(storageFolder, path)
        // The conflict policy applies only when the path is taken; a free path is returned
        // unchanged.
        if (file.exists()) {
            when (conflictResolveType) {

                ConflictResolveType.REPLACE -> { // delete file
                    file.delete()
                }

                ConflictResolveType.SUFFIX -> { // append suffix
                    var counter = 1
                    // Counters are tried from 1 upward until a name is free, so with report.txt
                    // and report(1).txt taken the loop ends on report(2).txt.
                    while (file.exists()) {
                        val newFileName = getPathWithSuffix(path, counter)
                        file = File(Environment.getExternalStorageDirectory(), newFileName)
                        counter++
                    }
                }

                ConflictResolveType.IGNORE -> { // do nothing
                }
            }
        }

        // The parent is storageFolder or a folder below it, so it is not null here; mkdirs lets
        // the caller write into nested folders.
        file.parentFile.mkdirs()

        return file
    }

    /**
     * Returns false for a missing file without trying; otherwise it returns whatever File.delete
     * reports.
     */
    override fun deleteFile(file: File): Boolean = if (file.exists()) {
        file.delete()
    } else {
        false
    }

    override fun deleteFileOnExternalStorage(path: String) {
        val storageFolder = getStorageFolder()
        val file = File(storageFolder, path)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun deleteFolderRecursively(folder: File): Boolean = if (folder.exists()) {
        folder.deleteRecursively()
    } else {
        false
    }

    override fun getLogsFolder(): File = File(getStorageFolder().toString() + "/miberenInspector")

    override fun getStorageFolder(): File {
        val storageFolder = File(Environment.getExternalStorageDirectory().toURI())
        if (!storageFolder.exists()) {
            storageFolder.mkdirs()
        }

        return storageFolder
    }

    override fun zipFolder(folder: File, zipFile: File) {
        zipFolder(folder, FileOutputStream(zipFile))
    }

    /**
     * Append number to filename given in path
     *
     * @return path with added number (example.txt -> example(1).txt)
     */
    private fun getPathWithSuffix(path: String, counter: Int): String {
        // The last dot marks the extension, so example.txt with counter 1 gives example(1).txt and
        // a name with no dot, such as notes, gives notes(1).
        val lastDotPosition = path.lastIndexOf(".")
        if (lastDotPosition < 0) {
            return "$path($counter)"
        }
        val fileExtension = path.substring(lastDotPosition)
        val fileNameWithoutExtension = path.substring(0, lastDotPosition)
        return "$fileNameWithoutExtension($counter)$fileExtension"
    }

    /**
     * Zip folder including its subfolders
     */
    @Throws(FileNotFoundException::class)
    private fun zipFolder(folder: File, outputStream: OutputStream) {
        // use closes the zip stream, and with it the FileOutputStream, even if zipping throws. The
        // prefix covers the folder path plus one separator, so for folder /data/logs the file
        // /data/logs/a/b.txt is stored as a/b.txt.
        ZipOutputStream(outputStream).use { zipOutputStream ->
            folder.processFolder(zipOutputStream, folder.path.length + 1)
        }
    }

    /**
     * Process folder for zipping
     *
     * @param zipOutputStream zip stream the folder's files are written to
     * @param prefixLength length of the path prefix stripped from entry names
     */
    @Throws(FileNotFoundException::class)
    private fun File.processFolder(zipOutputStream: ZipOutputStream, prefixLength: Int) {
        // Recursion passes the same prefixLength down, so nested entries keep their subfolder
        // path. Directories get no entries of their own, so empty folders are left out of the
        // archive.
        for (file in listFiles()) {
            if (file.isFile) {
                val path = file.path.substring(prefixLength)
                val zipEntry = ZipEntry(path)
                zipOutputStream.putNextEntry(zipEntry)
                FileInputStream(file).use { inputStream ->
                    val buffer = ByteArray(4096)
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    var bytesRead = inputStream.read(buffer)
                    while (bytesRead != -1) {
                        zipOutputStream.write(buffer, 0, bytesRead)
                        bytesRead = inputStream.read(buffer)
                    }
                }
                // Each entry is closed before putNextEntry can start the next one.
                zipOutputStream.closeEntry()
            } else if (file.isDirectory) {
                file.processFolder(zipOutputStream, prefixLength)
            }
        }
    }
}
