/*
 * Unwraps each ParcelUuid into its java.util.UUID, for a plain list and for a service-data map,
 * building a new collection instead of changing the input.
 */
package pl.miberen.sdk.codec;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Turns ScanRecord's ParcelUuids into the plain UUIDs AdvertisementData keeps; null stays null.
 */
public final class UuidListParser {

    private UuidListParser() {
    }

    public static List<UUID> parseUuids(List<ParcelUuid> uuids) {
        if (uuids == null) {
            return null;
        }
        List<UUID> result = new ArrayList<>();
        // Input order is kept, one UUID per element.
        for (ParcelUuid uuid : uuids) {
            result.add(uuid.getUuid());
        }
        return result;
    }

    public static Map<UUID, byte[]> parseServiceData(Map<ParcelUuid, byte[]> serviceData) {
        if (serviceData == null) {
            return null;
        }
        Map<UUID, byte[]> result = new HashMap<>();
        for (Map.Entry<ParcelUuid, byte[]> entry : serviceData.entrySet()) {
            // Only keys are unwrapped; each byte array goes in as the same reference, so a change
            // to it shows in both maps.
            result.put(entry.getKey().getUuid(), entry.getValue());
        }
        return result;
    }
}
