/*
 * Writes the state of a given mail through the mail repository on the database dispatcher.
 */
package pl.miberen.miberen.domain.usecase.mail

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.repository.MailRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class UpdateMailUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val mailRepository: MailRepository
) : CompletableUseCaseWithParameter<Mail>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {

    override suspend fun run(mail: Mail) {
        // This is a single call with no transaction, so the filenames stored for this mail are not
        // touched here.
        mailRepository.update(mail)
    }
}
