/*
 * Stores a new notification through NotificationRepository and returns the Notification the
 * repository gives back. Update and delete differ: they extend the completable base and return
 * nothing.
 */
package pl.miberen.miberen.domain.usecase.notification

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.NotificationRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class InsertNotificationUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val notificationRepository: NotificationRepository
) : UseCaseWithParameter<Notification, Notification>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    /**
     * Returns whatever insert produces rather than the argument, so callers who need the stored
     * state should read the result.
     */
    override suspend fun run(notification: Notification): Notification {
        return notificationRepository.insert(notification)
    }
}
