/*
 * Runs BackgroundService's update check end to end against an UpdateServer that serves files from
 * a temporary folder, then reads the result through SharedPreferencesManager's suggested version.
 * Each test first writes versions.json, and sometimes an APK, into that folder. startChecking then
 * stores the server URL, zeroes the check's initial delay and starts the service. awaitValue pumps
 * the main looper until a suggestion appears. The first test continues into MainActivity's dialog
 * and install snackbar, and checks that the install intent points at the downloaded bytes.
 */
package pl.miberen.miberen.service

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.miberen.miberen.R
import pl.miberen.miberen.service.background.BackgroundService
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.AppVersionsPreferences
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.SharedPreferencesManager
import pl.miberen.standins.UpdateServer
import java.io.File
import java.nio.file.Files

/**
 * BackgroundService's daily update check against the update server stand-in (the app is 1.0.0),
 * and MainActivity's offer to download and install what it suggests.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckJobTest {
    /**
     * Built first: its constructor collects the services the Application asked for at boot, and
     * start() later picks BackgroundService's intent from that list.
     */
    private val started = Started()
    private val folder = Files.createTempDirectory("updates").toFile()
    private val server = UpdateServer(folder)
    /**
     * The exact bytes served as the APK, compared byte for byte with the downloaded file at the
     * end.
     */
    private val apk = byteArrayOf(0x50, 0x4B, 0x03, 0x04, 1, 2, 3)
    /**
     * Wired by hand to the same application and preferences the service writes to, so the test
     * reads the suggestion the check saved.
     */
    private val suggested = SharedPreferencesManager().apply {
        application = started.app
        sharedPreferences = started.preferences
    }

    @After
    fun stop() {
        // Destroys the service and restores the shortened delay before the server goes away.
        started.stop()
        server.close()
    }

    /** The server's address is a setting; the check runs as soon as BackgroundService starts. */
    private fun startChecking() {
        // commit writes synchronously, so the URL is stored before the service starts and reads
        // it.
        started.preferences.edit().putString(Configuration.UPDATE_SERVER_URL_KEY, server.url).commit()
        // Must come before start: with a delay of 0 the first check runs at once rather than after
        // the configured wait.
        started.shorten(Configuration::class.java, "APP_VERSION_CHECKER_TASK_INITIAL_DELAY", 0)
        started.start(BackgroundService::class.java)
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the label, ignoring case;
     * buttons are TextViews, so a snackbar action matches, and isShown skips views inside hidden
     * parents.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun newerVersionIsSuggestedDownloadedAndOfferedForInstall() {
        File(folder, "miberen-1.2.0.apk").writeBytes(apk)
        // Both entries have ratio 100.0; 1.2.0 is newer than the installed 1.0.0, so 1.2.0 is the
        // expected suggestion.
        File(folder, "versions.json").writeText(
            """{"versions":[{"versionName":"1.2.0","ratio":100.0,"path":"${server.url}miberen-1.2.0.apk"},""" +
                """{"versionName":"1.0.0","ratio":100.0,"path":"${server.url}miberen-1.0.0.apk"}]}"""
        )
        startChecking()
        // Polls for up to 5 s until the suggested name is no longer null.
        assertEquals("1.2.0", awaitValue { suggested.getSuggestedVersion().first })

        // MainActivity offers it; the user downloads it, then installs it.
        started.preferences.edit().putInt(Configuration.WARRANTY_KEY, Configuration.WARRANTY_VERSION).commit()
        // setup runs the activity through resume, where the update dialog appears; its positive
        // button starts the download.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val install = activity.getString(R.string.activity_main_app_install_pending_snack_action)
        // The install action shows only once the download has finished, so the view tree is
        // searched until it appears.
        awaitValue { findText(activity.window.decorView, install) }.performClick()

        val offered = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, offered.action)
        assertEquals("application/vnd.android.package-archive", offered.type)
        assertEquals("content", offered.data!!.scheme)
        // The content URI's last path segment names the file in external storage, and its bytes
        // must be the served APK.
        val downloaded = File(Environment.getExternalStorageDirectory(), offered.data!!.lastPathSegment!!)
        assertArrayEquals(apk, downloaded.readBytes())
    }

    @Test
    fun aSuggestedVersionThatMovedKeepsItsPlaceOverOlderOnes() {
        // 1.2.0 was rolled and suggested on an earlier check.
        AppVersionsPreferences(started.app).insertVersion("1.2.0", 100f)
        // The old path differs from the one the server now lists, so the wait below can tell when
        // the check has rewritten the suggestion.
        suggested.saveSuggestedVersion("1.2.0", "${server.url}old/miberen-1.2.0.apk")
        File(folder, "versions.json").writeText(
            """{"versions":[{"versionName":"1.2.0","ratio":100.0,"path":"${server.url}miberen-1.2.0.apk"},""" +
                """{"versionName":"1.1.0","ratio":100.0,"path":"${server.url}miberen-1.1.0.apk"}]}"""
        )
        startChecking()

        // Waits until the path changes. The 200 ms sleep that follows gives a later overwrite, for
        // example by the older 1.1.0, time to show up in the final assertion.
        awaitValue { suggested.getSuggestedVersion().takeIf { it.second != "${server.url}old/miberen-1.2.0.apk" } }
        Thread.sleep(200)
        assertEquals("1.2.0" to "${server.url}miberen-1.2.0.apk", suggested.getSuggestedVersion())
    }

    @Test
    fun serverDownLeavesNothingSuggested() {
        // Closed before the service starts, so the check's request cannot succeed.
        server.close()
        startChecking()

        // After 500 ms without a reachable server, both the name and the path must still be null.
        Thread.sleep(500)
        assertEquals(null to null, suggested.getSuggestedVersion())
    }
}
