/*
 * Read-only accessors for a device information record, including two long timestamps.
 */
package pl.miberen.sdk.connection.steps;

interface DeviceInfoValues {
    int getFlags();

    int getMode();

    int getPeriod();

    int getSize();

    int getCount();

    long getFirstTimestamp();

    long getLastTimestamp();

    int getOffset();
}
