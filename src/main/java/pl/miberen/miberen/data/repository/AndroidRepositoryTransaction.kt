/*
 * Forwards the domain transaction calls to the database returned by database(), with no state of
 * its own.
 */
package pl.miberen.miberen.data.repository

import pl.miberen.miberen.data.util.database
import pl.miberen.miberen.domain.repository.RepositoryTransaction

class AndroidRepositoryTransaction : RepositoryTransaction {
    override fun begin() {
        database().beginTransaction()
    }

    override fun end() {
        database().endTransaction()
    }

    override fun setSuccessful() {
        database().setTransactionSuccessful()
    }
}
