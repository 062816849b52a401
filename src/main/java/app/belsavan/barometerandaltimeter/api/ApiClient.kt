package app.belsavan.barometerandaltimeter.api

import android.os.Handler
import android.os.Looper
import app.belsavan.barometerandaltimeter.api.strategy.XmlAnnotationStrategy
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Java system property that, when set (e.g. "http://127.0.0.1:8089"), puts its scheme, host and
 * port in place of every base URL's, keeping the base URL's path.
 */
const val API_BASE_URL_PROPERTY = "api.base.url"

/**
 * Creates a Retrofit client reading XML with Simple XML ([xml] true, [strict] reading, [strategy]
 * for XmlAnnotationStrategy) or JSON with Gson.
 */
fun createApiClient(baseUrl: String, xml: Boolean, client: OkHttpClient?, strict: Boolean, strategy: Boolean = false): Retrofit {
    var url = HttpUrl.get(baseUrl)
    System.getProperty(API_BASE_URL_PROPERTY)?.let { local ->
        val localUrl = HttpUrl.get(local)
        url = url.newBuilder().scheme(localUrl.scheme()).host(localUrl.host()).port(localUrl.port()).build()
    }
    // Callbacks run on the main thread, as Retrofit's Android platform does on a device.
    val mainHandler = Handler(Looper.getMainLooper())
    val builder = Retrofit.Builder().baseUrl(url).callbackExecutor { mainHandler.post(it) }
    client?.let { builder.client(it) }
    if (xml) {
        val persister = if (strategy) Persister(XmlAnnotationStrategy()) else Persister()
        builder.addConverterFactory(if (strict) SimpleXmlConverterFactory.create(persister) else SimpleXmlConverterFactory.createNonStrict(persister))
    } else {
        builder.addConverterFactory(GsonConverterFactory.create())
    }
    return builder.build()
}
