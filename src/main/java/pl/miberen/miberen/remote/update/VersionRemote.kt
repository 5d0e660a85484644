/*
 * One version entry as received: name, ratio and file path.
 */
package pl.miberen.miberen.remote.update

data class VersionRemote(
    val versionName: String,
    val ratio: Double,
    val path: String
)
