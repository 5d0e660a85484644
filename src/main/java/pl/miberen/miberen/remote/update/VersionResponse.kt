/*
 * Wraps the version list returned by the getVersions request.
 */
package pl.miberen.miberen.remote.update

data class VersionResponse(
    val versions: List<VersionRemote>
)
