/*
 * Reads every stored notification from NotificationRepository and returns them as a list. It takes
 * no parameter, so it extends UseCase rather than the parameterised base, passing up the db and
 * main dispatchers.
 */
package pl.miberen.miberen.domain.usecase.notification

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.NotificationRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCase

class GetAllNotificationsUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val notificationRepository: NotificationRepository
) : UseCase<List<Notification>>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    /**
     * Returns the repository's list as is, with no filtering or sorting here, so an empty store
     * yields whatever getAll returns for it.
     */
    override suspend fun run(): List<Notification> {
        return notificationRepository.getAll()
    }
}
