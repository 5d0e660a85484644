/*
 * Groups a version name with a float ratio and a path string.
 */
package pl.miberen.miberen.domain.model

data class Version(
    val versionName: String,
    val ratio: Float,
    val path: String,
)
