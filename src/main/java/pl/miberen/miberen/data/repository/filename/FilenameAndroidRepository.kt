/*
 * Stores file paths per mail id in a DBFlow table and serves them through the FilenameRepository
 * contract using the SQLite query builder. Rows refer to a mail only by the mail_id value, and
 * nothing here checks that the mail exists.
 */
package pl.miberen.miberen.data.repository.filename

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.repository.FilenameRepository

internal class FilenameAndroidRepository : FilenameRepository {

    override fun deleteAll() {
        SQLite
            .delete()
            .from(FilenameModel::class.java)
            .execute()
    }

    override fun deleteAllForMail(mailId: Long) {
        SQLite
            .delete()
            .from(FilenameModel::class.java)
            .where(FilenameModel_Table.mail_id.eq(mailId))
            .execute()
    }

    /**
     * No ordering is requested, so paths come back in whatever order the query yields; an unknown
     * mail id gives an empty list.
     */
    override fun getAllForMail(mailId: Long): List<String> {
        return SQLite
            .select()
            .from(FilenameModel::class.java)
            .where(FilenameModel_Table.mail_id.eq(mailId))
            .queryList()
            .map { it.fileName }
    }

    override fun insert(mailId: Long, filePath: String) {
        with(FilenameModel(fileName = filePath, mailId = mailId)) {
            // DBFlow's insert returns -1 when the row could not be written, and that becomes a
            // RepositoryException whose message shows the row's id, mailId and fileName.
            if (insert() == -1L) {
                throw RepositoryException("Failed to insert $this")
            }
        }
    }
}
