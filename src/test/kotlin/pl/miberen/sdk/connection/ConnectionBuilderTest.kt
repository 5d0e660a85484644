/*
 * Drives the SDK's connection API end to end against SensorStandIn objects: each test configures
 * one, calls acceptConnections, then issues ConnectionBuilder, NBIoTConnectionBuilder or
 * GatewayConnectionBuilder calls through the call helper and asserts on the callback result and on
 * the SensorStandIn's fields. setUp enables the shadow Bluetooth adapter, grants BLUETOOTH_CONNECT
 * and restarts the SDK through startSdk, so each test's own Application gets a fresh
 * configuration. call pumps the main looper until a callback fires, so the calls in a test reach
 * the sensor one after another, in the order written.
 */
package pl.miberen.sdk.connection

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.miberen.sdk.Configuration
import pl.miberen.sdk.Miberen
import pl.miberen.sdk.silentLogger
import pl.miberen.sdk.startSdk
import pl.miberen.sdk.api.connection.ConnectionBuilder
import pl.miberen.sdk.api.connection.DeviceDetails
import pl.miberen.sdk.api.connection.Record
import pl.miberen.sdk.api.connection.gateway.GatewayConnectionBuilder
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration
import pl.miberen.sdk.api.connection.nbiot.CellularStatistics
import pl.miberen.sdk.api.connection.nbiot.InstallationData
import pl.miberen.sdk.api.connection.nbiot.RegistrationStatus
import pl.miberen.sdk.api.connection.nbiot.Statistics
import pl.miberen.sdk.api.connection.nbiot.NBIoTConnectionBuilder
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration as NbIotServer
import pl.miberen.sdk.api.connection.nbiot.TimeInformation
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration
import pl.miberen.sdk.api.measurement.Measurement
import pl.miberen.sdk.api.threshold.AlarmThreshold
import pl.miberen.sdk.api.threshold.BinaryThreshold
import pl.miberen.sdk.api.threshold.Differential
import pl.miberen.sdk.api.threshold.DifferentialThreshold
import pl.miberen.sdk.api.threshold.HumidityThreshold
import pl.miberen.sdk.api.threshold.TemperatureThreshold
import pl.miberen.sdk.api.threshold.Threshold
import pl.miberen.sensors.SensorStandIn
import pl.miberen.sensors.SensorStandIn.Family
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Date

/** Each ConnectionBuilder call, from the builder to a sensor played by the stand-in and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionBuilderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The adapter is enabled and the permission granted before startSdk, so the SDK starts
        // with both already in place.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // startSdk resets the SDK's once-only guard; without it only the first test's Application
        // and loggers would apply.
        startSdk(Configuration.Builder(app).setLoggers(silentLogger))
    }

    /** Runs one call and the main looper (its clock moving on, for the SDK's delayed re-reads) until it answers; errors are rethrown. */
    private fun <T> call(
        sensor: SensorStandIn, key: String = "", progress: MutableList<Int> = mutableListOf(), run: ConnectionBuilder.((T) -> Unit) -> Unit
    ): T {
        // Stays null until a callback sets it; the error callback stores a failure, which
        // getOrThrow rethrows to the test.
        var outcome: Result<T>? = null
        // One builder chain sets the key, the error and progress callbacks, then run adds the call
        // itself with its success callback; progress values are appended in arrival order.
        Miberen.connect(sensor.address).setErrorCallback { outcome = Result.failure(it) }.setEncryptionKey(key)
            .setProgressCallback { progress += it }
            .run { outcome = Result.success(it) }
        // A ten-second wall-clock limit, so a call that never answers ends in an AssertionError
        // rather than a hang.
        val end = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock on by 10 ms and runs what is due, which lets
            // the SDK's delayed work fire; the short real sleep gives other threads time to post
            // their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        return (outcome ?: throw AssertionError("no answer from the connection")).getOrThrow()
    }

    @Test
    fun sensorCallsReachTheSensorAndComeBack() {
        // The ratio is seeded to 480 so the getter's answer can only come from the sensor.
        val sensor = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply {
            conversionRatios[2] = 480
            acceptConnections()
        }

        // The answer joins the address without colons and a date.
        assertEquals("0C1122334455 2023-05-17", call<String>(sensor) { cb -> executeGetCompilationDate(cb) })
        assertEquals(480, call<Int>(sensor) { cb -> executeGetPulseCountConversionRatio(2, cb) })
        // Setters give no value, so each is checked by reading the changed SensorStandIn field
        // afterwards.
        call<Unit>(sensor) { cb -> executeSetPulseCountConversionRatio(2, 250) { cb(Unit) } }
        assertEquals(250, sensor.conversionRatios[2])
        call<Unit>(sensor) { cb -> executeChangeName("Kitchen", 30) { cb(Unit) } }
        assertEquals("Kitchen", sensor.name)
        call<Unit>(sensor) { cb -> executeReset(120, 30) { cb(Unit) } }
        assertEquals(120, sensor.periodSeconds)
        // 19_675 days times 86_400_000 ms is midnight UTC of that day, which the sensor stores as
        // day 19 675.
        call<Unit>(sensor) { cb -> executeSetCalibrationDate(Date(19_675L * 86_400_000), 30) { cb(Unit) } }
        assertEquals(19_675, sensor.calibrationDay)
        call<Unit>(sensor) { cb -> executeSetRepairCounter(1, 3) { cb(Unit) } }
        assertEquals(mapOf(1 to 3), sensor.repairCounters)
        call<Unit>(sensor) { cb -> executeSetTxPowerLevel(DeviceDetails.TxPowerLevel.LEVEL_2) { cb(Unit) } }
        assertEquals(2, sensor.txPowerLevel)
        call<Unit>(sensor) { cb -> executeToggleBinaryLogic(1, 30) { cb(Unit) } }
        assertEquals(setOf(1), sensor.invertedChannels)
        call<Unit>(sensor) { cb -> executeEnableEncryption("k3y", 30) { cb(Unit) } }
        assertEquals("k3y", sensor.encryptionKey)
        // With encryption enabled, this call must carry the same key k3y; disabling then clears
        // the sensor's key.
        call<Unit>(sensor, key = "k3y") { cb -> executeDisableEncryption(30) { cb(Unit) } }
        assertEquals(null, sensor.encryptionKey)
        // Restoring defaults brings the name back to Sensor, undoing Kitchen.
        call<Unit>(sensor) { cb -> executeRestoreDefaults(30) { cb(Unit) } }
        assertEquals("Sensor", sensor.name)

        // The bootloader is entered with the flag SensorStandIn exposes, and exiting clears it
        // again.
        call<Unit>(sensor) { cb -> executeEnterBootloader(sensor.bootloaderFlag) { cb(Unit) } }
        assertEquals(true, sensor.bootloader)
        call<Unit>(sensor) { cb -> executeBootloaderExit { cb(Unit) } }
        assertEquals(false, sensor.bootloader)
        // 5000 bytes in a repeating 7-step pattern, so a reordered or truncated upload would not
        // compare equal.
        val image = ByteArray(5000) { (it * 7).toByte() }
        // Version 0x0603 is read back as major 6 and minor 3; the hash is 32 bytes and the
        // signature 64 bytes, written as hex.
        val info = "version: 0x0603\ncommitID: 1234abc\nhash: ${"ab".repeat(32)}\nsignature: ${"cd".repeat(64)}\n"
        val folder = Files.createTempDirectory("fw").toFile()
        File(folder, "app.bin").writeBytes(image)
        File(folder, "info.txt").writeText(info)
        val progress = mutableListOf<Int>()
        // The bootloader is entered again before each update, because a finished update leaves it
        // off, as asserted below.
        call<Unit>(sensor) { cb -> executeEnterBootloader(sensor.bootloaderFlag) { cb(Unit) } }
        call<Unit>(sensor, progress = progress) { cb -> executeBootloaderUpdate(1, folder) { cb(Unit) } }
        assertArrayEquals(image, sensor.firmware)
        assertEquals(listOf(6, 3, "1234abc", false), listOf(sensor.softwareMajor, sensor.softwareMinor, sensor.commitId, sensor.bootloader))
        // From 50 on, the update reports only 50 and then 100.
        assertEquals(listOf(50, 100), progress.filter { it >= 50 }.distinct())
        call<Unit>(sensor) { cb -> executeEnterBootloader(sensor.bootloaderFlag) { cb(Unit) } }
        // The stream overload gets the reversed image, so firmware left from the folder update
        // cannot pass.
        call<Unit>(sensor) { cb -> executeBootloaderUpdate(1, image.reversedArray().inputStream(), info.byteInputStream()) { cb(Unit) } }
        assertArrayEquals(image.reversedArray(), sensor.firmware)
    }

    @Test
    fun loggerCallsReachTheLoggerInItsOlderFrames() {
        // A LOGGER_E1 on software major 3 with three temperature records and three humidity
        // records, paired by index.
        val logger = SensorStandIn(Family.LOGGER_E1, "E1:03:00:00:00:07").apply {
            softwareMajor = 3
            serialNumber = "E10300000007"
            records += listOf(20.5, 21.0, -3.25)
            humidityRecords += listOf(40, 41, 42)
            acceptConnections()
        }

        assertEquals("E10300000007 2023-05-17", call<String>(logger) { cb -> executeGetCompilationDate(cb) })
        call<Unit>(logger) { cb -> executeChangeName("Cellar", 30) { cb(Unit) } }
        assertEquals("Cellar", logger.name)
        // Taken before the reset, so the reported reset time must fall between one minute before
        // this and now.
        val before = System.currentTimeMillis()
        call<Unit>(logger) { cb -> executeReset(900, 30) { cb(Unit) } }
        assertEquals(900, logger.periodSeconds)
        // Download answers with details and records at once; they are paired so call can return a
        // single value.
        val (details, records) = call<Pair<DeviceDetails, List<Record>>>(logger) { cb -> executeDownload { d, r -> cb(d to r) } }
        assertEquals(listOf(900, mapOf(1 to Measurement.Type.TEMPERATURE, 2 to Measurement.Type.HUMIDITY)), listOf(details.period, details.measurementTypes))
        assertTrue(details.resetTimestamp in before - 60_000..System.currentTimeMillis())
        // Each record's channels 1 and 2 must match the stored temperature and humidity at the
        // same index, e.g. 20.5 and 40 first.
        assertEquals(logger.records.zip(logger.humidityRecords) { t, h -> listOf(t, h) }, records.map { listOf(it.measurements[1]!!.get(), it.measurements[2]!!.get()) })
        // Records are spaced by the 900 s period set by executeReset, i.e. 900 000 ms apart.
        records.zipWithNext().forEach { (a, b) -> assertEquals(900_000L, b.timestamp - a.timestamp) }
    }

    @Test
    fun nbiotCallsReachTheSensorAndComeBack() {
        val sensor = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply { acceptConnections() }
        // Local helper that reaches the NB-IoT builder of the same connection, with no encryption
        // key.
        fun <T> nbiot(run: NBIoTConnectionBuilder.((T) -> Unit) -> Unit) = call<T>(sensor) { cb -> nbiot().run(cb) }

        nbiot<Unit> { cb -> executeSetSendingInterval(900, 3) { cb(Unit) } }
        nbiot<Unit> { cb -> executeSetTurnoffTime(45, 3) { cb(Unit) } }
        nbiot<Unit> { cb -> executeSetAckInterval(77, 3) { cb(Unit) } }
        nbiot<Unit> { cb -> executeSetPlmnCode(26001, 3) { cb(Unit) } }
        // Each setter's value is kept under the command code it was sent with, e.g. the sending
        // interval 900 under 0x20.
        assertEquals(mapOf(0x20 to 900, 0x27 to 45, 0x29 to 77, 0x2F to 26001), sensor.nbiotSettings)
        // Adding each code to its value makes the stored values differ from those written, so each
        // getter must read the sensor: the sending interval comes back as 900 + 0x20 = 932.
        sensor.nbiotSettings.replaceAll { command, value -> value + command }
        assertEquals(900 + 0x20, nbiot<Int> { cb -> executeGetSendingInterval(3, cb) })
        assertEquals(45 + 0x27, nbiot<Int> { cb -> executeGetTurnoffTime(3, cb) })
        assertEquals(77 + 0x29, nbiot<Int> { cb -> executeGetAckInterval(3, cb) })
        assertEquals(26001 + 0x2F, nbiot<Int> { cb -> executeGetPlmnCode(3, cb) })
        // The 1_700_000_000_000 ms date reaches the sensor as 1_700_000_000 seconds.
        nbiot<Unit> { cb -> executeSetTime(Date(1_700_000_000_000), 3) { cb(Unit) } }
        assertEquals(1_700_000_000L, sensor.nbiotTime)
        nbiot<Unit> { cb -> executeTriggerTransfer(3) { cb(Unit) } }
        assertEquals(1, sensor.transfersTriggered)
        // installation[0] is zeroed first, and the result's secondsLeft reads 0.
        sensor.installation[0] = 0
        val installation = nbiot<InstallationData> { cb -> executeEnterInstallationMode(3, cb) }
        assertEquals(
            listOf(0, 21.5, 60, 1_700_000_000_000L, RegistrationStatus.REGISTERED, InstallationData.PingStatus.SUCCESSFUL),
            with(installation) { listOf(secondsLeft, temperature, rssi, timeOfLastConnectionAttempt.time, registrationStatus, pingStatus) }
        )
    }

    @Test
    fun nbiotConfigurationIsWrittenAndReadBack() {
        // The sensor has key nb-key set, and the local helper passes that key on every call.
        val sensor = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply {
            encryptionKey = "nb-key"
            counter = 9
            softwareMinor = 4
            nbiotTime = 1_700_000_000L
            acceptConnections()
        }
        fun <T> nbiot(run: NBIoTConnectionBuilder.((T) -> Unit) -> Unit) = call<T>(sensor, "nb-key") { cb -> nbiot().run(cb) }

        nbiot<Unit> { cb -> executeSetApn(ApnConfiguration(false, "internet.example"), 3) { cb(Unit) } }
        assertEquals("internet.example", nbiot<ApnConfiguration> { cb -> executeGetApn(3, cb) }.apn)
        val uuid = "123e4567-e89b-12d3-a456-426614174000"
        nbiot<Unit> { cb -> executeSetUUID(uuid, 3) { cb(Unit) } }
        assertEquals(uuid, nbiot<String> { cb -> executeGetUUID(3, cb) })
        nbiot<Unit> { cb -> executeSetUuidConfiguration(UUIDConfiguration.IMEI_AS_UUID, 3) { cb(Unit) } }
        assertEquals(UUIDConfiguration.IMEI_AS_UUID, nbiot<UUIDConfiguration> { cb -> executeGetUuidConfiguration(3, cb) })
        nbiot<Unit> { cb -> executeSetTransferLimit(TransferLimitConfiguration(1200, 60), 3) { cb(Unit) } }
        val limit = nbiot<TransferLimitConfiguration> { cb -> executeGetTransferLimit(3, cb) }
        assertEquals(listOf(1200, 60), listOf(limit.transferLimit, limit.transferLimitTimer))
        nbiot<Unit> { cb -> executeSetServerConfiguration(NbIotServer("10.0.0.5", 5683, NbIotServer.Cloud.MIBEREN), 3) { cb(Unit) } }
        val server = nbiot<NbIotServer> { cb -> executeGetServerConfiguration(3, cb) }
        // Addresses can come back padded with NUL characters, so they are trimmed before
        // comparing.
        assertEquals(listOf("10.0.0.5", 5683, NbIotServer.Cloud.MIBEREN), listOf(server.ipAddress.trimEnd('\u0000'), server.port, server.cloud))
        nbiot<Unit> { cb -> executeSetUpdateServerConfiguration(UpdateServerConfiguration("update.example", 8080, 2), 3) { cb(Unit) } }
        val update = nbiot<UpdateServerConfiguration> { cb -> executeGetUpdateServerConfiguration(3, cb) }
        assertEquals(listOf("update.example", 8080, 2), listOf(update.address.trimEnd('\u0000'), update.port, update.wakesPerDay))
        sensor.channelCodes = byteArrayOf(1, 2, 5)
        val thresholds = mapOf<Int, Threshold>(
            1 to TemperatureThreshold.of(-5.5, 30.0, Differential.of(1.5, Differential.AverageCalculationMode.WINDOW, 4)),
            2 to HumidityThreshold.of(20, 80, Differential.of(5, Differential.AverageCalculationMode.CONTINUOUS, 1)),
            3 to AlarmThreshold.of(BinaryThreshold.Status.ACTIVE),
        )
        // Thresholds are compared field by field: differential ones by limits and averaging
        // settings, binary ones by status.
        fun fields(t: Threshold): List<Any?> = when (t) {
            is DifferentialThreshold<*> -> with(t.differential) { listOf(t.low, t.high, value, averageCalculationMode, averageCalculationMeasurementNumber()) }
            else -> listOf((t as BinaryThreshold).status)
        }
        nbiot<Unit> { cb -> executeSetAlarmThresholds(thresholds, 3) { cb(Unit) } }
        assertEquals(thresholds.mapValues { fields(it.value) }, nbiot<Map<Int, Threshold>> { cb -> executeGetAlarmThresholds(3, cb) }.mapValues { fields(it.value) })
        (0 until 13).forEach { sensor.statistics[it] = if (it == 0 || it == 12) 1_600_000_000 + it else 100 + it }
        // Thirteen raw values: slots 0 and 12 hold second timestamps read back in ms, the rest 100
        // + index; slots 1..3 return as 10.1..10.3 (divided by 10), slots 4..11 as counts
        // 104..111.
        val statistics = nbiot<Statistics> { cb -> executeGetStatistics(3, cb) }
        assertEquals(
            listOf(1_600_000_000_000L, listOf(10.1, 10.2, 10.3), (104..111).toList(), 1_600_000_012_000L, RegistrationStatus.REGISTERED),
            with(statistics) { listOf(startDate.time, scaledValues.toList(), counts.toList(), lastDate.time, registrationStatus) }
        )
        longArrayOf(6, 2, 1, 31, 0x0102, 1_600_000_000, 0, 0, 0x0A000005, 1, 0x00C0FFEE, 0x1234, 1_600_000_100, 77).copyInto(sensor.cellular)
        arrayOf("356938035643809", "893107032201234567").copyInto(sensor.cellularTexts)
        val cellular = nbiot<CellularStatistics> { cb -> executeGetCellularStatistics(3, cb) }
        assertEquals(
            listOf(
                listOf(CellularStatistics.SupportedTechnology.NBIOT, CellularStatistics.SupportedTechnology.LTE_M), CellularStatistics.CurrentTechnology.LTE_M,
                RegistrationStatus.REGISTERED, 31, "1 2", 1_600_000_000_000L, CellularStatistics.CommunicationStatus.OK,
                CellularStatistics.SimCardStatus.OK, "10.0.0.5", CellularStatistics.EclLevel.LEVEL_1, "00c0ffee", "1234",
                1_600_000_100_000L, 77, "356938035643809", "893107032201234567",
            ),
            with(cellular) {
                // hexValue and charValue are lowercased so the comparison does not depend on their
                // letter case.
                listOf(
                    supportedTechnologies, currentTechnology, registrationStatus, optionalValue, bytePair, firstDate.time, communicationStatus,
                    simCardStatus, ipAddress, eclLevel, hexValue?.lowercase(), charValue?.lowercase(), secondDate.time, intValue, firstText, secondText,
                )
            }
        )
        val time = nbiot<TimeInformation> { cb -> executeGetTimeInformation(3, cb) }
        // The time comes back from nbiotTime, 1_700_000_000 seconds, as milliseconds.
        assertEquals(1_700_000_000_000L, time.time.time)
        assertEquals(3600, time.timeOffset)
    }

    @Test
    fun gatewayCallsReachTheGatewayAndComeBack() {
        // The gateway starts with password gate-pw, which the gw helper passes unless told
        // otherwise.
        val gateway = SensorStandIn(Family.GATEWAY, "0C:99:88:77:66:55").apply {
            encryptionKey = "gate-pw"
            counter = 40
            acceptConnections()
        }
        fun <T> gw(key: String = "gate-pw", run: GatewayConnectionBuilder.((T) -> Unit) -> Unit) =
            call<T>(gateway, key) { cb -> gateway().run(cb) }

        val network = NetworkConfiguration(false, "192.168.1.20", "255.255.255.0", "192.168.1.1", "8.8.8.8", "ntp.example.org")
        gw<Unit> { cb -> executeSetNetworkConfiguration(network) { cb(Unit) } }
        val readNetwork = gw<NetworkConfiguration> { cb -> executeGetNetworkConfiguration(cb) }
        assertEquals(
            listOf(network.isDHCPEnabled, network.ipAddress, network.netMask, network.gate, network.dns, network.ntp),
            listOf(readNetwork.isDHCPEnabled, readNetwork.ipAddress, readNetwork.netMask, readNetwork.gate, readNetwork.dns, readNetwork.ntp)
        )
        val server = ServerConfiguration(true, "123e4567-e89b-12d3-a456-426614174000", 8883, "mqtt.example.org")
        gw<Unit> { cb -> executeSetServerConfiguration(server) { cb(Unit) } }
        val readServer = gw<ServerConfiguration> { cb -> executeGetServerConfiguration(cb) }
        assertEquals(
            listOf(server.isSyncEnabled, server.cloudUUID, server.port, server.address),
            listOf(readServer.isSyncEnabled, readServer.cloudUUID, readServer.port, readServer.address)
        )
        gw<Unit> { cb -> executeSetEncryptionConfiguration(listOf("key-one", "key-two")) { cb(Unit) } }
        // Two keys written come back as four entries, the unused ones empty.
        assertEquals(listOf("key-one", "key-two", "", ""), gw<List<String>> { cb -> executeGetEncryptionConfiguration(cb) })
        // The new password becomes the gateway's key, so the next call has to pass new-pw.
        gw<Unit> { cb -> executeSetPassword("new-pw") { cb(Unit) } }
        assertEquals("new-pw", gateway.encryptionKey)
        gw<Unit>("new-pw") { cb -> executeExitConfigurationMode { cb(Unit) } }
        // Exiting configuration mode clears the gateway's flag.
        assertEquals(false, gateway.configurationMode)
    }
}
