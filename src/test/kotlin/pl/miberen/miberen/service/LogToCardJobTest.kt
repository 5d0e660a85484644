/*
 * Starts the Application with writing to the card granted, logs one warning through Timber and
 * looks for it twice: in the log file on external storage, then inside the zip that ZipLogsUseCase
 * builds. The file logger that onCreate plants stays in Timber's static forest and in the logging
 * backend, so the cleanup after the test removes it.
 */
package pl.miberen.miberen.service

import android.Manifest
import android.os.Environment
import ch.qos.logback.classic.LoggerContext
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.slf4j.LoggerFactory
import pl.miberen.miberen.Application
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.data.repository.utils.RepositoryUtilsAndroid
import pl.miberen.miberen.data.util.database
import pl.miberen.miberen.device.storage.AndroidStorage
import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase
import pl.miberen.miberen.utils.log.RollingFileTree
import timber.log.Timber

/**
 * With writing to the card allowed, the Application's start plants the file logger: Timber's lines
 * land in the logs folder on the card, the one the error log's zip gathers.
 */
@RunWith(RobolectricTestRunner::class)
class LogToCardJobTest {
    private val app = RuntimeEnvironment.getApplication() as Application

    @After
    fun uproot() {
        // Only RollingFileTree instances are uprooted, so any other planted trees stay; resetting
        // the LoggerContext drops the configuration the start set up.
        Timber.forest().filterIsInstance<RollingFileTree>().forEach(Timber::uproot)
        (LoggerFactory.getILoggerFactory() as LoggerContext).reset()
    }

    @Test
    fun timberLinesReachTheCardAndTheErrorLogZip() = runBlocking {
        // Granted before onCreate, since the start decides then whether to plant the file logger.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.onCreate()
        Timber.w("sensor 7 lost")

        val log = File(Environment.getExternalStorageDirectory(), "miberenInspector/log.txt")
        // The failure message is the file's whole text.
        assertTrue(log.readText(), log.readText().contains(Regex("WARN .*sensor 7 lost")))
        database()
        val zip = ZipLogsUseCase(Inline, Inline, RepositoryUtilsAndroid(app), AndroidStorage())()
        val zipped = ZipFile(zip).use { file -> file.getInputStream(file.getEntry("log.txt")).reader().readText() }
        assertTrue(zipped, zipped.contains("sensor 7 lost"))
    }
}
