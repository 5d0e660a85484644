/*
 * Runs two use cases under Robolectric. The logs export is checked through the entry names in the
 * zip it returns and the temp folder it must remove. The scan start is fed a scanner whose
 * startScan always throws, so the failure can only come out through the error callback.
 */
package pl.miberen.miberen.data

import com.raizlabs.android.dbflow.config.FlowManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.miberen.miberen.data.repository.utils.RepositoryUtilsAndroid
import pl.miberen.miberen.data.util.database
import pl.miberen.miberen.device.storage.AndroidStorage
import pl.miberen.miberen.domain.device.bluetooth.BluetoothScanner
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanForAllUseCase
import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

/** The logs export and the scan's failure path. */
@RunWith(RobolectricTestRunner::class)
class BackgroundUseCasesTest {

    @Test
    fun zippedLogsHoldTheLogFilesAndTheDatabase() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        FlowManager.init(app)
        // Opening the database here puts the database file on disk for the export to pick up.
        database()
        val storage = AndroidStorage()
        // A log file with known content, so the zip has a known entry name to look for.
        File(storage.getLogsFolder(), "app.log").apply { parentFile!!.mkdirs() }.writeText("started")
        val zip = ZipLogsUseCase(Inline, Inline, RepositoryUtilsAndroid(app), storage)()
        val entries = ZipFile(zip).use { file -> file.entries().toList().map { it.name } }
        assertTrue(entries.toString(), entries.containsAll(listOf("app.log", "miberen.db")))
        // The export must remove its temp folder once the zip is written.
        assertTrue(!File(storage.getStorageFolder(), ZipLogsUseCase.LOG_TEMP_FOLDER_PATH).exists())
    }

    @Test
    fun scanThatCannotStartReachesOnError() {
        val failure = IllegalStateException("Bluetooth is off")
        val scanner = object : BluetoothScanner {
            // The throw happens inside startScan itself, so the use case has to catch a
            // synchronous failure.
            override fun startScan(allowedSensors: List<String>, encryptionKeys: Map<String, String>, callback: BluetoothScanner.Callback) = throw failure
            override fun stopScan() {}
        }
        val errors = mutableListOf<Throwable>()
        // The latch makes the test wait up to five seconds for the error, whichever thread
        // delivers it; await returns false on timeout, which fails the assertion.
        val done = CountDownLatch(1)
        StartBluetoothScanForAllUseCase(Inline, Inline, scanner)(StartBluetoothScanForAllUseCase.Params(), { }, { errors += it; done.countDown() })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The exception from startScan arrives exactly once, with its message unchanged.
        assertEquals(listOf("Bluetooth is off"), errors.map { it.message })
    }
}
