package pl.miberen.sdk.connection

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.miberen.sdk.Configuration
import pl.miberen.sdk.Miberen
import pl.miberen.sdk.api.Logger
import pl.miberen.sdk.api.connection.ConnectionBuilder
import pl.miberen.sdk.api.connection.DeviceDetails
import pl.miberen.sdk.api.connection.gateway.GatewayConnectionBuilder
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration
import pl.miberen.sdk.api.connection.nbiot.NBIoTConnectionBuilder
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration as NbIotServer
import pl.miberen.sdk.api.connection.nbiot.TimeInformation
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration
import pl.miberen.sensors.SensorStandIn
import pl.miberen.sensors.SensorStandIn.Family
import java.util.Date

/** Each ConnectionBuilder call, from the builder to a sensor played by the stand-in and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionBuilderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        Miberen::class.java.getDeclaredField("initialized").apply { isAccessible = true }
            .set(null, java.util.concurrent.atomic.AtomicBoolean())
        Miberen.with(Configuration.Builder(app).setLoggers(object : Logger {
            override fun log(level: Logger.Level, tag: String, message: String) {}
            override fun log(level: Logger.Level, tag: String, message: String, throwable: Throwable) {}
        }))
    }

    /** Runs one call and the main looper, where GATT callbacks arrive, until it answers; errors are rethrown. */
    private fun <T> call(sensor: SensorStandIn, key: String = "", run: ConnectionBuilder.((T) -> Unit) -> Unit): T {
        var outcome: Result<T>? = null
        Miberen.connect(sensor.address).setErrorCallback { outcome = Result.failure(it) }.setEncryptionKey(key)
            .run { outcome = Result.success(it) }
        val end = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return (outcome ?: throw AssertionError("no answer from the connection")).getOrThrow()
    }

    @Test
    fun sensorCallsReachTheSensorAndComeBack() {
        val sensor = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply {
            conversionRatios[2] = 480
            acceptConnections()
        }

        assertEquals("0C1122334455 2023-05-17", call<String>(sensor) { cb -> executeGetCompilationDate(cb) })
        assertEquals(480, call<Int>(sensor) { cb -> executeGetPulseCountConversionRatio(2, cb) })
        call<Unit>(sensor) { cb -> executeSetPulseCountConversionRatio(2, 250) { cb(Unit) } }
        assertEquals(250, sensor.conversionRatios[2])
        call<Unit>(sensor) { cb -> executeChangeName("Kitchen", 30) { cb(Unit) } }
        assertEquals("Kitchen", sensor.name)
        call<Unit>(sensor) { cb -> executeReset(120, 30) { cb(Unit) } }
        assertEquals(120, sensor.periodSeconds)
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
        call<Unit>(sensor, key = "k3y") { cb -> executeDisableEncryption(30) { cb(Unit) } }
        assertEquals(null, sensor.encryptionKey)
        call<Unit>(sensor) { cb -> executeRestoreDefaults(30) { cb(Unit) } }
        assertEquals("Sensor", sensor.name)
    }

    @Test
    fun nbiotCallsReachTheSensorAndComeBack() {
        val sensor = SensorStandIn(Family.INSPECTOR_V4, "0C:11:22:33:44:55").apply { acceptConnections() }
        fun <T> nbiot(run: NBIoTConnectionBuilder.((T) -> Unit) -> Unit) = call<T>(sensor) { cb -> nbiot().run(cb) }

        nbiot<Unit> { cb -> executeSetSendingInterval(900, 3) { cb(Unit) } }
        nbiot<Unit> { cb -> executeSetTurnoffTime(45, 3) { cb(Unit) } }
        nbiot<Unit> { cb -> executeSetAckInterval(77, 3) { cb(Unit) } }
        nbiot<Unit> { cb -> executeSetPlmnCode(26001, 3) { cb(Unit) } }
        assertEquals(mapOf(0x20 to 900, 0x27 to 45, 0x29 to 77, 0x2F to 26001), sensor.nbiotSettings)
        sensor.nbiotSettings.replaceAll { command, value -> value + command }
        assertEquals(900 + 0x20, nbiot<Int> { cb -> executeGetSendingInterval(3, cb) })
        assertEquals(45 + 0x27, nbiot<Int> { cb -> executeGetTurnoffTime(3, cb) })
        assertEquals(77 + 0x29, nbiot<Int> { cb -> executeGetAckInterval(3, cb) })
        assertEquals(26001 + 0x2F, nbiot<Int> { cb -> executeGetPlmnCode(3, cb) })
        nbiot<Unit> { cb -> executeSetTime(Date(1_700_000_000_000), 3) { cb(Unit) } }
        assertEquals(1_700_000_000L, sensor.nbiotTime)
        nbiot<Unit> { cb -> executeTriggerTransfer(3) { cb(Unit) } }
        assertEquals(1, sensor.transfersTriggered)
    }

    @Test
    fun nbiotConfigurationIsWrittenAndReadBack() {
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
        assertEquals(listOf("10.0.0.5", 5683, NbIotServer.Cloud.MIBEREN), listOf(server.ipAddress.trimEnd('\u0000'), server.port, server.cloud))
        nbiot<Unit> { cb -> executeSetUpdateServerConfiguration(UpdateServerConfiguration("update.example", 8080, 2), 3) { cb(Unit) } }
        val update = nbiot<UpdateServerConfiguration> { cb -> executeGetUpdateServerConfiguration(3, cb) }
        assertEquals(listOf("update.example", 8080, 2), listOf(update.address.trimEnd('\u0000'), update.port, update.wakesPerDay))
        val time = nbiot<TimeInformation> { cb -> executeGetTimeInformation(3, cb) }
        assertEquals(1_700_000_000_000L, time.time.time)
        assertEquals(3600, time.timeOffset)
    }

    @Test
    fun gatewayCallsReachTheGatewayAndComeBack() {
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
        assertEquals(listOf("key-one", "key-two", "", ""), gw<List<String>> { cb -> executeGetEncryptionConfiguration(cb) })
        gw<Unit> { cb -> executeSetPassword("new-pw") { cb(Unit) } }
        assertEquals("new-pw", gateway.encryptionKey)
        gw<Unit>("new-pw") { cb -> executeExitConfigurationMode { cb(Unit) } }
        assertEquals(false, gateway.configurationMode)
    }
}
