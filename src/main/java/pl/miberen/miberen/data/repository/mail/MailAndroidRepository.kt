/*
 * Persists Mail objects through DBFlow by mapping each one to a MailModel with MailMapper, running
 * the row operation, and mapping the results back. Delete, update and insert throw
 * RepositoryException when the row operation fails, while deleteAll and getAll do not check their
 * results.
 */
package pl.miberen.miberen.data.repository.mail

import com.raizlabs.android.dbflow.sql.language.SQLite
import pl.miberen.miberen.data.repository.RepositoryException
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.repository.MailRepository

internal class MailAndroidRepository : MailRepository {

    override fun delete(mail: Mail) {
        // Delete and update find the row by the mapped id, so a Mail whose id matches no row makes
        // them return false and throw.
        if (!MailMapper.map(mail).delete()) {
            throw RepositoryException("Failed to delete $mail")
        }
    }

    override fun deleteAll() {
        SQLite
            .delete()
            .from(MailModel::class.java)
            .execute()
    }

    override fun getAll(): List<Mail> {
        // Sorted by scheduled_date ascending, so the earliest scheduled mail comes first.
        return SQLite.select()
            .from(MailModel::class.java)
            .orderBy(MailModel_Table.scheduled_date.asc())
            .queryList()
            .map { MailMapper.map(it) }
    }

    override fun insert(mail: Mail): Mail {
        return with(MailMapper.map(mail)) {
            if (insert() == -1L) {
                throw RepositoryException("Failed to insert $mail")
            }
            // DBFlow fills the autoincrement id on the model during insert, so the returned Mail
            // carries the generated id.
            MailMapper.map(this)
        }
    }

    override fun update(mail: Mail) {
        if (!MailMapper.map(mail).update()) {
            throw RepositoryException("Failed to update $mail")
        }
    }
}
