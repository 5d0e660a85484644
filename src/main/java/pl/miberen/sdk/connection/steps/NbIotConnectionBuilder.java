/*
 * Implements the NB-IoT builder API as a thin front over one NbIotConnector. Every execute method
 * forwards its own arguments to the connector, together with the device address, PIN, progress
 * callback and error callback captured at construction, and returns the Connection the connector
 * gives back. Read operations take an OnConnectionResultCallback typed to the value they fetch,
 * and write operations take an OnConnectionCompleteCallback. Each forwarding call sits in the same
 * guard: an exception thrown while starting an operation goes to the error callback and is
 * replaced by a Connection whose single abstract method returns false, so the exception does not
 * reach the caller.
 */
package pl.miberen.sdk.connection.steps;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;
import pl.miberen.sdk.api.connection.nbiot.CellularStatistics;
import pl.miberen.sdk.api.connection.nbiot.InstallationData;
import pl.miberen.sdk.api.connection.nbiot.NBIoTConnectionBuilder;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.api.connection.nbiot.Statistics;
import pl.miberen.sdk.api.connection.nbiot.TimeInformation;
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;
import pl.miberen.sdk.api.threshold.Threshold;

/**
 * Implementation of NB-IoT Connection Builder.
 */
class NbIotConnectionBuilder implements NBIoTConnectionBuilder {

    /**
     * Created once in the constructor and shared by every operation started from this builder.
     */
    private final NbIotConnector connector;
    /**
     * Address and PIN are fixed per builder, so every operation targets this device with this PIN
     * and callers cannot override them per call.
     */
    private final String address;
    private final String pin;
    /**
     * Every catch block calls this without a null check, so a null errorCallback turns a failed
     * start into a NullPointerException thrown to the caller.
     */
    private final OnErrorCallback errorCallback;
    /**
     * Passed unchanged to every connector call; this class never invokes it itself.
     */
    private final OnProgressCallback progressCallback;

    /**
     * The context and executor are used only to build the connector and are not kept as fields.
     */
    NbIotConnectionBuilder(final Context context, final ExecutorService executorService, final String address,
                           final String pin,
                           final OnProgressCallback progressCallback,
                           final OnErrorCallback errorCallback) {

        this.address = address;
        this.pin = pin;
        this.progressCallback = progressCallback;
        this.errorCallback = errorCallback;

        connector = new NbIotConnector(context, executorService);
    }

    /**
     * Installation data comes back through the result callback; maxRetries is forwarded untouched,
     * with no range check at this layer.
     */
    @Override
    public Connection executeEnterInstallationMode(final int maxRetries,
                                                   @NonNull final OnConnectionResultCallback<InstallationData> onConnectionResultCallback) {
        try {
            return connector.enterInstallationMode(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            // Only Exception is caught, so an Error thrown by the connector still propagates; the
            // exception is reported once, here.
            errorCallback.onError(exception);
            // A fresh lambda serves as the fallback Connection; it captures nothing and keeps no
            // link to the failed operation.
            return () -> false;
        }
    }

    /**
     * Sends no value, so completion is signalled through OnConnectionCompleteCallback instead of a
     * typed result.
     */
    @Override
    public Connection executeTriggerTransfer(final int maxRetries,
                                             @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.triggerTransfer(address, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The interval arrives as an Integer in the result callback; nothing is converted in this
     * class.
     */
    @Override
    public Connection executeGetSendingInterval(final int maxRetries,
                                                @NonNull final OnConnectionResultCallback<Integer> onConnectionResultCallback) {
        try {
            return connector.getSendingInterval(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Fetches a TransferLimitConfiguration under the same guard, so a start failure yields the
     * false-returning Connection.
     */
    @Override
    public Connection executeGetTransferLimit(final int maxRetries,
                                              @NonNull final OnConnectionResultCallback<TransferLimitConfiguration> onConnectionResultCallback) {
        try {
            return connector.getTransferLimit(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The threshold map never passes through this class, since the connector holds the callback
     * that receives it.
     */
    @Override
    public Connection executeGetAlarmThresholds(final int maxRetries,
                                                @NonNull final OnConnectionResultCallback<Map<Integer, Threshold>> onConnectionResultCallback) {
        try {
            return connector.getAlarmThresholds(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Reads the same type that executeSetUpdateServerConfiguration sends, so the two calls
     * exchange UpdateServerConfiguration objects.
     */
    @Override
    public Connection executeGetUpdateServerConfiguration(final int maxRetries,
                                                          @NonNull final OnConnectionResultCallback<UpdateServerConfiguration> callback) {
        try {
            return connector.getUpdateServerConfiguration(address, maxRetries, pin, callback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Maps the API's executeGetUUID onto connector.getUuid; the result arrives as a String.
     */
    @Override
    public Connection executeGetUUID(final int maxRetries,
                                     @NonNull final OnConnectionResultCallback<String> onConnectionResultCallback) {
        try {
            return connector.getUuid(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * For writes carrying an object or string value, the value goes to the connector right after
     * the address and before maxRetries, matching this method's own parameter order.
     */
    @Override
    public Connection executeSetUUID(@NonNull final String uuid, final int maxRetries,
                                     @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setUuid(address, uuid, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Reads the UUIDConfiguration object, a different type from the plain String returned by
     * executeGetUUID.
     */
    @Override
    public Connection executeGetUuidConfiguration(final int maxRetries,
                                                  @NonNull final OnConnectionResultCallback<UUIDConfiguration> callback) {
        try {
            return connector.getUuidConfiguration(address, maxRetries, pin, callback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetUuidConfiguration(@NonNull final UUIDConfiguration configuration, final int maxRetries,
                                                  @NonNull final OnConnectionCompleteCallback callback) {
        try {
            return connector.setUuidConfiguration(address, configuration, maxRetries, pin, callback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The configuration comes before maxRetries both in this signature and in the connector call.
     */
    @Override
    public Connection executeSetUpdateServerConfiguration(@NonNull final UpdateServerConfiguration configuration,
                                                          final int maxRetries,
                                                          @NonNull final OnConnectionCompleteCallback callback) {
        try {
            return connector.setUpdateServerConfiguration(address, configuration, maxRetries, pin, callback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Fetches an ApnConfiguration, the same type executeSetApn takes.
     */
    @Override
    public Connection executeGetApn(final int maxRetries,
                                    @NonNull final OnConnectionResultCallback<ApnConfiguration> onConnectionResultCallback) {
        try {
            return connector.getApn(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The ApnConfiguration goes straight to the connector; this class neither validates it nor
     * wraps it in an ApnConfigurationRequest.
     */
    @Override
    public Connection executeSetApn(@NonNull final ApnConfiguration apnConfiguration, final int maxRetries,
                                    @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setApn(address, apnConfiguration, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The progress and error callbacks are builder-wide, not per call, so all operations report
     * into the same listeners.
     */
    @Override
    public Connection executeGetServerConfiguration(final int maxRetries,
                                                    @NonNull final OnConnectionResultCallback<ServerConfiguration> onConnectionResultCallback) {
        try {
            return connector.getServerConfiguration(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The server configuration precedes maxRetries both here and in the connector call.
     */
    @Override
    public Connection executeSetServerConfiguration(@NonNull final ServerConfiguration serverConfiguration,
                                                    final int maxRetries,
                                                    @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setServerConfiguration(address, serverConfiguration, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The connector takes maxRetries before interval, unlike this signature; both are int, so a
     * swap would compile and send the retry count as the interval.
     */
    @Override
    public Connection executeSetSendingInterval(final int interval, final int maxRetries,
                                                @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setSendingInterval(address, maxRetries, interval, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The transfer-limit object is forwarded ahead of maxRetries, unlike the int-valued setters in
     * this class.
     */
    @Override
    public Connection executeSetTransferLimit(@NonNull final TransferLimitConfiguration transferLimitConfiguration,
                                              final int maxRetries, @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setTransferLimit(address, transferLimitConfiguration, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Time information arrives as TimeInformation; setting the clock is the separate
     * executeSetTime operation.
     */
    @Override
    public Connection executeGetTimeInformation(final int maxRetries,
                                                @NonNull final OnConnectionResultCallback<TimeInformation> onConnectionResultCallback) {
        try {
            return connector.getTimeInformation(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The turnoff time comes back as an Integer, the same shape as the sending-interval and
     * ack-interval reads.
     */
    @Override
    public Connection executeGetTurnoffTime(final int maxRetries,
                                            @NonNull final OnConnectionResultCallback<Integer> onConnectionResultCallback) {
        try {
            return connector.getTurnoffTime(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * As with the interval setter, maxRetries precedes turnoffTime in the connector call, and the
     * compiler cannot catch a swap between the two ints.
     */
    @Override
    public Connection executeSetTurnoffTime(final int turnoffTime, final int maxRetries,
                                            @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setTurnoffTime(address, maxRetries, turnoffTime, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The whole map is sent in one operation; an empty map is forwarded without any check at this
     * layer.
     */
    @Override
    public Connection executeSetAlarmThresholds(@NonNull final Map<Integer, Threshold> thresholds,
                                                final int maxRetries,
                                                @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setAlarmThresholds(address, thresholds, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Apart from the connector method it calls, this is identical to executeGetTurnoffTime.
     */
    @Override
    public Connection executeGetAckInterval(final int maxRetries,
                                            @NonNull final OnConnectionResultCallback<Integer> onConnectionResultCallback) {
        try {
            return connector.getAckInterval(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Here too maxRetries is passed before the value: ackInterval 60 with maxRetries 3 reaches the
     * connector as (address, 3, 60, pin, ...).
     */
    @Override
    public Connection executeSetAckInterval(final int ackInterval, final int maxRetries,
                                            @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setAckInterval(address, maxRetries, ackInterval, pin, onConnectionCompleteCallback, progressCallback,
                    errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * The Date is forwarded without any time-zone or epoch conversion in this class.
     */
    @Override
    public Connection executeSetTime(@NonNull final Date date, final int maxRetries,
                                     @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setTime(address, date, maxRetries, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Fetches CellularStatistics, a type separate from the Statistics returned by
     * executeGetStatistics.
     */
    @Override
    public Connection executeGetCellularStatistics(final int maxRetries,
                                                   @NonNull final OnConnectionResultCallback<CellularStatistics> onConnectionResultCallback) {
        try {
            return connector.getCellularStatistics(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Reads Statistics through the result callback; a start failure still returns a Connection
     * rather than throwing.
     */
    @Override
    public Connection executeGetStatistics(final int maxRetries,
                                           @NonNull final OnConnectionResultCallback<Statistics> onConnectionResultCallback) {
        try {
            return connector.getStatistics(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * mncCode is passed to connector.setPlmnCode after maxRetries, the same order as the other int
     * setters.
     */
    @Override
    public Connection executeSetPlmnCode(final int mncCode, int maxRetries,
                                         @NonNull final OnConnectionCompleteCallback onConnectionCompleteCallback) {
        try {
            return connector.setPlmnCode(address, maxRetries, mncCode, pin, onConnectionCompleteCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }

    /**
     * Reads the code back as an Integer, the counterpart of executeSetPlmnCode.
     */
    @Override
    public Connection executeGetPlmnCode(int maxRetries,
                                         @NonNull final OnConnectionResultCallback<Integer> onConnectionResultCallback) {
        try {
            return connector.getPlmnCode(address, maxRetries, pin, onConnectionResultCallback, progressCallback, errorCallback);
        } catch (final Exception exception) {
            errorCallback.onError(exception);
            return () -> false;
        }
    }
}
