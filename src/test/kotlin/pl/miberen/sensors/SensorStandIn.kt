package pl.miberen.sensors

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the company's Bluetooth sensors (there is no radio under Robolectric): each
 * advertisement is built from the sensor's current values, in the layout the SDK's converters
 * read, and handed to the ScanCallback the SDK registered with the BluetoothLeScanner.
 * Over GATT (see [acceptConnections]) it answers the SDK's request frames from the state it holds.
 * Lives in the test tree because it needs Robolectric's shadows.
 */
class SensorStandIn(
    val family: Family,
    val address: String,
    var name: String = "Sensor",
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

    /** AES key the sensor encrypts with; null for a sensor without encryption. */
    var encryptionKey: String? = null
    /** A busy sensor answers every command with status 0x0B. */
    var busy = false
    /** Stored temperature readings, oldest first, one every [periodSeconds]. */
    val records = mutableListOf<Double>()
    /** Seconds from the newest stored reading to now. */
    var secondsSinceLastRecord = 60
    var commitId = "c0ffee1"
    var serialNumber = "0C1122334455"
    var compilationDate = "2023-05-17"
    var txPowerLevel = 4
    /** Days since 1970-01-01 of the last calibration. */
    var calibrationDay = 0
    val conversionRatios = mutableMapOf(1 to 1, 2 to 1, 3 to 1)
    val repairCounters = mutableMapOf<Int, Int>()
    val invertedChannels = mutableSetOf<Int>()
    /** NB-IoT settings by the command that sets them: 0x20 sending interval, 0x27 turn-off time, 0x29 ack interval, 0x2F PLMN code. */
    val nbiotSettings = mutableMapOf(0x20 to 3600, 0x27 to 0, 0x29 to 1, 0x2F to 0)
    /** Seconds since 1970 last set over NB-IoT's time command (0x23). */
    var nbiotTime = 0L
    var transfersTriggered = 0
    /** Seconds the NB-IoT clock's local time is ahead of UTC. */
    var timeOffsetSeconds = 3600
    /**
     * NB-IoT settings kept as written after the two retry bytes, by the command that reads them back: 0x16 UUID,
     * 0x1E APN, 0x2E UUID configuration, 0x33 transfer limit, 0x3500 server and 0x3501 update server (0x34/0x35 with flag 0/1).
     */
    val nbiotRecords = mutableMapOf<Int, ByteArray>()
    /** A gateway leaves configuration mode on command 0x03. */
    var configurationMode = true
    /**
     * A gateway's network (0x04), server (0x05) and encryption (0x06) configuration, kept as written;
     * each is read back by the command four above it, in the same layout after the status byte.
     */
    val gatewayConfiguration = mutableMapOf(
        0x04 to byteArrayOf(1) + ByteArray(16) + "pool.ntp.org".toByteArray(),
        0x05 to byteArrayOf(0) + UUID(0, 0).toString().toByteArray() + ByteArray(2),
        0x06 to ByteArray(64),
    )
    /** Every request frame received over GATT, decrypted. */
    val requests = mutableListOf<ByteArray>()

    private val main = Handler(Looper.getMainLooper())
    private var notifying = false
    private var pendingChunks = ArrayDeque<ByteArray>()

    /**
     * Lets the SDK connect: each connectGatt to this address gets a shadowed BluetoothGatt with the
     * sensor's service, whose writes this sensor answers and whose callbacks run on the main looper.
     */
    fun acceptConnections() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            val uuid = if (family == Family.GATEWAY) GATEWAY_SERVICE else SENSOR_SERVICE
            val service = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            characteristic.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
            service.addCharacteristic(characteristic)
            shadow.addDiscoverableService(service)
            shadow.allowCharacteristicNotification(characteristic)
            notifying = false
            shadow.setGattCallback(Link(gatt, shadow.gattCallback))
            main.post { shadow.notifyConnection(address) }
        }
    }

    /** Sits between the shadow and the SDK's callback: the sensor acts on writes, then the SDK hears of them. */
    private inner class Link(val gatt: BluetoothGatt, val sdk: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) =
            post { sdk.onConnectionStateChange(g, status, newState) }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = post { sdk.onServicesDiscovered(g, status) }

        override fun onCharacteristicWrite(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
            val reply = answer(ch.value)
            if (reply != null) ch.value = reply
            post { sdk.onCharacteristicWrite(g, ch, status) }
            sendChunks(ch)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
            val value = ch.value
            post { sdk.onCharacteristicRead(g, ch, value, status) }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            post { sdk.onDescriptorWrite(g, descriptor, status) }
        }

        /** Notifies the queued chunks, each set on the characteristic when the SDK is told of it. */
        private fun sendChunks(ch: BluetoothGattCharacteristic) {
            while (notifying && pendingChunks.isNotEmpty()) {
                val chunk = pendingChunks.removeFirst()
                post {
                    @Suppress("DEPRECATION")
                    ch.value = chunk
                    sdk.onCharacteristicChanged(gatt, ch, chunk)
                }
            }
        }

        private fun post(action: () -> Unit) {
            main.post(action)
        }
    }

    /**
     * Answers one request frame [AA|BB][cmd][payload][CRC]: the reply is [55|66][cmd][status][data][CRC],
     * encrypted from byte 3 on when the request was. Null when the command has no read-back reply.
     */
    fun answer(request: ByteArray): ByteArray? {
        val encrypted = request[0] == 0xBB.toByte()
        val key = encryptionKey
        val frame = if (encrypted) crypt(request, 2, key) else request
        val cmd = frame[1].toInt() and 0xFF
        val gateway = family == Family.GATEWAY
        requests += frame
        val status = when {
            busy -> 0x0B
            encrypted && encryptionKey == null -> 0x09
            !crcValid(frame) -> if (encrypted) 0x07 else 0x06
            !encrypted && encryptionKey != null && cmd != (if (gateway) 0x01 else 0x12) -> 0x08
            else -> 0x00
        }
        val payload = frame.copyOfRange(2, frame.size - 2)
        val data = if (status != 0) ByteArray(0) else if (gateway) gatewayCommand(cmd, payload) else (command(cmd, payload) ?: return null)
        val plain = byteArrayOf((if (encrypted) 0x66 else 0x55).toByte(), cmd.toByte(), status.toByte()) + data
        val reply = withCrc(plain)
        return if (encrypted) crypt(reply, 3, key) else reply
    }

    /** The data of each command's reply, from the sensor's state; null for commands answered otherwise. */
    private fun command(cmd: Int, payload: ByteArray): ByteArray? = when (cmd) {
        0x12 -> ByteBuffer.allocate(4).putInt(if (encryptionKey == null) 0 else counter).array()
        0x08 -> byteArrayOf(softwareMajor.toByte(), softwareMinor.toByte()) + commitId.toByteArray().copyOf(7)
        0x36 -> byteArrayOf(1, 0, 0)
        0x04 -> ByteBuffer.allocate(13).put(3).putInt(periodSeconds).putChar(records.size.toChar())
            .putChar(secondsSinceLastRecord.toChar()).putChar((0x8000 or periodSeconds).toChar())
            .putChar(records.size.toChar()).array()
        0x01 -> { queueRecords(); null }
        0x02 -> { periodSeconds = decodePeriod(payload.short(4)); byteArrayOf() }
        0x03 -> { name = String(payload.copyOfRange(2, payload.size)); byteArrayOf() }
        0x09 -> serialNumber.toByteArray()
        0x0A -> compilationDate.toByteArray()
        0x0C -> { calibrationDay = payload.short(3); byteArrayOf() }
        0x0D -> { repairCounters[((payload[0].toInt() and 0xFF) shl 16) or payload.short(1)] = payload[3].toInt() and 0xFF; byteArrayOf() }
        0x0E -> { txPowerLevel = payload[0].toInt(); byteArrayOf() }
        0x10 -> { encryptionKey = null; byteArrayOf() }
        0x11 -> { encryptionKey = String(payload).trimEnd('\u0000'); byteArrayOf() }
        0x1B -> { name = "Sensor"; periodSeconds = 300; records.clear(); byteArrayOf() }
        0x37 -> { conversionRatios[payload.short(0)] = payload.short(2); byteArrayOf() }
        0x38 -> ByteBuffer.allocate(2).putChar(conversionRatios.getValue(payload.short(0)).toChar()).array()
        0x3A -> { payload[2].toInt().let { if (!invertedChannels.remove(it)) invertedChannels += it }; byteArrayOf() }
        0x20, 0x27, 0x29, 0x2F -> { nbiotSettings[cmd] = ByteBuffer.wrap(payload).getInt(2); byteArrayOf() }
        0x21, 0x28, 0x2A, 0x30 -> ByteBuffer.allocate(4).putInt(nbiotSettings.getValue(cmd - 1)).array()
        0x23 -> { nbiotTime = ByteBuffer.wrap(payload).getInt(2).toLong() and 0xFFFFFFFFL; byteArrayOf() }
        0x1F -> { transfersTriggered++; byteArrayOf() }
        0x15, 0x1D, 0x2D, 0x32 -> { nbiotRecords[cmd + 1] = payload.copyOfRange(2, payload.size); byteArrayOf() }
        0x16, 0x1E, 0x2E, 0x33 -> nbiotRecords[cmd] ?: ByteArray(36)
        0x34 -> { nbiotRecords[0x3500 or payload[2].toInt()] = payload.copyOfRange(3, payload.size); byteArrayOf() }
        0x35 -> nbiotRecords[0x3500 or payload[2].toInt()] ?: ByteArray(36)
        0x24 -> ByteBuffer.allocate(8).putInt(timeOffsetSeconds).putInt(nbiotTime.toInt()).array()
        else -> byteArrayOf()
    }

    /** The gateway's commands: 01 counter, 03 leave configuration mode, 04-06 configuration, 07 password, 08-0A read back. */
    private fun gatewayCommand(cmd: Int, payload: ByteArray): ByteArray = when (cmd) {
        0x01 -> ByteBuffer.allocate(4).putInt(if (encryptionKey == null) 0 else counter).array()
        0x03 -> { configurationMode = false; byteArrayOf() }
        0x04, 0x05, 0x06 -> { gatewayConfiguration[cmd] = payload; byteArrayOf() }
        0x07 -> { encryptionKey = String(payload).trimEnd('\u0000').ifEmpty { null }; byteArrayOf() }
        0x08, 0x09, 0x0A -> gatewayConfiguration.getValue(cmd - 4)
        else -> byteArrayOf()
    }

    private fun ByteArray.short(at: Int) = ((this[at].toInt() and 0xFF) shl 8) or (this[at + 1].toInt() and 0xFF)

    /** A period with the top bit set is in seconds, otherwise in minutes. */
    private fun decodePeriod(raw: Int) = if (raw and 0x8000 != 0) raw and 0x7FFF else (raw and 0x7FFF) * 60

    /** Stored readings newest first, two bytes each ((t + 150) * 100), ten to a 20-byte chunk. */
    private fun queueRecords() {
        val bytes = ByteBuffer.allocate(records.size * 2)
        records.asReversed().forEach { bytes.putChar(Math.round((it + 150) * 100).toInt().toChar()) }
        bytes.array().toList().chunked(20).forEach { pendingChunks.addLast(it.toByteArray()) }
    }

    /** AES counter mode from [offset] on: one counter value per 16-byte block, the counter moving on with each. */
    private fun crypt(frame: ByteArray, offset: Int, keyText: String?): ByteArray {
        val key = (keyText ?: return frame).toByteArray().copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
        val out = frame.copyOf()
        for (block in offset until frame.size step 16) {
            val stream = cipher.doFinal(ByteBuffer.allocate(16).putInt(counter).putInt(counter).putInt(counter).putInt(counter).array())
            for (i in block until minOf(block + 16, frame.size)) out[i] = (frame[i].toInt() xor stream[i - block].toInt()).toByte()
            counter++
        }
        return out
    }

    private fun addressBytes() = hex(address.replace(":", ""))

    private fun crcValid(frame: ByteArray): Boolean {
        val crc = crc16(addressBytes() + frame.copyOf(frame.size - 2))
        return (frame[frame.size - 2].toInt() and 0xFF) == crc shr 8 && (frame[frame.size - 1].toInt() and 0xFF) == crc and 0xFF
    }

    private fun withCrc(frame: ByteArray): ByteArray {
        var crc = crc16(addressBytes() + frame)
        if (corruptCrc) crc = crc xor 1
        return frame + byteArrayOf((crc shr 8).toByte(), crc.toByte())
    }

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
        val SENSOR_SERVICE: UUID = UUID.fromString("1c30f101-5144-37b7-804c-3dd7b2425b54")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val GATEWAY_SERVICE: UUID = UUID.fromString("d150cdfa-97c7-5f87-5445-abd82961df32")
        val EF_SERVICE: UUID = UUID.fromString("1a306025-5144-37b7-804c-3dd7b2425b54")
    }
}
