/*
 * Drives the app's start under Robolectric: the manifest's Application queues service starts, the
 * test plays the host by building and starting each queued service, then builds MainActivity and
 * checks its first screen, drawer navigation and warranty dialog. The start helper runs the
 * activity lifecycle and drains the main looper, so what startup posted is in place before any
 * assertion. Service controllers collected in services are destroyed after each test, in reverse
 * start order. The warranty tests rely on each test starting with empty default SharedPreferences,
 * so the first start() of a test shows the dialog.
 */
package pl.miberen.miberen.ui.main

import android.app.Service
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.miberen.miberen.Application
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.dialogs.warranty.WarrantyDialog
import pl.miberen.miberen.ui.main.document.DocumentScreen
import pl.miberen.miberen.ui.main.notification.NotificationsScreen
import pl.miberen.miberen.ui.main.readings.ReadingsScreen
import pl.miberen.miberen.ui.main.search.SearchScreen
import pl.miberen.miberen.ui.main.settings.SettingsScreen
import pl.miberen.miberen.ui.view.DocumentView
import pl.miberen.miberen.utils.Configuration

/**
 * The program's start as Android runs it: the Application from the manifest, the services it
 * starts, and MainActivity with its drawer and first-run warranty dialog.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Each service controller a test started, kept so stopServices can destroy it; only the first
     * test adds to it.
     */
    private val services = mutableListOf<ServiceController<Service>>()

    /** The host stops the services again, so their timers and scans end with the test. */
    @After
    fun stopServices() = services.reversed().forEach { it.destroy() }

    /**
     * setup() creates, starts and resumes the activity; idling the main looper afterwards runs
     * whatever startup posted to it, such as the first screen and the warranty dialog.
     */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The screen shown is taken to be the container's first child, so a container with nothing
     * added yields null and fails the type checks.
     */
    private fun screen(activity: MainActivity) = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0)

    private fun title(activity: MainActivity) = activity.findViewById<TextView>(R.id.title_tv).text.toString()

    @Test
    fun `the application starts both services and MainActivity shows the sensors list`() {
        // Robolectric instantiates the Application class named in the manifest, so this proves the
        // app's own class is the one running.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Application)

        // The host's part: each service the Application asked for is created and started.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { intent ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            // nextStartedService returns null once the queue is empty, which ends the sequence;
            // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and
            // start id 1, and the controller is kept for teardown.
            val service = Robolectric.buildService(type, intent).create().startCommand(0, 1).also { services += it }.get()
            // The service must have posted a foreground notification by the end of onStartCommand;
            // the class name labels a failure.
            assertNotNull(type.simpleName, shadowOf(service).lastForegroundNotification)
            type.simpleName
        }.toList()
        // The list keeps the order in which the Application issued the starts, so a reordering
        // also fails.
        assertEquals(listOf("BackgroundService", "BluetoothService"), started)

        val activity = start()
        assertTrue(screen(activity) is ReadingsScreen)
        assertEquals(activity.getString(R.string.drawer_sensors), title(activity))
    }

    @Test
    fun `the drawer reaches each screen`() {
        val activity = start()
        // Readings comes last, so the loop also proves the drawer can lead back to the first
        // screen after visiting the others.
        val expected = listOf(
            SearchScreen::class.java to R.string.drawer_search,
            NotificationsScreen::class.java to R.string.drawer_notifications,
            SettingsScreen::class.java to R.string.drawer_settings,
            ReadingsScreen::class.java to R.string.drawer_sensors
        )
        // Each round clicks the menu icon and idles before touching the list, so the drawer's
        // RecyclerView is laid out and has view holders to click.
        for ((type, titleId) in expected) {
            activity.findViewById<android.view.View>(R.id.menu_icon).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val items = activity.findViewById<RecyclerView>(R.id.navigation_items)
            // The adapter position follows the drawer's item order with sensors first, e.g.
            // drawer_notifications maps to position 2.
            val position = listOf(R.string.drawer_sensors, R.string.drawer_search,
                R.string.drawer_notifications, R.string.drawer_settings).indexOf(titleId)
            // findViewHolderForAdapterPosition gives null for an item that is not laid out, which
            // fails here as a NullPointerException.
            items.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(type.simpleName, type.isInstance(screen(activity)))
            assertEquals(activity.getString(titleId), title(activity))
        }
    }

    @Test
    fun `a first run shows the warranty dialog once`() {
        // The same default preferences the app writes to, read to see what accepting the dialog
        // stores.
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        start()
        // ShadowDialog records the last dialog shown; with nothing stored yet, this first start
        // must show the WarrantyDialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is WarrantyDialog && dialog.isShowing)

        (dialog as WarrantyDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(dialog.isShowing)
        // Accepting must store the current WARRANTY_VERSION under WARRANTY_KEY; reading back the
        // default 0 would mean nothing was written.
        assertEquals(Configuration.WARRANTY_VERSION, preferences.getInt(Configuration.WARRANTY_KEY, 0))

        // Clearing the record ensures a WarrantyDialog seen below could only come from the second
        // start.
        ShadowDialog.reset()
        start()
        assertFalse(ShadowDialog.getLatestDialog() is WarrantyDialog)
    }

    @Test
    fun `the warranty terms open as a document`() {
        val activity = start()
        (ShadowDialog.getLatestDialog() as WarrantyDialog).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen(activity) is DocumentScreen)
        // The DocumentView's shadow keeps the HTML last passed to loadDataWithBaseURL.
        val page = shadowOf(activity.findViewById<DocumentView>(R.id.document)).lastLoadDataWithBaseURL.data
        val terms = activity.assets.open(WarrantyDialog.TERMS_FILE).reader().readText()
        // The page must hold the terms asset verbatim and no unfilled \${body} placeholder,
        // proving the template was filled in.
        assertTrue(page.contains(terms) && !page.contains("\${body}"))
    }
}
