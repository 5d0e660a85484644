/*
 * Declares Mail storage with insert, update, a full listing, single deletion and bulk deletion.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Mail

interface MailRepository {

    fun insert(mail: Mail): Mail

    fun update(mail: Mail)

    fun getAll(): List<Mail>

    fun delete(mail: Mail)

    fun deleteAll()
}
