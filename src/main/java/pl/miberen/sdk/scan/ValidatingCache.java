/*
 * Keeps the last accepted payload per device address and accepts a new one only if the validator
 * for its device type finds it valid on its own and consistent with the cached one. PeriodicRunner
 * calls clearCache on a timer, after which the next payload is compared with null.
 */
package pl.miberen.sdk.scan;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import pl.miberen.sdk.constants.SdkConstants;

class ValidatingCache {

    private final Map<String, byte[]> payloadCache = new ConcurrentHashMap<>();
    private final Map<DeviceType, Validator> validators = new HashMap<>();

    ValidatingCache() {
        initValidators();
    }

    private void initValidators() {
        // One TimedValidator instance is shared by the four logger and inspector types registered
        // here.
        TimedValidator timedValidator = new TimedValidator(SdkConstants.VALIDATOR_TIMEOUT);
        validators.put(DeviceType.LOGGER_E0, timedValidator);
        validators.put(DeviceType.LOGGER_E1, timedValidator);

        validators.put(DeviceType.INSPECTOR_EF, timedValidator);
        validators.put(DeviceType.INSPECTOR_E2, timedValidator);

        validators.put(DeviceType.BEACON_EB, new BeaconValidator(SdkConstants.VALIDATOR_TIMEOUT));
        validators.put(DeviceType.INSPECTOR_V4, new SignedDataValidator());
        validators.put(DeviceType.GATEWAY, new SignatureVerifier());
        validators.put(DeviceType.BOOTLOADER_MODE, new NoOpValidator());
    }

    boolean tryStore(String address, DeviceType type, AdvertisementData advertisementData) {
        byte[] cachedPayload = payloadCache.get(address);
        byte[] newPayload = selectPayload(type, advertisementData);
        // A type with no validator throws NullPointerException here instead of returning false.
        Validator validator = Objects.requireNonNull(validators.get(type));

        // A null payload, meaning the advertisement lacks the expected field, is rejected without
        // touching the cache.
        if (newPayload != null && validator.isValid(address, newPayload) && validator.matches(newPayload, cachedPayload)) {
            payloadCache.put(address, newPayload);
            return true;
        }
        return false;
    }

    void clearCache() {
        payloadCache.clear();
    }

    private byte[] selectPayload(DeviceType type, AdvertisementData advertisementData) {
        switch (type) {
            case LOGGER_E0:
                return advertisementData.getServiceData(SdkConstants.LOGGER_E0_DATA_UUID);
            case INSPECTOR_EF:
                return advertisementData.getServiceData(SdkConstants.INSPECTOR_EF_DATA_UUID);
            case BOOTLOADER_MODE:
                // An empty array, not null, so bootloader advertisements pass the null check.
                return new byte[]{};
            default:
                // LOGGER_E1, INSPECTOR_E2 and every other type read manufacturer data under id
                // 620.
                return advertisementData.getManufacturerData(620);
        }
    }
}
