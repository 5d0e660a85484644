/*
 * Removes a given notification through NotificationRepository. The constructor passes the db
 * dispatcher and then the main dispatcher to CompletableUseCaseWithParameter, and run yields no
 * value.
 */
package pl.miberen.miberen.domain.usecase.notification

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.NotificationRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class DeleteNotificationUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val notificationRepository: NotificationRepository
) : CompletableUseCaseWithParameter<Notification>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    /**
     * Delegates straight to delete with no checks, so any exception thrown by the repository
     * propagates out of run unchanged.
     */
    override suspend fun run(notification: Notification) {
        notificationRepository.delete(notification)
    }
}
