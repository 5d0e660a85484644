/*
 * Bridges Android GATT callbacks into the connection state machine. Each callback records what
 * arrived in a holder object and raises a matching ConnectionState event, passing that holder as
 * the GattProvider. Connection changes go through one GattHolder, characteristic traffic through
 * one GattContext and descriptor traffic through one DescriptorHandler, each reused for every
 * callback of its kind. Service discovery builds a fresh DiscoveredGattHolder each time. A
 * successful connect also starts service discovery, whose result comes back as DISCOVERED.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.statemachine.StateMachine;

class GattCallbackHandler extends BluetoothGattCallback {

  private final Log log = Log.get(GattCallbackHandler.class);
  /**
   * One instance serves every connection change; withGatt is called on it before each event it is
   * passed with.
   */
  private final GattHolder connectionState = new GattHolder();
  private final DescriptorHandler descriptorHandler = new DescriptorHandler();
  /**
   * Characteristic handlers in this package cast their provider to GattContext. That cast holds
   * because read, write and changed events all pass this one instance.
   */
  private final GattContext characteristicHandler = new GattContext();
  private final StateMachine<ConnectionState, ?, GattProvider> stateMachine;

  GattCallbackHandler(final StateMachine<ConnectionState, ?, GattProvider> stateMachine) {
    this.stateMachine = stateMachine;
  }

  private void closeGatt(final BluetoothGatt bluetoothGatt) {
    log.info("Close " + bluetoothGatt);
    bluetoothGatt.close();
  }

  @Override
  public void onCharacteristicChanged(final BluetoothGatt gatt,
                                      final BluetoothGattCharacteristic characteristic) {
    log.debug("Characteristic Changed");
    // onCharacteristicChanged has no status argument, so GATT_SUCCESS is recorded for it.
    characteristicHandler.update(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
    stateMachine.handleEvent(ConnectionState.CHARACTERISTIC_CHANGED, characteristicHandler);
  }

  @Override
  public void onCharacteristicRead(final BluetoothGatt gatt,
                                   final BluetoothGattCharacteristic characteristic,
                                   final int status) {
    log.debug("Characteristic Read, status: " + status);
    characteristicHandler.update(gatt, characteristic, status);
    stateMachine.handleEvent(ConnectionState.CHARACTERISTIC_READ, characteristicHandler);
  }

  @Override
  public void onCharacteristicWrite(final BluetoothGatt gatt,
                                    final BluetoothGattCharacteristic characteristic,
                                    final int status) {

    log.debug("Characteristic Write, status: " + status);
    characteristicHandler.update(gatt, characteristic, status);
    stateMachine.handleEvent(ConnectionState.CHARACTERISTIC_WRITE, characteristicHandler);
  }

  @Override
  public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
    log.info(
        "ConnectionStateChange: " + gatt.getDevice().getAddress() + " " + status + " " + newState);
    connectionState.withGatt(gatt, status, newState);
    // Status 133 is checked before newState: the GATT is closed and RETRY is raised whatever state
    // was reported.
    switch (status) {
      case 133:
        log.info("Gatt Error - 133 device: " + gatt.getDevice().getAddress());
        closeGatt(gatt);
        stateMachine.handleEvent(ConnectionState.RETRY, connectionState);
        return;
      default:
        switch (newState) {
          case BluetoothProfile.STATE_CONNECTING:
            log.info("Connecting to device: " + gatt.getDevice().getAddress());
            return;
          case BluetoothProfile.STATE_DISCONNECTING:
            // Both disconnecting and disconnected close the GATT and raise DISCONNECTED; a
            // non-success status only adds a log line.
            log.info("Disconnecting device: " + gatt.getDevice().getAddress());
            // falls through to the disconnected handling
          case BluetoothProfile.STATE_DISCONNECTED:
            log.info("Disconnected device: " + gatt.getDevice().getAddress());
            if (status != BluetoothGatt.GATT_SUCCESS) {
              log.info("Gatt Error - status: " + status);
            }
            closeGatt(gatt);
            stateMachine.handleEvent(ConnectionState.DISCONNECTED, connectionState);
            return;
          case BluetoothProfile.STATE_CONNECTED:
            log.info("Connected to device: " + gatt.getDevice().getAddress());
            // CONNECTED is raised before service discovery starts. The discovery result returns
            // through onServicesDiscovered as DISCOVERED, the event both connection flows pair
            // with the step after CONNECT.
            stateMachine.handleEvent(ConnectionState.CONNECTED, connectionState);
            // requestConnectionPriority exists only from API 21 (Lollipop), hence the version
            // check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
              gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            gatt.discoverServices();
            return;
          // Any other newState is ignored without raising an event.
          default:
        }
    }
  }

  @Override
  public void onDescriptorRead(final BluetoothGatt gatt,
                               final BluetoothGattDescriptor descriptor,
                               final int status) {
    log.debug("Descriptor Read, status: " + status);
    descriptorHandler.update(gatt, descriptor, status);
    stateMachine.handleEvent(ConnectionState.DESCRIPTOR_READ, descriptorHandler);
  }

  @Override
  public void onDescriptorWrite(final BluetoothGatt gatt,
                                final BluetoothGattDescriptor descriptor,
                                final int status) {
    log.debug("Descriptor Write, status: " + status);
    descriptorHandler.update(gatt, descriptor, status);
    stateMachine.handleEvent(ConnectionState.DESCRIPTOR_WRITE, descriptorHandler);
  }

  @Override
  public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
    log.info("Services discovered, status: " + status);
    // Creates a new holder for each discovery, unlike the reused holders above; the status is
    // passed on for the handler to judge.
    stateMachine.handleEvent(ConnectionState.DISCOVERED, new DiscoveredGattHolder(gatt, status));
  }
}
