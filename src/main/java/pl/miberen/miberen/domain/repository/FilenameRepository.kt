/*
 * Declares storage of file paths keyed by mail id, with deletion per mail or of everything.
 */
package pl.miberen.miberen.domain.repository

interface FilenameRepository {

    fun insert(mailId: Long, filePath: String)

    fun getAllForMail(mailId: Long): List<String>

    fun deleteAll()

    fun deleteAllForMail(mailId: Long)
}
