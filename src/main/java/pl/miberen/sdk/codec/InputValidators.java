package pl.miberen.sdk.codec;

import java.util.regex.Pattern;

/**
 * Checks on settings before they are encoded, so a bad value fails before anything is written.
 */
public final class InputValidators {

    private static final Pattern UUID = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern FLAG = Pattern.compile("[0-9a-fA-F]{8}");
    /**
     * Dot-separated labels of letters, digits and hyphens, at most 100 characters (3GPP TS 23.003).
     */
    private static final Pattern APN = Pattern.compile("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*");

    private InputValidators() {
    }

    public static boolean isValidUuid(String uuid) {
        return uuid != null && UUID.matcher(uuid).matches();
    }

    /**
     * Dotted IPv4, the form ValueConverter.ipToBytes reads.
     */
    public static boolean isValidIpAddress(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    public static boolean isValidFlag(String flag) {
        return flag != null && FLAG.matcher(flag).matches();
    }

    public static boolean isValidApn(String apn) {
        return apn != null && apn.length() <= 100 && APN.matcher(apn).matches();
    }

    /**
     * Fits the 32-byte field ValueConverter.encodeName32 fills.
     */
    public static boolean isValidServerAddress(String address) {
        return address != null && !address.isEmpty() && address.length() <= 32;
    }
}
