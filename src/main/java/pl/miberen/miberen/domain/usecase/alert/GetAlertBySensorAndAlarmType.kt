/*
 * Looks up one Alert by sensor id and alarm type alone, returning it or null. It has the same
 * construction as the slot variant: the pool dispatcher for execution and the main dispatcher for
 * post-execution, handed to the UseCaseWithParameter base.
 */
package pl.miberen.miberen.domain.usecase.alert

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.AlertRepository
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetAlertBySensorAndAlarmType @Inject constructor(
    mainDispatcherProvider: MainDispatcherProvider,
    poolDispatcherProvider: PoolDispatcherProvider,
    private val alertRepository: AlertRepository
) : UseCaseWithParameter<GetAlertBySensorAndAlarmType.Params, Alert?>(
    executionDispatcher = poolDispatcherProvider.provide(),
    postExecutionDispatcher = mainDispatcherProvider.provide()
) {

    /**
     * Named arguments map Params fields onto the repository call, and the result type is inferred
     * as Alert?.
     */
    override suspend fun run(parameter: Params) = alertRepository.getBySensorAndAlarmType(
        sensorId = parameter.sensorId,
        type = parameter.alarmType
    )

    /**
     * No slot field, so when several alerts share a sensor and type, the repository decides which
     * one comes back.
     */
    data class Params(
        val sensorId: Long,
        val alarmType: Notification.AlarmType
    )
}
