/*
 * Removes every stored mail and every stored filename inside one repository transaction, on the
 * database dispatcher given to the base class along with the main one. The transaction calls run
 * begin, the work, setSuccessful and then end, with end placed in a finally block.
 */
package pl.miberen.miberen.domain.usecase.mail

import javax.inject.Inject
import pl.miberen.miberen.domain.repository.FilenameRepository
import pl.miberen.miberen.domain.repository.MailRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCase

class DeleteAllMailsUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val repositoryTransaction: RepositoryTransaction,
        private val filenameRepository: FilenameRepository,
        private val mailRepository: MailRepository
) : CompletableUseCase(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run() {
        try {
            repositoryTransaction.begin()
            // Filenames are deleted before the mail rows. If either delete throws, setSuccessful
            // is skipped, but end still runs.
            filenameRepository.deleteAll()
            mailRepository.deleteAll()
            repositoryTransaction.setSuccessful()
        } finally {
            repositoryTransaction.end()
        }
    }
}
