package network

import android.content.Context
import io.vallavik.sdk.adnetwork.models.container.Container
import java.io.IOException
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import util.SingletonHolder

/**
 * The SDK's calls to its ad network server: the container of a write key (its capping config
 * and ad inventories).
 */
class ApiClient private constructor(context: Context) {

    companion object : SingletonHolder<ApiClient, Context>({ ApiClient(it.applicationContext) })

    private interface ContainerService {
        @GET
        fun container(@Url url: String, @Header("Authorization") authorization: String): Call<Container>
    }

    // Every call names its full URL, so the base URL is never used.
    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ContainerService::class.java)

    /**
     * GETs "[endpoint]/[writeKey]" on the calling thread; an IOException when the server cannot be
     * reached.
     */
    @Throws(IOException::class)
    fun fetchContainer(writeKey: String, endpoint: String): Response<Container> =
        service.container("${endpoint.trimEnd('/')}/$writeKey", "$writeKey@android").execute()
}
