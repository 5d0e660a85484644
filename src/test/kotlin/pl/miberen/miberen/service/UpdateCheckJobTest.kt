package pl.miberen.miberen.service

import android.app.Application
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.miberen.miberen.data.Inline
import pl.miberen.miberen.domain.usecase.remote.DownloadFileUseCase
import pl.miberen.miberen.domain.usecase.remote.GetApplicationVersionsUseCase
import pl.miberen.miberen.domain.usecase.remote.GetUserIdUseCase
import pl.miberen.miberen.remote.auth.AndroidAuthManager
import pl.miberen.miberen.remote.update.AndroidUpdateManager
import pl.miberen.miberen.remote.update.RetrofitApi
import pl.miberen.miberen.service.background.update.AppVersionCheckerTask
import pl.miberen.miberen.utils.AppVersionsPreferences
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.SharedPreferencesManager
import pl.miberen.standins.UpdateServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.nio.file.Files

/** BackgroundService's daily update check against the update server stand-in (app version 1.0.0). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateCheckJobTest {
    private val jobs = Jobs()
    private val folder = Files.createTempDirectory("updates").toFile()
    private val server = UpdateServer(folder)
    private val apk = byteArrayOf(0x50, 0x4B, 0x03, 0x04, 1, 2, 3)

    @After
    fun stopServer() = server.close()

    private val preferencesManager = SharedPreferencesManager().apply {
        application = jobs.app
        sharedPreferences = jobs.preferences
    }

    /** RemoteModule's update manager, at the address the setting holds. */
    private fun updateManager() = AndroidUpdateManager(
        Retrofit.Builder()
            .baseUrl(jobs.preferences.getString(Configuration.UPDATE_SERVER_URL_KEY, Configuration.UPDATE_SERVER_URL_DEFAULT)!!)
            .client(OkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(RetrofitApi::class.java)
    )

    private fun checkForUpdates() = AppVersionCheckerTask().apply {
        sharedPreferencesManager = preferencesManager
        getApplicationVersionsUseCase = GetApplicationVersionsUseCase(Inline, Inline, GetUserIdUseCase(Inline, Inline, AndroidAuthManager()), updateManager())
        appVersionsPreferences = AppVersionsPreferences(jobs.app)
        packageInfo = jobs.app.packageManager.getPackageInfo(jobs.app.packageName, 0)
    }.run()

    @Test
    fun newerVersionIsSuggestedAndItsApkDownloads() {
        File(folder, "miberen-1.2.0.apk").writeBytes(apk)
        File(folder, "versions.json").writeText(
            """{"versions":[{"versionName":"1.2.0","ratio":100.0,"path":"${server.url}miberen-1.2.0.apk"},""" +
                """{"versionName":"1.0.0","ratio":100.0,"path":"${server.url}miberen-1.0.0.apk"}]}"""
        )
        jobs.preferences.edit().putString(Configuration.UPDATE_SERVER_URL_KEY, server.url).commit()

        checkForUpdates()

        val (version, path) = awaitValue { preferencesManager.getSuggestedVersion().takeIf { it.first != null } }
        assertEquals("1.2.0", version)
        // AppDownloader's download of the suggested version.
        val target = File(folder, "downloaded.apk")
        runBlocking { DownloadFileUseCase(Inline, Inline, updateManager())(DownloadFileUseCase.Params(path!!, target)) }
        assertArrayEquals(apk, target.readBytes())
    }

    @Test
    fun serverDownLeavesNothingSuggested() {
        jobs.preferences.edit().putString(Configuration.UPDATE_SERVER_URL_KEY, server.url).commit()
        server.close()

        checkForUpdates()

        Thread.sleep(500)
        assertEquals(null to null, preferencesManager.getSuggestedVersion())
    }
}
