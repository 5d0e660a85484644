/*
 * Converts a VersionRemote to Version, narrowing ratio from Double to Float.
 */
package pl.miberen.miberen.remote.update

import pl.miberen.miberen.domain.model.Version

object VersionMapper {
    fun map(versionRemote: VersionRemote) =
        Version(versionRemote.versionName, versionRemote.ratio.toFloat(), versionRemote.path)
}
