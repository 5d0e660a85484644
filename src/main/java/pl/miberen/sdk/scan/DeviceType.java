package pl.miberen.sdk.scan;

/**
 * The sensor families DeviceTypeResolver tells apart by address and advertisement shape.
 */
enum DeviceType {
    UNKNOWN,
    INSPECTOR_V4,
    LOGGER_E0,
    LOGGER_E1,
    INSPECTOR_E2,
    INSPECTOR_EF,
    BEACON_EB,
    GATEWAY,
    BOOTLOADER_MODE
}
