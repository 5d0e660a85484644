/*
 * Loads every mail and pairs each one with its stored filenames, keeping the order in which the
 * mail repository returns them. It runs on the database dispatcher without a transaction.
 */
package pl.miberen.miberen.domain.usecase.mail

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.repository.FilenameRepository
import pl.miberen.miberen.domain.repository.MailRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetAllMailsUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val filenameRepository: FilenameRepository,
    private val mailRepository: MailRepository
) : UseCase<List<Pair<Mail, List<String>>>>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {
  override suspend fun run() =
      mailRepository.getAll().map {
        // There is one filename query per mail. Three mails mean one getAll call plus three
        // getAllForMail calls, and an empty mail list gives an empty result.
        Pair(it, filenameRepository.getAllForMail(it.id))
      }
}
