package pl.miberen.sensors

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Stands in for the company's Bluetooth sensors (there is no radio under Robolectric): each
 * advertisement is built from the sensor's current values, in the layout the SDK's converters
 * read, and handed to the ScanCallback the SDK registered with the BluetoothLeScanner.
 * Lives in the test tree because it needs Robolectric's shadows.
 */
class SensorStandIn(
    val family: Family,
    val address: String,
    val name: String = "Sensor",
) {
    enum class Family { INSPECTOR_V4, LOGGER_E0, LOGGER_E1, INSPECTOR_EF, BEACON, GATEWAY }

    var temperature = 21.5
    var humidity = 40
    var batteryOk = true
    var counter = 1
    var periodSeconds = 300
    var softwareMajor = 5
    var softwareMinor = 2
    /** Company id under which the payload is advertised; 620 is the sensors' own. */
    var companyId = COMPANY_ID
    /** A sensor with a damaged signature sends a CRC one off from the right one. */
    var corruptCrc = false

    /** Sends one advertisement to every scan the SDK has running. */
    fun advertise(rssi: Int = -60) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes", ClassParameter.from(ByteArray::class.java, advertisement())
        )
        @Suppress("DEPRECATION")
        val result = ScanResult(adapter.getRemoteDevice(address), record, rssi, System.nanoTime())
        val callbacks: Set<ScanCallback> = shadowOf(adapter.bluetoothLeScanner).scanCallbacks
        callbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** The raw advertisement: AD structures of length, type and data. */
    fun advertisement(): ByteArray {
        val out = ByteArrayOutputStream()
        fun ad(type: Int, data: ByteArray) {
            out.write(data.size + 1); out.write(type); out.write(data)
        }
        ad(0x01, byteArrayOf(0x06))
        ad(0x09, name.toByteArray())
        when (family) {
            Family.INSPECTOR_V4 -> manufacturer(::ad, signed(inspectorV4()))
            Family.LOGGER_E1, Family.BEACON -> manufacturer(::ad, loggerE1())
            Family.LOGGER_E0 -> {
                ad(0x16, le(2).putShort(0xF101.toShort()).array() + loggerE0())
            }
            Family.INSPECTOR_EF -> {
                ad(0x07, uuidBytes(EF_SERVICE))
                ad(0x16, le(2).putShort(0x6025.toShort()).array() + le(4).putShort(counter.toShort()).putChar(fraction()).array())
                manufacturer(::ad, inspectorEf())
            }
            Family.GATEWAY -> manufacturer(::ad, signed(ByteArray(19).also { it[11] = softwareMinor.toByte(); it[12] = softwareMajor.toByte() }))
        }
        return out.toByteArray()
    }

    private fun manufacturer(ad: (Int, ByteArray) -> Unit, payload: ByteArray) =
        ad(0xFF, le(2).putShort(companyId.toShort()).array() + payload)

    /** V4 layout, big-endian: version, flags, counter, period, three type ids, three values, days. */
    private fun inspectorV4(): ByteArray = ByteBuffer.allocate(22)
        .put(0).put(softwareMajor.toByte()).put(softwareMinor.toByte())
        .put((if (batteryOk) 0x01 else 0x00).toByte())
        .putInt(counter)
        .putChar((0x8000 or periodSeconds).toChar())
        .put(0).put(0x01).put(0x02).put(0)
        .putChar(((temperature + 150) * 100).toInt().toChar())
        .putChar(humidity.toChar())
        .putChar(0.toChar())
        .putChar(0.toChar())
        .array()

    /** E1/E2 and beacon layout, little-endian: counter, humidity, temperature, period in minutes, version, battery. */
    private fun loggerE1(): ByteArray = le(10)
        .put(0).put(counter.toByte()).put(humidity.toByte()).put(0)
        .putChar(fraction())
        .putChar((periodSeconds / 60).toChar())
        .put(softwareMajor.toByte()).put(battery())
        .array()

    private fun loggerE0(): ByteArray = le(10)
        .putInt(counter).putChar(fraction()).putChar((periodSeconds / 60).toChar())
        .put(softwareMajor.toByte()).put(battery())
        .array()

    /** EF manufacturer data: battery at [1], the serial at [4..11]. */
    private fun inspectorEf(): ByteArray = le(12).put(0).put(battery()).put(0).put(0)
        .put(hex(address.replace(":", "").padEnd(16, '0'))).array()

    /** CRC-16/CCITT-FALSE over address, company id and payload, appended big-endian. */
    private fun signed(payload: ByteArray): ByteArray {
        var crc = crc16(hex(address.replace(":", "")) + byteArrayOf(0x6C, 0x02) + payload)
        if (corruptCrc) crc = crc xor 1
        return payload + byteArrayOf((crc shr 8).toByte(), crc.toByte())
    }

    private fun fraction() = (Math.round(temperature * 100) + 32767).toInt().toChar()
    private fun battery(): Byte = (if (batteryOk) 100 else 50).toByte()
    private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    private fun uuidBytes(uuid: UUID) =
        le(16).putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array()

    private fun crc16(bytes: ByteArray): Int {
        var crc = 0xFFFF
        for (b in bytes) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xFFFF
    }

    companion object {
        const val COMPANY_ID = 620
        val EF_SERVICE: UUID = UUID.fromString("1a306025-5144-37b7-804c-3dd7b2425b54")
    }
}
