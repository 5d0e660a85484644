/*
 * Sends a short command that carries the context's second value as a 16-bit index, reporting
 * progress 33 first. The frame gets a CRC over the device address. When encryption is on it is
 * encrypted with the current counter, which is then advanced. The write's result arrives later
 * from GattCallbackHandler as CHARACTERISTIC_WRITE.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class WriteDataHandler extends GattCharacteristicLocator<IntArgRequest> {

  private OnProgressCallback progressCallback;

  WriteDataHandler(final OnProgressCallback progressCallback) {
    this.progressCallback = progressCallback;
  }

  @Override
  public void handle(final StateMachine<ConnectionState, IntArgRequest, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {
    progressCallback.onProgress(33);
    final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
    final IntArgRequest deviceKeyHolder = stateMachine.getContext();
    final int indexInputValue = deviceKeyHolder.getSecondValue();
    // Only the low 16 bits of the value are sent, high byte first; for 300 the last two bytes are
    // 1 and 44.
    byte[] writeBytes = {
        deviceKeyHolder.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
        (byte) 0x21, (byte) (indexInputValue >> 8), (byte) (indexInputValue & 0xff)};
    writeBytes = Crc16.appendCrc(deviceKeyHolder.getDeviceAddress(), writeBytes);
    if (deviceKeyHolder.isEncryptionEnabled()) {
      writeBytes =
          AesBlockCipher.encryptType2Bytes(writeBytes, deviceKeyHolder.getEncryptionCounter(), deviceKeyHolder.getEncryptionKeyBytes());
      // The counter is advanced after it has been used, so the next encrypted frame gets the
      // following value.
      deviceKeyHolder.incrementEncryptionCounter();
    }
    characteristic.setValue(writeBytes);
    gattProvider.getGatt().writeCharacteristic(characteristic);
  }
}
