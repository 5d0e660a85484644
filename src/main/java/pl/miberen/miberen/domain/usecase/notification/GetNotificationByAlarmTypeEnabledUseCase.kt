/*
 * Looks up notifications for one Notification.AlarmType by passing the type straight to the
 * repository's getByAlarmTypeEnabled and returning its list. Like the other notification use
 * cases, it hands the db and main dispatchers to its base class.
 */
package pl.miberen.miberen.domain.usecase.notification

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.NotificationRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetNotificationByAlarmTypeEnabledUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val notificationRepository: NotificationRepository
) : UseCaseWithParameter<Notification.AlarmType, List<Notification>>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide()
) {
    /**
     * Matching on type and enabled state happens inside the repository call. This method adds no
     * checks and returns the list unchanged.
     */
    override suspend fun run(type: Notification.AlarmType): List<Notification> {
        return notificationRepository.getByAlarmTypeEnabled(type)
    }
}
