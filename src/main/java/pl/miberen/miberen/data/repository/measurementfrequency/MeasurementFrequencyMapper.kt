/*
 * Converts a MeasurementFrequency to its DBFlow row and back. The klock DateTime is stored as
 * epoch milliseconds through unixMillisLong and rebuilt with DateTime, while id and value are
 * copied unchanged.
 */
package pl.miberen.miberen.data.repository.measurementfrequency

import com.soywiz.klock.DateTime
import pl.miberen.miberen.domain.model.MeasurementFrequency

object MeasurementFrequencyMapper {

    fun map(model: MeasurementFrequency) = MeasurementFrequencyModel(
        id = model.id,
        date = model.date.unixMillisLong,
        value = model.value
    )

    fun map(model: MeasurementFrequencyModel): MeasurementFrequency {
        return MeasurementFrequency(
            id = model.id,
            date = DateTime(model.date),
            value = model.value
        )
    }
}
