/*
 * Declares storage for MeasurementFrequency records, with save, a full listing and the last entry.
 */
package pl.miberen.miberen.domain.repository

import pl.miberen.miberen.domain.model.MeasurementFrequency

interface MeasurementFrequencyRepository {

    fun save(measurementFrequency: MeasurementFrequency): MeasurementFrequency

    /**
     * Nullable, so an empty store can return null instead of throwing.
     */
    fun getLast(): MeasurementFrequency?

    fun getAll(): List<MeasurementFrequency>
}
