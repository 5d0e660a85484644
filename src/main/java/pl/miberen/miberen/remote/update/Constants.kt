/*
 * Holds the base address plus the path and query names used by the version request.
 */
package pl.miberen.miberen.remote.update

const val BASE_URL = "https://update.inspector.miberen.io/prd/"

internal const val GET_VERSIONS_GOOGLE_ID_PARAM = "googleId"

internal const val GET_VERSIONS_CURRENT_VERSION_PARAM = "currentVersion"

internal const val GET_VERSIONS_URL = "getVersions"
