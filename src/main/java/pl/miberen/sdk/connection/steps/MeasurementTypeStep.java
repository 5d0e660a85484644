/*
 * Derives a sensor's measurement channels from its device address string, stores them as
 * ChannelSettings in the context, then raises NEXT_STATE.
 */
package pl.miberen.sdk.connection.steps;

import java.util.Map;
import java.util.TreeMap;

import pl.miberen.sdk.api.measurement.Measurement;
import pl.miberen.sdk.statemachine.StateHandler;
import pl.miberen.sdk.statemachine.StateMachine;

class MeasurementTypeStep implements StateHandler<ConnectionState, ChannelConfig, GattProvider> {
    @Override
    public void handle(final StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine, final ConnectionState state, final GattProvider stateControl) {
        String hex = stateMachine.getContext().getDeviceAddress();
        SensorFlags sensorFlags;
        if (Integer.parseInt(hex.substring(0, 2), 16) == 0xE0) {
            // a leading 0xE0 byte means a temperature-only device
            sensorFlags = new SensorFlags(1);
        } else {
            // Characters 3 and 4, the second pair in a colon-separated address, form the flag
            // byte: xx:05 gives temperature and pressure, and xx:07 gives all three.
            hex = hex.substring(3, 5);
            int intAns = Integer.parseInt(hex, 16);
            intAns = intAns & 0xFF;
            sensorFlags = new SensorFlags(intAns);
        }

        //Configure channels in channel settings
        Map<Integer, Measurement.Type> channelConfig = new TreeMap<>();
        // Each type has a fixed channel number, so a missing type leaves a gap (temperature and
        // pressure give channels 1 and 3); the TreeMap keeps the channels in ascending order.
        if (sensorFlags.hasTemperature()) {
            channelConfig.put(1, Measurement.Type.TEMPERATURE);
        }
        if (sensorFlags.hasHumidity()) {
            channelConfig.put(2, Measurement.Type.HUMIDITY);
        }
        if (sensorFlags.hasPressure()) {
            channelConfig.put(3, Measurement.Type.PRESSURE);
        }
        stateMachine.getContext().setSettings(new ChannelSettings(channelConfig));
        stateMachine.handleEvent(ConnectionState.NEXT_STATE, stateControl);
    }

    /**
     * Bit 0 marks temperature, bit 1 humidity and bit 2 pressure, and higher bits are ignored.
     */
    private class SensorFlags {
        private int value;

        SensorFlags(final int value) {
            this.value = value;
        }

        boolean hasHumidity() {
            return 2 == (value & 2);
        }

        boolean hasPressure() {
            return 4 == (value & 4);
        }

        boolean hasTemperature() {
            return 1 == (value & 1);
        }
    }
}
