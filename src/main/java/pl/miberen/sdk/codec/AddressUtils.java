package pl.miberen.sdk.codec;

import java.util.regex.Pattern;

/**
 * Sensor families by Bluetooth address. Loggers (E0, E1, E2) use random static addresses with the
 * family in the first byte; inspectors use public addresses; any other random address belongs to
 * a device that names itself in its payload (Inspector EF, beacons).
 */
public final class AddressUtils {

    private static final Pattern MAC = Pattern.compile("([0-9A-F]{2}:){5}[0-9A-F]{2}");

    private AddressUtils() {
    }

    public static boolean isValidAddress(String address) {
        return address != null && MAC.matcher(address).matches();
    }

    public static boolean isSpecialAddress(String address) {
        return isValidAddress(address)
                && (address.startsWith("E0") || address.startsWith("E1") || address.startsWith("E2"));
    }

    /**
     * A public address: the two top bits of the first byte are not both set.
     */
    public static boolean isInspectorAddress(String address) {
        return isValidAddress(address) && (Integer.parseInt(address.substring(0, 2), 16) & 0xC0) != 0xC0;
    }

    /**
     * Devices whose address is not their serial can't be matched against a list of serials, so
     * the scan filter lets them through.
     */
    public static boolean isAllowed(String address) {
        return isValidAddress(address) && !isSpecialAddress(address) && !isInspectorAddress(address);
    }

    public static boolean isModernDevice(String address) {
        return isInspectorAddress(address);
    }

    public static boolean isLegacyDevice(String address) {
        return isSpecialAddress(address);
    }
}
