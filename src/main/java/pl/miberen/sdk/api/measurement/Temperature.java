/*
 * Wraps a double reading as a Measurement, using negative infinity to mark a missing sensor and
 * positive infinity to mark an error. The factory of() turns those two markers into the shared
 * NO_SENSOR and ERROR instances. getStatus() checks for the same markers, so isValid() is true for
 * any other value.
 */
package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

import java.util.Locale;

public class Temperature implements Measurement<Double> {

    /**
     * These sentinel values are the same ones that of() and getStatus() compare against, so
     * changing one means changing all three places.
     */
    public static final Temperature NO_SENSOR = new Temperature(Double.NEGATIVE_INFINITY);
    public static final Temperature ERROR = new Temperature(Double.POSITIVE_INFINITY);
    /**
     * Use {@link Temperature#ERROR} instead.
     */
    @Deprecated
    public static final Temperature CONFIG_ERROR = new Temperature(Double.POSITIVE_INFINITY);
    /**
     * Use {@link Temperature#ERROR} instead.
     */
    @Deprecated
    public static final Temperature COMMUNICATION_ERROR = new Temperature(Double.POSITIVE_INFINITY);
    /**
     * Use {@link Temperature#ERROR} instead.
     */
    @Deprecated
    public static final Temperature PROBE_ERROR = new Temperature(Double.POSITIVE_INFINITY);

    private Temperature(double temperature) {
        this.temperature = temperature;
    }

    private final double temperature;

    /**
     * The comparison unboxes the argument, so a null throws NullPointerException. Marker values
     * return the shared constants instead of new objects; for example,
     * of(Double.POSITIVE_INFINITY) returns ERROR.
     */
    public static Temperature of(Double temperature) {
        if (temperature == Double.NEGATIVE_INFINITY) {
            return NO_SENSOR;
        } else if (temperature == Double.POSITIVE_INFINITY) {
            return ERROR;
        }
        return new Temperature(temperature);
    }

    @NonNull
    @Override
    public Accuracy getAccuracy() {
        return Accuracy.NOT_SUPPORTED;
    }

    @NonNull
    @Override
    public Status getStatus() {
        if (temperature == Double.NEGATIVE_INFINITY) {
            return Status.NO_SENSOR;
        }
        if (temperature == Double.POSITIVE_INFINITY) {
            return Status.ERROR;
        }
        return Status.VALID;
    }

    @NonNull
    @Override
    public Type getType() {
        return Type.TEMPERATURE;
    }

    @NonNull
    @Override
    public String format() {
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale is, and one
        // decimal place rounds 21.46 to "21.5".
        return String.format(Locale.ROOT, "%.1f", temperature);
    }

    @Override
    public boolean isValid() {
        return getStatus() == Status.VALID;
    }

    @NonNull
    @Override
    public Double get() {
        return temperature;
    }
}
