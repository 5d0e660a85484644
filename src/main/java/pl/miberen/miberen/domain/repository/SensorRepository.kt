/*
 * Declares Sensor storage with lookups by id or serial and a query by calibration reminder date.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.Sensor

interface SensorRepository {

    fun insert(sensor: Sensor): Sensor

    fun update(sensor: Sensor)

    fun delete(sensor: Sensor)

    fun getAll(): List<Sensor>

    /**
     * date is a Long timestamp; the list may be empty when no sensor matches.
     */
    fun getWaitingForCalibrationReminder(date: Long): List<Sensor>

    fun getById(id: Long): Sensor?

    fun getBySerial(serial: String): Sensor?
}
