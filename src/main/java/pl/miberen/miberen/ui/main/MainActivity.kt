/*
 * Hosts the app's main screen. attachBaseContext installs Flow, with Navigation as the dispatcher
 * and ReadingsKey as the first screen. onCreate then injects the fields, inflates the layout,
 * links the toolbar with the drawer and shows the warranty dialog while the accepted terms are out
 * of date. On each resume, and on return from the Bluetooth or settings request, PermissionManager
 * checks permissions and then, when that check returns true, the further necessities. A back press
 * goes first to an open drawer, then to the current screen, and last to Flow's history.
 */
package pl.miberen.miberen.ui.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.PowerManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import flow.Flow
import pl.miberen.miberen.Application
import pl.miberen.miberen.R
import pl.miberen.miberen.di.application.activity.main.MainActivityComponent
import pl.miberen.miberen.di.application.activity.main.MainActivityModule
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.observable.BluetoothServiceObservable
import pl.miberen.miberen.ui.main.dialogs.warranty.WarrantyDialog
import pl.miberen.miberen.ui.main.readings.ReadingsKey
import pl.miberen.miberen.ui.main.utils.FlowKeyParceler
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.utils.PermissionManager
import pl.miberen.miberen.ui.main.view.ProgressDialog
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.SharedPreferencesManager
import pl.miberen.miberen.utils.update.AppDownloader
import javax.inject.Inject

/**
 * The launcher: hosts the Flow screens under the toolbar and the drawer.
 */
class MainActivity : AppCompatActivity() {

    /**
     * These are set by activityComponent.inject in onCreate; reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var sharedPreferencesManager: SharedPreferencesManager
    @Inject lateinit var bluetoothServiceObservable: BluetoothServiceObservable
    @Inject lateinit var powerManager: PowerManager
    @Inject lateinit var packageInfo: PackageInfo
    @Inject lateinit var statisticsManager: StatisticsManager
    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var appDownloader: AppDownloader
    @Inject lateinit var mainDispatcherProvider: MainDispatcherProvider

    /** Created before setContentView: the toolbar injects itself from it while it is inflated. */
    val activityComponent: MainActivityComponent by lazy {
        (application as Application).component.plus(MainActivityModule(this))
    }

    /**
     * Lazy, so the dialog is built on its first show and not on every start.
     */
    private val progressDialog by lazy { ProgressDialog(this) }

    override fun attachBaseContext(newBase: Context) {
        // Flow wraps the base context before super gets it, which is what lets Flow.get(this) in
        // onBackPressed and the screens find the history; the parceler stores keys in saved state.
        super.attachBaseContext(Flow.configure(newBase, this)
                .dispatcher(Navigation(this))
                .keyParceler(FlowKeyParceler())
                .defaultKey(ReadingsKey())
                .install())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<MiberenToolbar>(R.id.toolbar)
        // The toolbar and the drawer refer to each other, so both links are made only after both
        // views exist.
        toolbar.setDrawer(findViewById(R.id.navigation_drawer))
        findViewById<MiberenDrawer>(R.id.drawer).toolbar = toolbar
        // A missing key reads as 0; the dialog shows whenever the stored accepted version is below
        // the current one.
        if (preferences.getInt(Configuration.WARRANTY_KEY, 0) < Configuration.WARRANTY_VERSION) {
            WarrantyDialog(this).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Necessities are checked only when checkPermissions returns true.
        if (permissionManager.checkPermissions()) {
            permissionManager.checkNecessities()
        }
        // Runs on every resume, whatever the permission result.
        appDownloader.checkSuggestedVersion()
    }

    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.navigation_drawer)
        // An open drawer takes the press first, and closing it uses the press up.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
            return
        }
        // The container's first child is taken as the current screen; when it handles back itself
        // and returns true, Flow is not asked.
        val screen = findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0)
        if (screen is OnBackPressedListener && screen.onBackPressed()) {
            return
        }
        // goBack returns false when there is no earlier screen, and only then does the default
        // action close the activity.
        if (!Flow.get(this).goBack()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionManager decides what the request code and the grants mean.
        permissionManager.processPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the Bluetooth prompt or the app's settings page: ask again for what is missing.
        if (requestCode == PermissionManager.BLUETOOTH_REQUEST_CODE || requestCode == PermissionManager.SETTINGS_PERMISSION_CODE) {
            if (permissionManager.checkPermissions()) {
                permissionManager.checkNecessities()
            }
        }
    }

    /**
     * Both helpers use the single lazy dialog, so hiding it before it was ever shown first builds
     * it.
     */
    fun showProgressDialog() = progressDialog.show()

    fun hideProgressDialog() = progressDialog.dismiss()

    /**
     * The drawer opens from the start edge, matching the check in onBackPressed.
     */
    fun closeDrawer() = findViewById<DrawerLayout>(R.id.navigation_drawer).closeDrawer(GravityCompat.START)

    fun onLocationDisabledException() {
        // Called when location is off; this check prompts for the missing necessities.
        permissionManager.checkNecessities()
    }

    fun onMissingLocationPermissionException() {
        // The returned result is ignored; the call is made only so the permission prompt shows.
        permissionManager.checkPermissions()
    }

    /**
     * Both forward to StatisticsManager, so screens log through the activity and not on their own.
     */
    fun logAlarmSetup(isTurnedOn: Boolean) = statisticsManager.logAlarmScreenSetup(isTurnedOn)

    fun logSimBalanceChecked() = statisticsManager.logSimCheck()
}
