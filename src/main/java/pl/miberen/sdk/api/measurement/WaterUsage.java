/*
 * Wraps an integer water-usage count as a Measurement, reserving Integer.MIN_VALUE for a missing
 * sensor, Integer.MAX_VALUE for an error and 65532 for an incomplete reading. of() maps these
 * three codes to shared constants and getStatus() decodes the same codes, so the two switches must
 * stay in step.
 */
package pl.miberen.sdk.api.measurement;

import androidx.annotation.NonNull;

public class WaterUsage implements Measurement<Integer> {

    public static final WaterUsage NO_SENSOR = new WaterUsage(Integer.MIN_VALUE);
    public static final WaterUsage ERROR = new WaterUsage(Integer.MAX_VALUE);
    public static final WaterUsage INCOMPLETE = new WaterUsage(65532);

    private WaterUsage(int waterUsage) {
        this.waterUsage = waterUsage;
    }

    private final int waterUsage;

    /**
     * Any other int, including zero and negatives, becomes a new VALID instance; for example,
     * of(120) has status VALID and formats as "120".
     */
    public static WaterUsage of(int waterUsage) {
        switch (waterUsage) {
            case Integer.MIN_VALUE:
                return NO_SENSOR;
            case Integer.MAX_VALUE:
                return ERROR;
            case 65532:
                return INCOMPLETE;
            default:
                return new WaterUsage(waterUsage);
        }
    }

    @NonNull
    @Override
    public Accuracy getAccuracy() {
        return Accuracy.NOT_SUPPORTED;
    }

    @NonNull
    @Override
    public Status getStatus() {
        // Decides by the raw value rather than by object identity, so the result is the same
        // whether the instance came from of() or from a constant.
        switch (waterUsage) {
            case Integer.MIN_VALUE:
                return Status.NO_SENSOR;
            case Integer.MAX_VALUE:
                return Status.ERROR;
            case 65532:
                return Status.INCOMPLETE;
            default:
                return Status.VALID;
        }
    }

    @NonNull
    @Override
    public Type getType() {
        return Type.WATER_USAGE;
    }

    @NonNull
    @Override
    public String format() {
        return String.valueOf(waterUsage);
    }

    @Override
    public boolean isValid() {
        return getStatus() == Status.VALID;
    }

    @NonNull
    @Override
    public Integer get() {
        return waterUsage;
    }
}
