/*
 * Turns a downloaded ChannelConfig into device details plus a list of records and hands both to
 * the download callback. createParser chooses a Converter from the software version and, for
 * version 2 and later, from the channel type combination. dispatch runs that converter, then
 * combines its power-lost and flagged results with the address given at construction and the
 * config's settings, version and commit id.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.DeviceDetails;
import pl.miberen.sdk.api.connection.OnDownloadResultCallback;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class ResultDispatcher {

    private String bluetoothDeviceAddress;
    private OnDownloadResultCallback downloadResultCallback;

    ResultDispatcher(String bluetoothDeviceAddress, OnDownloadResultCallback downloadResultCallback) {
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
        this.downloadResultCallback = downloadResultCallback;
    }

    private Converter createParser(ChannelConfig configuration) {

        SoftwareVersion softwareVersion = configuration.getVersion();

        // Versions are tested from newest to oldest. Version 2 and later choose by combination,
        // versions from 1 up to below 2 use MeasurementRecordParser, and anything below 1 throws.
        if (softwareVersion.isAtLeast(new SoftwareVersion(2))) {
            switch (configuration.getSettings().getCombination()) {
                case BINARY:
                    return new MeasurementRecordBuilder();
                case STANDARD:
                    return new MeasurementRecordParser2();
                case MIXED:
                    // MIXED gets EmptyResultFactory instead of a record parser. Any combination
                    // value not listed here throws IllegalStateException.
                    return new EmptyResultFactory();
                default:
                    throw new IllegalStateException("Not supported type combination");
            }
        } else if (softwareVersion.isAtLeast(new SoftwareVersion(1))) {
            return new MeasurementRecordParser();
        } else {
            throw new IllegalStateException("Unknown version");
        }
    }

    void dispatch(ChannelConfig channelConfig) {

        // A new converter is created on each call, so no converter state carries over from one
        // dispatch to the next.
        RecordBatch recordBatch = createParser(channelConfig).convert(channelConfig);

        DeviceDetails scanDetailsImpl = DeviceDetailsImpl.create(bluetoothDeviceAddress, channelConfig.getState().getConfig(),
                recordBatch.getPowerLost(), recordBatch.isFlagged(), channelConfig.getSettings().getChannelTypes(),
                channelConfig.getVersion(), channelConfig.getCommitId());

        // The callback receives the details built above together with the records from the same
        // batch, in one call.
        downloadResultCallback.onComplete(scanDetailsImpl, recordBatch.getRecords());
    }

}
