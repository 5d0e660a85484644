package pl.miberen.sdk.api.threshold;

/**
 * A numeric threshold: a low and a high limit and a differential, each possibly NOT_SET.
 */
public abstract class DifferentialThreshold<T> extends Threshold {

    private final T low;
    private final T high;
    private final Differential<T> differential;

    DifferentialThreshold(T low, T high, Differential<T> differential) {
        this.low = low;
        this.high = high;
        this.differential = differential;
    }

    public T getLow() {
        return low;
    }

    public T getHigh() {
        return high;
    }

    public Differential<T> getDifferential() {
        return differential;
    }
}
