/*
 * Looks up one Alert by sensor id, alarm type and slot, returning it or null. It is a
 * UseCaseWithParameter built with the pool dispatcher for execution and the main dispatcher for
 * post-execution. The three query values travel together in the nested Params.
 */
package pl.miberen.miberen.domain.usecase.alert

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Alert
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.repository.AlertRepository
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetAlertBySensorAlarmTypeAndSlot @Inject constructor(
    mainDispatcherProvider: MainDispatcherProvider,
    poolDispatcherProvider: PoolDispatcherProvider,
    private val alertRepository: AlertRepository
) : UseCaseWithParameter<GetAlertBySensorAlarmTypeAndSlot.Params, Alert?>(
    executionDispatcher = poolDispatcherProvider.provide(),
    postExecutionDispatcher = mainDispatcherProvider.provide()
) {

    /**
     * The return type is inferred as Alert?, matching the base's second type argument, so a miss
     * reaches the caller as null.
     */
    override suspend fun run(parameter: Params) = alertRepository.getBySensorAlarmTypeAndSlot(
        sensorId = parameter.sensorId,
        type = parameter.alarmType,
        slot = parameter.slot
    )

    /**
     * A data class, so two Params with equal fields, such as sensorId 5, a given alarm type and
     * slot 2, compare equal.
     */
    data class Params(
        val sensorId: Long,
        val alarmType: Notification.AlarmType,
        val slot: Int
    )
}
