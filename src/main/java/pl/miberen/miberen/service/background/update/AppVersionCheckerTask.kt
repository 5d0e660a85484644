/*
 * Decides by a weighted random roll whether a newer version from the remote list becomes the
 * suggested update. run() asks GetApplicationVersionsUseCase for versions relative to the
 * installed one. In the success callback it prunes stored ratios and walks the list until it
 * reaches the installed or suggested version or a roll succeeds. AppVersionsPreferences keeps the
 * ratio each version was rolled at, and SharedPreferencesManager keeps the suggested name and
 * path.
 */
package pl.miberen.miberen.service.background.update

import android.content.pm.PackageInfo

import androidx.annotation.VisibleForTesting

import javax.inject.Inject

import kotlin.random.Random

import pl.miberen.miberen.domain.model.Version
import pl.miberen.miberen.domain.usecase.remote.GetApplicationVersionsUseCase
import pl.miberen.miberen.utils.AppVersionsPreferences
import pl.miberen.miberen.utils.SharedPreferencesManager

import timber.log.Timber

open class AppVersionCheckerTask @Inject constructor() : Runnable {

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    @Inject
    lateinit var getApplicationVersionsUseCase: GetApplicationVersionsUseCase

    @Inject
    lateinit var appVersionsPreferences: AppVersionsPreferences

    @Inject
    lateinit var packageInfo: PackageInfo

    /**
     * Prunes stored ratios relative to both the installed and the suggested version names; the
     * null check skips the second call when nothing is suggested yet.
     */
    private fun removeOldVersions(currentVersion: String, currentlySuggestedVersion: String?) {
        appVersionsPreferences.removeOldVersions(currentVersion)
        if (currentlySuggestedVersion != null) {
            appVersionsPreferences.removeOldVersions(currentlySuggestedVersion)
        }
    }

    /**
     * Stores the published ratio before rolling, so a failed roll is not repeated until that ratio
     * grows; returns true only when the version became the suggested one.
     */
    private fun saveNewRatioAndPerformRoll(potentialVersion: Version): Boolean {
        appVersionsPreferences.insertVersion(potentialVersion.versionName, potentialVersion.ratio)
        if (isVersionAccepted(potentialVersion.ratio)) {
            Timber.i("Version ${potentialVersion.versionName} rolled. New suggested version.")
            sharedPreferencesManager.saveSuggestedVersion(
                potentialVersion.versionName, potentialVersion.path
            )
            return true
        } else {
            Timber.i("Version ${potentialVersion.versionName} rolled. Not updating.")
            return false
        }
    }

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal open val currentVersion: String
        get() = packageInfo.versionName

    /**
     * Passes with roughly ratio percent probability because nextFloat() lies in [0,1): ratio 25
     * passes when the scaled draw is at most 25, and ratio 100 always passes.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal open fun isVersionAccepted(ratio: Float): Boolean =
        (Random.nextFloat() * 100f) <= ratio

    override fun run() {
        Timber.i("Checking app versions")
        sharedPreferencesManager.setTemporarilyIgnoreUpdates(false)
        val installedVersion = currentVersion
        getApplicationVersionsUseCase.invoke(installedVersion, { newVersions: List<Version> ->
            val suggestedVersionPair = sharedPreferencesManager.getSuggestedVersion()
            val suggestedVersionName = suggestedVersionPair.first
            val suggestedVersionPath = suggestedVersionPair.second
            removeOldVersions(installedVersion, suggestedVersionName)
            for (version in newVersions) {
                val versionName = version.versionName
                // Entries from the installed version onward are never rolled.
                if (versionName == installedVersion) { // installed version reached
                    break
                }
                if (versionName == suggestedVersionName) { // already suggested version
                    // Same name and path means nothing changed; a new path replaces the saved one.
                    if (version.path == suggestedVersionPath) {
                        break
                    }
                    sharedPreferencesManager.saveSuggestedVersion(
                        versionName, version.path
                    )
                    Timber.i("Updated URL for version $versionName")
                    break
                }
                val ratio = appVersionsPreferences.ratioForVersion(versionName)
                // For example, a stored 10 with a published 30 means the rollout widened, so the
                // version is rolled again at 30; a stored 30 with a published 30 is skipped.
                if (ratio == null || ratio < version.ratio) { // haven't rolled
                    // A successful roll ends the walk; a failed one moves on to the next listed
                    // version.
                    if (saveNewRatioAndPerformRoll(version)) {
                        break
                    }
                } else {
                    Timber.i("Ignoring version $versionName, already rolled not updating.")
                }
            }
        }) { throwable: Throwable -> Timber.w(throwable) }
    }

}
