/*
 * Base for services that inject themselves from the application's Dagger component in onCreate,
 * before any command arrives; binding is unsupported, since onBind returns null.
 */
package pl.miberen.miberen.di.base

import android.app.Service
import android.content.Intent
import android.os.IBinder
import pl.miberen.miberen.Application
import pl.miberen.miberen.di.application.ApplicationComponent

abstract class BaseService : Service() {

    override fun onCreate() {
        super.onCreate()
        handleInjection((application as Application).component)
    }

    abstract fun handleInjection(component: ApplicationComponent)

    override fun onBind(intent: Intent?): IBinder? = null
}
