/*
 * Builds zip archives in the external storage root. Each public method deletes any existing
 * archive with the target name, opens a ZipOutputStream on a fresh file, writes one entry per
 * input and returns the archive File.
 */
package pl.miberen.miberen.utils

import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.use
import timber.log.Timber

object FileUtils {
    /**
     * A failed delete is only logged; the FileOutputStream that follows still overwrites the file.
     */
    private fun deleteIfExists(file: File) {
        if (file.exists() && !file.delete()) {
            Timber.w("Unable to delete file: ${file.name}.zip")
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the caller opens the entry before and
     * closes it after.
     */
    private fun write(zos: ZipOutputStream, fis: FileInputStream) {
        val bs = ByteArray(1024)
        var read = fis.read(bs)
        while (read >= 0) {
            zos.write(bs, 0, read)
            read = fis.read(bs)
        }
    }

    /**
     * Encodes the text with the platform default charset; name "log" and extension "txt" give
     * log.zip holding one entry, log.txt.
     */
    @Throws(IOException::class)
    fun zip(data: String, name: String, extension: String): File {
        val innerFileName = "$name.$extension"
        val file = File(Environment.getExternalStorageDirectory(), "$name.zip")
        deleteIfExists(file)
        ZipOutputStream(FileOutputStream(file)).use {
            it.putNextEntry(ZipEntry(innerFileName))
            val bytes = data.toByteArray(Charset.defaultCharset())
            it.write(bytes)
            it.closeEntry()
        }
        return file
    }

    fun zipFile(file: File): File {
        // Strips only the last extension: "a.b.csv" gives a.b.zip, while the entry keeps the full
        // name a.b.csv.
        val name = file.name.substringBeforeLast(".")
        val resultFile = File(Environment.getExternalStorageDirectory(), "$name.zip")
        deleteIfExists(resultFile)
        ZipOutputStream(FileOutputStream(resultFile)).use { zos ->
            FileInputStream(file).use {
                zos.putNextEntry(ZipEntry(file.name))
                write(zos, it)
                zos.closeEntry()
            }
        }
        return resultFile
    }

    fun zipFiles(name: String, files: List<File>): File {
        val resultFile = File(Environment.getExternalStorageDirectory(), "$name.zip")
        deleteIfExists(resultFile)
        try {
            ZipOutputStream(FileOutputStream(resultFile)).use {
                for (file in files) {
                    // Entry names drop folders, so a repeated name makes putNextEntry throw; the
                    // catch below logs it and the File is returned anyway.
                    val entry = ZipEntry(file.name)
                    val fis = FileInputStream(file)
                    fis.use { fis ->
                        it.putNextEntry(entry)
                        write(it, fis)
                        it.closeEntry()
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while export compressing $name")
        }
        return resultFile
    }
}
