/*
 * Writes changes to an existing notification through NotificationRepository's update. It extends
 * CompletableUseCaseWithParameter, so run yields no value, and it passes the db and main
 * dispatchers up as the delete use case does.
 */
package pl.miberen.miberen.domain.usecase.notification

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.NotificationRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.CompletableUseCaseWithParameter

class UpdateNotificationUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val notificationRepository: NotificationRepository
) : CompletableUseCaseWithParameter<Notification>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    /**
     * Delegates directly with no existence check, so exceptions from update propagate out of run.
     */
    override suspend fun run(notification: Notification) {
        notificationRepository.update(notification)
    }
}
