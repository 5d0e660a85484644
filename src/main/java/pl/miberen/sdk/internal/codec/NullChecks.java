package pl.miberen.sdk.internal.codec;

public final class NullChecks {

    private NullChecks() {
    }

    /**
     * Throws NullPointerException with the given message, which the scanners pass on to the error
     * callback.
     */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
