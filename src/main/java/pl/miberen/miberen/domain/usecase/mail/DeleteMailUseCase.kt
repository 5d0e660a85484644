/*
 * Deletes one mail together with the filenames stored under its id, on the database dispatcher.
 * Both deletes share a single repository transaction, with the same begin, setSuccessful and end
 * order as the bulk delete.
 */
package pl.miberen.miberen.domain.usecase.mail

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.repository.FilenameRepository
import pl.miberen.miberen.domain.repository.MailRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class DeleteMailUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val repositoryTransaction: RepositoryTransaction,
        private val filenameRepository: FilenameRepository,
        private val mailRepository: MailRepository
) : CompletableUseCaseWithParameter<Mail>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(mail: Mail) {
        try {
            repositoryTransaction.begin()
            // Filenames are matched by mail.id alone and are removed before the mail itself.
            filenameRepository.deleteAllForMail(mail.id)
            mailRepository.delete(mail)
            repositoryTransaction.setSuccessful()
        } finally {
            // This runs whether or not the deletes succeeded. setSuccessful is reached only when
            // both deletes returned normally.
            repositoryTransaction.end()
        }
    }
}
