/*
 * Dagger module that builds the remote-facing services: a Retrofit API and managers for
 * statistics, updates, authentication and e-mail. Only the Retrofit API is scoped. The other
 * providers build a new object for each request, and the update manager receives the one shared
 * API.
 */
package pl.miberen.miberen.di.application

import android.app.Application
import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.remote.auth.AuthManager
import pl.miberen.miberen.domain.remote.email.EmailSender
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.remote.update.UpdateManager
import pl.miberen.miberen.remote.auth.AndroidAuthManager
import pl.miberen.miberen.remote.email.AndroidEmailSender
import pl.miberen.miberen.remote.stats.AndroidStatisticsManager
import pl.miberen.miberen.remote.update.AndroidUpdateManager
import pl.miberen.miberen.remote.update.RetrofitApi
import pl.miberen.miberen.utils.Configuration
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class RemoteModule {

    /**
     * Scoped so one client and connection pool is shared by all callers. The server's address is
     * a setting, so a run can point it at a server on this machine.
     */
    @Provides
    @ForApplication
    fun provideRetrofit(preferences: SharedPreferences): RetrofitApi = Retrofit.Builder()
        .baseUrl(preferences.getString(Configuration.UPDATE_SERVER_URL_KEY, null) ?: Configuration.UPDATE_SERVER_URL_DEFAULT)
        .client(OkHttpClient())
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(RetrofitApi::class.java)

    /**
     * Wraps the analytics instance that Firebase returns for this application context.
     */
    @Provides
    fun provideStatisticsManager(application: Application): StatisticsManager =
        AndroidStatisticsManager(FirebaseAnalytics.getInstance(application))

    /**
     * The scoped API reads the server setting only when it is first built, so a later change to
     * the setting takes effect only in a new component. Retrofit rejects a base URL without a
     * trailing slash, so the stored value must end in one.
     */
    @Provides
    fun provideUpdateManager(retrofitApi: RetrofitApi): UpdateManager = AndroidUpdateManager(retrofitApi)

    @Provides
    fun provideAuthManager(): AuthManager = AndroidAuthManager()

    @Provides
    fun provideEmailSenderFactory(): EmailSender.Factory = AndroidEmailSender.Factory()
}
