/*
 * Holds shared constants for the SDK: service and data UUIDs, some built from short hexadecimal
 * values through UuidUtil, plus timeouts converted to milliseconds and fixed placeholder values.
 */
package pl.miberen.sdk.constants;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.codec.UuidUtil;

public final class SdkConstants {
    public static final UUID INSPECTOR_EF_SERVICE_UUID = UUID.fromString("1a306025-5144-37b7-804c-3dd7b2425b54");
    public static final UUID LOGGER_E0_DATA_UUID = UuidUtil.fromShortUuid(0xF101);

    public static final UUID INSPECTOR_EF_DATA_UUID = UuidUtil.fromShortUuid(0x6025);

    public static final UUID BOOTLOADER_SERVICE_UUID = UuidUtil.fromShortUuid(0xFE59);

    public static final UUID SECONDARY_BOOTLOADER_SERVICE_UUID = UUID.fromString("cc5fc457-ac66-11e9-a2a3-2a2ae2dbcce4");

    // 5256000 minutes, i.e. ten years
    public static final long expirationMillis = TimeUnit.MINUTES.toMillis(5256000);

    /**
     * Three seconds, i.e. 3000 ms.
     */
    public static final long VALIDATOR_TIMEOUT = TimeUnit.SECONDS.toMillis(3);

    /**
     * Two minutes, i.e. 120000 ms.
     */
    public static final long NO_CALLBACK_TIMEOUT = TimeUnit.MINUTES.toMillis(2);

    /**
     * A Date at zero milliseconds since the epoch.
     */
    public static final Date epochDate = new Date(0L);
    public static final UUID emptyUuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
}
