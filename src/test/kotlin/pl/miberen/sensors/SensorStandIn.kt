package pl.miberen.sensors

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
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
import org.spongycastle.jce.ECNamedCurveTable
import org.spongycastle.jce.provider.BouncyCastleProvider
import org.spongycastle.jce.spec.ECPublicKeySpec
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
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
    /** Stored humidity readings (%), one to each of [records], for a sensor that reports humidity. */
    val humidityRecords = mutableListOf<Int>()
    /** Seconds from the newest stored reading to now. */
    var secondsSinceLastRecord = 60
    var commitId = "c0ffee1"
    var serialNumber = "0C1122334455"
    var compilationDate = "2023-05-17"
    var txPowerLevel = 4
    /** Days since 1970-01-01 of the last calibration. */
    var calibrationDay = 0
    /** The time the SDK last wrote with command 02, as it wrote it; a logger's download header gives it back. */
    var resetTime = 0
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
    /** Channel type codes the sensor reports (0x36) for channels 1 to 3: 1 temperature, 2 humidity, 5 alarm, 0 none. */
    var channelCodes = byteArrayOf(1, 0, 0)
    /** NB-IoT statistics (0x22) in their slots: start time (s), three values in tenths, eight counts, last time (s). */
    val statistics = IntArray(13)
    var registrationStatus = 1
    /** Cellular statistics (0x39) slot by slot, each as wide as [CELLULAR_WIDTHS] says, then texts of 15 and 18 characters. */
    val cellular = LongArray(CELLULAR_WIDTHS.size)
    val cellularTexts = arrayOf("", "")
    /** Installation status notified after 0x2B: seconds left, temperature in tenths, rssi, last attempt (s), ping. */
    val installation = intArrayOf(0, 215, 60, 1_700_000_000, 1)
    /** The 8-hex-digit flag that starts the sensor's bootloader (command 0x06). */
    var bootloaderFlag = "1A2B3C4D"
    /** True while the bootloader runs: the sensor then offers only the firmware update service. */
    var bootloader = false
    /** The application image the last firmware update installed. */
    var firmware = ByteArray(0)
    /** The bootloader's cipher counter for an update session. */
    var bootCounter = 500
    /** The mode the sensor restarts in when the link closes (bootloader 0x08's argument): 0x20 bootloader, else application. */
    private var restartMode: Int? = null
    private val bootKeys: KeyPair by lazy {
        KeyPairGenerator.getInstance("EC", SPONGY).apply { initialize(ECGenParameterSpec("secp256k1")) }.generateKeyPair()
    }
    private var keySlice = 0
    private val updaterKey = ByteArray(64)
    private var sessionKey = ByteArray(16)
    private var update = ByteArray(0)
    private val pages = ByteArrayOutputStream()
    private val page = ByteArrayOutputStream()
    /** Every request frame received over GATT, decrypted. */
    val requests = mutableListOf<ByteArray>()

    private val main = Handler(Looper.getMainLooper())
    private var notifying = false
    private var pendingChunks = ArrayDeque<ByteArray>()
    /** Chunks the sensor sends before it waits for the SDK's 05 (continue). */
    private var chunksBeforePause = 0
    /** Chunks from one wait to the next: until the records sent reach a multiple of 1000, where the SDK's reader asks to continue. */
    private var pauseEvery = 0

    /**
     * Lets the SDK connect: each connectGatt to this address gets a shadowed BluetoothGatt with the
     * sensor's service, whose writes this sensor answers and whose callbacks run on the main looper.
     */
    fun acceptConnections() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            fun characteristic(uuid: UUID) = BluetoothGattCharacteristic(
                uuid,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            if (bootloader) {
                val service = BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                service.addCharacteristic(characteristic(DFU_WRITE))
                service.addCharacteristic(characteristic(DFU_DATA))
                shadow.addDiscoverableService(service)
            } else {
                val uuid = if (family == Family.GATEWAY) GATEWAY_SERVICE else SENSOR_SERVICE
                val service = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                val characteristic = characteristic(uuid)
                characteristic.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
                service.addCharacteristic(characteristic)
                shadow.addDiscoverableService(service)
                shadow.allowCharacteristicNotification(characteristic)
            }
            notifying = false
            shadow.setGattCallback(Link(gatt, shadow.gattCallback))
            main.post { shadow.notifyConnection(address) }
        }
    }

    /** Sits between the shadow and the SDK's callback: the sensor acts on writes, then the SDK hears of them. */
    private inner class Link(val gatt: BluetoothGatt, val sdk: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) restartMode?.let { bootloader = it == 0x20; restartMode = null }
            post { sdk.onConnectionStateChange(g, status, newState) }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = post { sdk.onServicesDiscovered(g, status) }

        override fun onCharacteristicWrite(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
            val reply = when (ch.uuid) {
                DFU_WRITE -> bootAnswer(ch.value)
                DFU_DATA -> { page.write(ch.value); null }
                else -> answer(ch.value)
            }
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
            while (notifying && pendingChunks.isNotEmpty() && chunksBeforePause > 0) {
                val chunk = pendingChunks.removeFirst()
                chunksBeforePause--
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
        if (family == Family.LOGGER_E0 || family == Family.LOGGER_E1) return olderAnswer(request)
        val encrypted = request[0] == 0xBB.toByte()
        val key = encryptionKey
        val frame = if (encrypted) crypt(request, 2, key) else request
        val cmd = frame[1].toInt() and 0xFF
        val gateway = family == Family.GATEWAY
        requests += frame
        val payload = frame.copyOfRange(2, frame.size - 2)
        val status = when {
            busy -> 0x0B
            !gateway && cmd == 0x06 && !payload.contentEquals(hex(bootloaderFlag)) -> 0x05
            encrypted && encryptionKey == null -> 0x09
            !crcValid(frame) -> if (encrypted) 0x07 else 0x06
            !encrypted && encryptionKey != null && cmd != (if (gateway) 0x01 else 0x12) -> 0x08
            else -> 0x00
        }
        val data = if (status != 0) ByteArray(0) else if (gateway) gatewayCommand(cmd, payload) else (command(cmd, payload) ?: return null)
        val plain = byteArrayOf((if (encrypted) 0x66 else 0x55).toByte(), cmd.toByte(), status.toByte()) + data
        val reply = withCrc(plain)
        return if (encrypted) crypt(reply, 3, key) else reply
    }

    /**
     * Answers a logger's older frame [AA][cmd][payload], which carries no CRC, with [55][cmd][status][data] and no CRC
     * either, but for the build date (0A), whose reader (ReadVersionStep) leaves off two closing bytes: there the CRC.
     */
    private fun olderAnswer(request: ByteArray): ByteArray? {
        requests += request
        val cmd = request[1].toInt() and 0xFF
        val data = if (busy) ByteArray(0) else command(cmd, request.copyOfRange(2, request.size)) ?: return null
        val reply = byteArrayOf(0x55, cmd.toByte(), (if (busy) 0x0B else 0x00).toByte()) + data
        return if (cmd == 0x0A) withCrc(reply) else reply
    }

    /** The data of each command's reply, from the sensor's state; null for commands answered otherwise. */
    private fun command(cmd: Int, payload: ByteArray): ByteArray? = when (cmd) {
        0x12 -> ByteBuffer.allocate(4).putInt(if (encryptionKey == null) 0 else counter).array()
        0x08 -> byteArrayOf(softwareMajor.toByte(), softwareMinor.toByte()) + commitId.toByteArray().copyOf(7)
        0x36 -> channelCodes.copyOf()
        // The download header; a logger's is little-endian: version 2, reset time, count, minutes since the newest
        // record, period in minutes, count.
        0x04 -> if (family == Family.INSPECTOR_V4) ByteBuffer.allocate(13).put(3).putInt(periodSeconds).putChar(records.size.toChar())
            .putChar(secondsSinceLastRecord.toChar()).putChar((0x8000 or periodSeconds).toChar())
            .putChar(records.size.toChar()).array()
        else le(16).put(2).put(ByteArray(3)).putInt(resetTime).putChar(records.size.toChar())
            .putChar((secondsSinceLastRecord / 60).toChar()).putChar((periodSeconds / 60).toChar()).putChar(records.size.toChar()).array()
        0x01 -> { queueRecords(); null }
        0x05 -> { chunksBeforePause = pauseEvery; null }
        0x02 -> { periodSeconds = decodePeriod(payload.short(4)); resetTime = ByteBuffer.wrap(payload).getInt(6); byteArrayOf() }
        0x03 -> { name = String(payload.copyOfRange(2, payload.size)); byteArrayOf() }
        0x06 -> { restartMode = 0x20; null }
        0x09 -> serialNumber.toByteArray()
        0x0A -> compilationDate.toByteArray()
        0x0C -> { calibrationDay = payload.short(3); byteArrayOf() }
        0x0D -> { repairCounters[((payload[0].toInt() and 0xFF) shl 16) or payload.short(1)] = payload[3].toInt() and 0xFF; byteArrayOf() }
        0x0E -> { txPowerLevel = payload[0].toInt(); byteArrayOf() }
        0x10 -> { encryptionKey = null; byteArrayOf() }
        0x11 -> { encryptionKey = String(payload).trimEnd('\u0000'); byteArrayOf() }
        0x1B -> { name = "Sensor"; periodSeconds = 300; records.clear(); humidityRecords.clear(); byteArrayOf() }
        0x37 -> { conversionRatios[payload.short(0)] = payload.short(2); byteArrayOf() }
        0x38 -> ByteBuffer.allocate(2).putChar(conversionRatios.getValue(payload.short(0)).toChar()).array()
        0x3A -> { payload[2].toInt().let { if (!invertedChannels.remove(it)) invertedChannels += it }; byteArrayOf() }
        0x20, 0x27, 0x29, 0x2F -> { nbiotSettings[cmd] = ByteBuffer.wrap(payload).getInt(2); byteArrayOf() }
        0x21, 0x28, 0x2A, 0x30 -> ByteBuffer.allocate(4).putInt(nbiotSettings.getValue(cmd - 1)).array()
        0x23 -> { nbiotTime = ByteBuffer.wrap(payload).getInt(2).toLong() and 0xFFFFFFFFL; byteArrayOf() }
        0x1F -> { transfersTriggered++; byteArrayOf() }
        0x15, 0x1D, 0x25, 0x2D, 0x32 -> { nbiotRecords[cmd + 1] = payload.copyOfRange(2, payload.size); byteArrayOf() }
        0x16, 0x1E, 0x26, 0x2E, 0x33 -> nbiotRecords[cmd] ?: ByteArray(36)
        0x34 -> { nbiotRecords[0x3500 or payload[2].toInt()] = payload.copyOfRange(3, payload.size); byteArrayOf() }
        0x35 -> nbiotRecords[0x3500 or payload[2].toInt()] ?: ByteArray(36)
        0x22 -> ByteBuffer.allocate(53).apply { statistics.forEach { putInt(it) } }.put(registrationStatus.toByte()).array()
        0x39 -> ByteBuffer.allocate(64).apply {
            cellular.forEachIndexed { i, v -> when (CELLULAR_WIDTHS[i]) { 1 -> put(v.toByte()); 2 -> putShort(v.toShort()); else -> putInt(v.toInt()) } }
            put(cellularTexts[0].padEnd(15).toByteArray()).put(cellularTexts[1].padEnd(18).toByteArray())
        }.array()
        0x2B -> {
            pendingChunks.addLast(ByteBuffer.allocate(13).putChar(installation[0].toChar()).putChar(installation[1].toChar())
                .put(installation[2].toByte()).putInt(installation[3]).put(registrationStatus.toByte()).put(installation[4].toByte())
                .put(softwareMajor.toByte()).put(softwareMinor.toByte()).array())
            chunksBeforePause++
            byteArrayOf()
        }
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

    /**
     * The bootloader's commands on the update service, [AA][cmd][data] with no CRC, answered [55][status][data]
     * (0xE0 OK, 0xE3 wrong start key, 0xEE update done): 01 counter; 08 restart mode, whose reply carries the next
     * slice of the bootloader's public key; 03 the updater's key slices (ECDH on secp256k1, session key = first
     * 16 bytes of the secret); 04 start (key, version, commit), 05 hash and 06 signature slices, 07 each page's
     * initial packet (pages left, page CRC), all encrypted with the session key; the pages come on the data characteristic.
     */
    private fun bootAnswer(request: ByteArray): ByteArray {
        requests += request
        var status = 0xE0
        val data = when (request[1].toInt()) {
            0x01 -> { keySlice = 0; ByteBuffer.allocate(4).putInt(bootCounter).array() }
            0x08 -> { restartMode = request[2].toInt(); publicPoint().copyOfRange(16 * keySlice, 16 * keySlice + 16).also { keySlice = (keySlice + 1) % 4 } }
            0x03 -> { request.copyInto(updaterKey, 16 * request[2], 3, 19); if (request[2].toInt() == 3) sessionKey = agree(); byteArrayOf() }
            0x04 -> { update = bootCrypt(request, 2); if (!update.copyOfRange(2, 6).contentEquals(START_KEY)) status = 0xE3; byteArrayOf() }
            0x05, 0x06 -> { bootCrypt(request, 3); byteArrayOf() }
            0x07 -> {
                if (page.size() > 0) {
                    pages.write(ctr(page.toByteArray(), 0, sessionKey, bootCounter))
                    bootCounter += (page.size() + 15) / 16
                    page.reset()
                }
                if (bootCrypt(request, 2).short(2) == 0) {
                    firmware = pages.toByteArray().also { pages.reset() }
                    softwareMajor = update[6].toInt(); softwareMinor = update[7].toInt(); commitId = String(update, 8, 7)
                    status = 0xEE
                }
                byteArrayOf()
            }
            else -> byteArrayOf()
        }
        return byteArrayOf(0x55, status.toByte()) + data
    }

    private fun bootCrypt(request: ByteArray, offset: Int) = ctr(request, offset, sessionKey, bootCounter).also { bootCounter++ }

    /** The bootloader's public key as X and Y, 32 bytes each. */
    private fun publicPoint() = (bootKeys.public as org.spongycastle.jce.interfaces.ECPublicKey).q.getEncoded(false).copyOfRange(1, 65)

    private fun agree(): ByteArray {
        val curve = ECNamedCurveTable.getParameterSpec("secp256k1")
        val updater = KeyFactory.getInstance("EC", SPONGY).generatePublic(ECPublicKeySpec(curve.curve.decodePoint(byteArrayOf(4) + updaterKey), curve))
        return KeyAgreement.getInstance("ECDH", SPONGY).apply { init(bootKeys.private); doPhase(updater, true) }.generateSecret().copyOf(16)
    }

    private fun ByteArray.short(at: Int) = ((this[at].toInt() and 0xFF) shl 8) or (this[at + 1].toInt() and 0xFF)

    /** A period with the top bit set is in seconds, otherwise in minutes. */
    private fun decodePeriod(raw: Int) = if (raw and 0x8000 != 0) raw and 0x7FFF else (raw and 0x7FFF) * 60

    /**
     * Stored readings newest first, each record its channels' values in channel order (temperature two bytes, as
     * firmware 4 on or older firmware keeps it; humidity one), as many whole records to a 20-byte chunk as fit.
     * Firmware 1 keeps its values little-endian.
     */
    private fun queueRecords() {
        val channels = channels()
        val size = channels.sumOf { if (it == 2) 1 else 2 }
        val bytes = ByteBuffer.allocate(records.size * size).order(if (softwareMajor < 2) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN)
        for (i in records.indices.reversed()) channels.forEach {
            if (it == 2) bytes.put(humidityRecords[i].toByte()) else bytes.putChar(if (softwareMajor >= 4) centi(records[i]) else fraction(records[i]))
        }
        bytes.array().toList().chunked(20 / size * size).forEach { pendingChunks.addLast(it.toByteArray()) }
        pauseEvery = (1..1000).first { it * (20 / size) % 1000 == 0 }
        chunksBeforePause = pauseEvery
    }

    /**
     * The codes of the channels it keeps records for, temperature (1) and humidity (2), in channel order: a V4
     * sensor's [channelCodes]; a logger's from its address, as the SDK reads it (E0 temperature only, else the
     * second byte's bits 1 temperature and 2 humidity).
     */
    private fun channels(): List<Int> = when {
        family == Family.INSPECTOR_V4 -> channelCodes.map { it.toInt() }.filter { it == 1 || it == 2 }
        address.startsWith("E0") -> listOf(1)
        else -> listOf(1, 2).filter { address.substring(3, 5).toInt(16) and it != 0 }
    }

    /** AES counter mode from [offset] on: one counter value per 16-byte block, the counter moving on with each. */
    private fun crypt(frame: ByteArray, offset: Int, keyText: String?): ByteArray {
        val key = (keyText ?: return frame).toByteArray().copyOf(16)
        return ctr(frame, offset, key, counter).also { counter += (frame.size - offset + 15) / 16 }
    }

    private fun ctr(frame: ByteArray, offset: Int, key: ByteArray, first: Int): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
        val out = frame.copyOf()
        var n = first
        for (block in offset until frame.size step 16) {
            val stream = cipher.doFinal(ByteBuffer.allocate(16).putInt(n).putInt(n).putInt(n).putInt(n).array())
            for (i in block until minOf(block + 16, frame.size)) out[i] = (frame[i].toInt() xor stream[i - block].toInt()).toByte()
            n++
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
            Family.INSPECTOR_V4 -> manufacturer(::ad, sealed(signed(inspectorV4())))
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

    /**
     * V4 layout, big-endian: version, flags (0x01 battery OK, 0x02 encrypted), counter, period, the three channels'
     * type ids and values, calibration day.
     */
    private fun inspectorV4(): ByteArray = ByteBuffer.allocate(22)
        .put(0).put(softwareMajor.toByte()).put(softwareMinor.toByte())
        .put(((if (batteryOk) 0x01 else 0x00) or (if (encryptionKey != null) 0x02 else 0x00)).toByte())
        .putInt(counter)
        .putChar((0x8000 or periodSeconds).toChar())
        .put(0).put(channelCodes)
        .apply { channelCodes.forEach { putChar(when (it.toInt()) { 1 -> centi(temperature); 2 -> humidity.toChar(); else -> 0.toChar() }) } }
        .putChar(calibrationDay.toChar())
        .array()

    /** With a key, bytes 8 on (the CRC's too) are AES-CTR under the advertised counter, as InspectorV4Parser decrypts them. */
    private fun sealed(payload: ByteArray) = encryptionKey?.let { ctr(payload, 8, it.toByteArray().copyOf(16), counter) } ?: payload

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

    private fun fraction(t: Double = temperature) = (Math.round(t * 100) + 32767).toInt().toChar()
    private fun centi(t: Double) = Math.round((t + 150) * 100).toInt().toChar()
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
        val DFU_SERVICE: UUID = UUID.fromString("cc5fc457-ac66-11e9-a2a3-2a2ae2dbcce4")
        val DFU_WRITE: UUID = UUID.fromString("cc5f5a3a-ac66-11e9-a2a3-2a2ae2dbcce4")
        val DFU_DATA: UUID = UUID.fromString("cc5f5b8e-ac66-11e9-a2a3-2a2ae2dbcce4")
        val CELLULAR_WIDTHS = intArrayOf(1, 1, 1, 1, 2, 4, 1, 1, 4, 1, 4, 2, 4, 4)
        /** The key that opens an update session (first four bytes of the start command). */
        val START_KEY = byteArrayOf(0x3d, 0x5a, 0x21, 0x97.toByte())
        private val SPONGY = BouncyCastleProvider()
    }
}
