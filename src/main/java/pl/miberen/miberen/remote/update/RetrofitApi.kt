/*
 * Declares the Retrofit endpoints: the version query sends googleId and currentVersion as query
 * parameters on the getVersions path, while the download takes its whole address through @Url.
 */
package pl.miberen.miberen.remote.update

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitApi {
    @GET(GET_VERSIONS_URL)
    fun getVersionsAsync(
        @Query(GET_VERSIONS_GOOGLE_ID_PARAM) googleId: String,
        @Query(GET_VERSIONS_CURRENT_VERSION_PARAM) currentVersion: String,
    ): Deferred<Response<VersionResponse>>

    @GET
    fun downloadFileAsync(
        @Url fileUrl: String
    ): Deferred<Response<ResponseBody>>
}
