/*
 * Declares the device operations a caller can start, each taking a maxRssi value and a non-null
 * callback and returning a Connection. Reads deliver a typed value through
 * OnConnectionResultCallback, while writes, the transfer trigger and other plain commands report
 * only completion through OnConnectionCompleteCallback. Setters take the new value first, then
 * maxRssi, then the callback, and most mirror a getter with the same value type.
 */
package pl.miberen.sdk.api.connection.nbiot;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.Map;

import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.threshold.Threshold;

public interface NBIoTConnectionBuilder {
  Connection executeGetAckInterval(int maxRssi, @NonNull OnConnectionResultCallback<Integer> callback);

  /**
   * Thresholds come keyed by Integer, in the same map shape that executeSetAlarmThresholds
   * accepts, so a read map can be edited and written back.
   */
  Connection executeGetAlarmThresholds(int maxRssi, @NonNull OnConnectionResultCallback<Map<Integer, Threshold>> callback);

  Connection executeGetApn(int maxRssi, @NonNull OnConnectionResultCallback<ApnConfiguration> callback);

  Connection executeGetCellularStatistics(int maxRssi, @NonNull OnConnectionResultCallback<CellularStatistics> callback);

  Connection executeGetPlmnCode(int maxRssi, @NonNull OnConnectionResultCallback<Integer> callback);

  Connection executeGetSendingInterval(int maxRssi, @NonNull OnConnectionResultCallback<Integer> callback);

  Connection executeGetServerConfiguration(int maxRssi, @NonNull OnConnectionResultCallback<ServerConfiguration> callback);

  Connection executeGetStatistics(int maxRssi, @NonNull OnConnectionResultCallback<Statistics> callback);

  /**
   * Time is read as a TimeInformation object, but executeSetTime writes a plain Date, so the two
   * are not symmetric.
   */
  Connection executeGetTimeInformation(int maxRssi, @NonNull OnConnectionResultCallback<TimeInformation> callback);

  Connection executeGetTransferLimit(int maxRssi, @NonNull OnConnectionResultCallback<TransferLimitConfiguration> callback);

  Connection executeGetTurnoffTime(int maxRssi, @NonNull OnConnectionResultCallback<Integer> callback);

  Connection executeGetUUID(int maxRssi, @NonNull OnConnectionResultCallback<String> callback);

  Connection executeGetUpdateServerConfiguration(int maxRssi, @NonNull OnConnectionResultCallback<UpdateServerConfiguration> callback);

  Connection executeSetAckInterval(int ackInterval, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetAlarmThresholds(@NonNull Map<Integer, Threshold> thresholds, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetApn(@NonNull ApnConfiguration apnConfiguration, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetPlmnCode(int plmnCode, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetSendingInterval(int sendingInterval, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetServerConfiguration(@NonNull ServerConfiguration configuration, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetTime(@NonNull Date date, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetTransferLimit(@NonNull TransferLimitConfiguration configuration, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetTurnoffTime(int turnoffTime, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetUUID(@NonNull String uuid, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  Connection executeSetUpdateServerConfiguration(@NonNull UpdateServerConfiguration configuration, int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  /**
   * Takes no value and returns no data; the callback only signals completion.
   */
  Connection executeTriggerTransfer(int maxRssi, @NonNull OnConnectionCompleteCallback callback);

  /**
   * The only operation not named as a getter that still delivers a result, an InstallationData,
   * through the result callback.
   */
  Connection executeEnterInstallationMode(int maxRssi, @NonNull OnConnectionResultCallback<InstallationData> callback);

  Connection executeGetUuidConfiguration(int maxRssi, @NonNull OnConnectionResultCallback<UUIDConfiguration> callback);

  /**
   * Takes the same UUIDConfiguration type that executeGetUuidConfiguration delivers.
   */
  Connection executeSetUuidConfiguration(@NonNull UUIDConfiguration uuidConfiguration, int maxRssi, @NonNull OnConnectionCompleteCallback callback);
}
