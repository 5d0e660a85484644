/*
 * Implements UpdateManager on top of RetrofitApi: it fetches the version list for a uid and
 * current version, mapping each entry through VersionMapper, and streams a downloaded file into
 * the given File. Every unsuccessful response or missing body ends in a plain Exception, so
 * callers must catch it.
 */
package pl.miberen.miberen.remote.update

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import pl.miberen.miberen.domain.model.Version
import pl.miberen.miberen.domain.remote.update.UpdateManager

class AndroidUpdateManager(private val retrofitApi: RetrofitApi) : UpdateManager {

    override suspend fun getApplicationVersions(uid: String, currentVersion: String): List<Version> {
        val response = retrofitApi.getVersionsAsync(uid, currentVersion).await()
        if (!response.isSuccessful) {
            throw Exception("Retrofit exception: ${response.code()}, ${response.errorBody()}")
        }
        return if (response.body() != null) {
            response.body()!!.versions.map {
                VersionMapper.map(it)
            }
        } else {
            throw Exception("Retrofit exception: Body is empty")
        }
    }

    override suspend fun downloadFile(url: String, outputFile: File) {
        val response = retrofitApi.downloadFileAsync(url).await()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                body.byteStream().writeToFile(outputFile)
            } else {
                // The target is deleted before throwing so no earlier or partial file remains;
                // deleting a file that does not exist just returns false.
                outputFile.delete()
                throw Exception("Could not write to disk")
            }
        } else {
            throw  Exception("File not downloaded")
        }
    }

    private fun InputStream.writeToFile(file: File) {
        val fileOutputStream = FileOutputStream(file)
        try {
            // Copies in 1 KB chunks; read returns -1 at end of stream and may fill less than the
            // buffer, so only the counted bytes are written.
            val buffer = ByteArray(1024)
            while (true) {
                val read: Int = read(buffer)
                if (read == -1) break
                fileOutputStream.write(buffer, 0, read)
            }
            fileOutputStream.flush()
        } finally {
            // Both streams are closed inside runCatching in finally, so a failing close never
            // replaces an exception thrown by the copy loop.
            fileOutputStream.runCatching { this.close() }
            runCatching { this@writeToFile.close() }
        }
    }
}
