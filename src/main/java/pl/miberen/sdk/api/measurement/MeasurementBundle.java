package pl.miberen.sdk.api.measurement;

import java.util.List;

/**
 * A measurement whose value is a list of per-channel states (alarms, leakages), as one slot reports them.
 */
public interface MeasurementBundle<T> extends Measurement<List<T>> {
}
