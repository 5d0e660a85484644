/*
 * Stores a new mail and its filenames in one repository transaction on the database dispatcher. It
 * returns the mail as the repository gave it back from insert. The filenames are keyed by that
 * returned mail's id, so the mail insert must come first.
 */
package pl.miberen.miberen.domain.usecase.mail

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.repository.FilenameRepository
import pl.miberen.miberen.domain.repository.MailRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class ScheduleMailUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val filenameRepository: FilenameRepository,
        private val mailRepository: MailRepository,
        private val repositoryTransaction: RepositoryTransaction
) : UseCaseWithParameter<ScheduleMailUseCase.Params, Mail>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(parameter: Params): Mail {
        with(parameter) {
            try {
                repositoryTransaction.begin()
                val resultingMail = mailRepository.insert(mail)
                // This uses resultingMail.id, not the id of the mail passed in. With an empty
                // filename list, only the mail is written.
                filenames.forEach { filenameRepository.insert(resultingMail.id, it) }
                repositoryTransaction.setSuccessful()
                // Returning from inside try still runs the finally block, so end is called before
                // the caller receives the mail.
                return resultingMail
            } finally {
                repositoryTransaction.end()
            }
        }
    }

    data class Params(
            val mail: Mail,
            val filenames: List<String>
    )
}
