/*
 * Bundles a sensor with a list of measurements so both pass around as one value.
 */
package pl.miberen.miberen.domain.model

data class SensorWithMeasurements(
    val sensor: Sensor,
    val measurements: List<Measurement>
)
