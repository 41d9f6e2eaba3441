/*
 * Builds the app's OkHttp clients and Retrofit instances, each set up with its own timeouts,
 * interceptor chain, base URL, converters and call adapters, and exposes them through
 * NetworkConfigHelper. Every client and Retrofit sits in a lazy delegate, but each overriding
 * property reads its delegate when it is initialized, so all of them are built while this class is
 * constructed, in declaration order. Base URLs are read from UrlConfigHolder at that moment.
 * Interceptor instances are shared by several clients, and the timeout helpers derive new clients
 * and Retrofits from existing ones without changing the originals.
 */
package com.telmelia.android.network

import android.content.Context
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.network.akaimai.AkaOkHttpInterceptor
import com.telmelia.android.network.interceptors.CommonHeadersAppenderInterceptor
import com.telmelia.android.network.interceptors.ConnectivityInterceptor
import com.telmelia.android.network.interceptors.DisaterRecoveryInterceptor
import com.telmelia.android.network.interceptors.HttpFallbackInterceptor
import com.telmelia.android.network.interceptors.HttpsFailureInterceptor
import com.telmelia.android.network.interceptors.RequestProcessingInterceptor
import com.telmelia.android.network.interceptors.ResponseProcessingInterceptor
import com.telmelia.android.network.jsrx.impl.JsRxCallAdapterFactory
import com.telmelia.android.network.jsrx.scheduler.RxPS
import com.telmelia.android.network.myjs.cache.CacheDataSourceImpl
import com.telmelia.android.network.myjs.cache.MyJsDataSource
import com.telmelia.android.network.myjs.convertor.CommonConverterFactory
import com.telmelia.android.network.myjs.convertor.MyJsConverterFactory
import com.telmelia.android.network.myjs.interceptor.MyJsHeadersAppenderInterceptor
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

abstract class AbstractNetworkConfigHelper private constructor(
    converterFactory: Converter.Factory,
    myJsDataSource: MyJsDataSource,
    context: Context,
) :
    NetworkConfigHelper {

    /**
     * Only this constructor is reachable from subclasses, so converterFactory is always the Gson
     * factory and myJsDataSource the CacheDataSourceImpl instance.
     */
    constructor(context: Context) : this(GsonConverterFactory.create(), CacheDataSourceImpl.getInstance(), context)

    /**
     * Read once, when the first client is built during construction; later remote-config changes
     * do not add or remove AkaOkHttpInterceptor on clients that already exist.
     * LazyThreadSafetyMode.NONE adds no locking, and these delegates are first forced on the
     * constructing thread.
     */
    private val isAkamaiEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        JSRemoteConfig.isAkamaiEnabled()
    }

    /**
     * One instance of each interceptor is shared by every client below that adds it, so any state
     * it holds is shared across those clients.
     */
    private val connectivityInterceptor: ConnectivityInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        ConnectivityInterceptor()
    }

    val httpFallbackInterceptor: HttpFallbackInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        HttpFallbackInterceptor()
    }
    val httpsFailureInterceptor: HttpsFailureInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        HttpsFailureInterceptor()
    }

    private val commonHeadersAppenderInterceptor: CommonHeadersAppenderInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        CommonHeadersAppenderInterceptor()
    }

    private val disaterRecoveryInterceptor: DisaterRecoveryInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        DisaterRecoveryInterceptor()
    }

    private val requestProcessingInterceptor: RequestProcessingInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        RequestProcessingInterceptor()
    }

    private val responseProcessingInterceptor: ResponseProcessingInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        // The context passed to the constructor is kept by this interceptor.
        ResponseProcessingInterceptor(context)
    }

    private val networkFailureTrackingInterceptor: NetworkFailureTrackingInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        NetworkFailureTrackingInterceptor()
    }

    /**
     * The plainest chain: HTTP/1.1 only, with no disaster-recovery or request/response processing
     * interceptors. OkHttp runs application interceptors in the order added, so the connectivity
     * check runs before headers are appended, and AkaOkHttpInterceptor, when added, runs last,
     * closest to the network.
     */
    private val defaultOkHttpClientDelegate: OkHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        okHttpClientBuilder()
            .protocols(listOf(Protocol.HTTP_1_1))
            .addInterceptor(connectivityInterceptor)
            .addInterceptor(commonHeadersAppenderInterceptor)
            .addInterceptor(networkFailureTrackingInterceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .apply {
                if (isAkamaiEnabled) {
                    addInterceptor(AkaOkHttpInterceptor())
                }
            }
            .build()
    }

    /**
     * Reading the delegate here builds the client during construction, so okHttpClientBuilder is
     * called before any subclass property initializer has run.
     */
    override val defaultOkHttpClient: OkHttpClient = defaultOkHttpClientDelegate

    /**
     * Chain for defaultRetrofit, defaultRetrofitV2 and rxRetrofit: adds disaster recovery, headers
     * from myJsDataSource, and request and response processing. It keeps OkHttp's default
     * protocols.
     */
    private val jsDefaultOkHttpClientDelegate: OkHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        okHttpClientBuilder()
            .addInterceptor(connectivityInterceptor)
            .addInterceptor(disaterRecoveryInterceptor)
            .addInterceptor(MyJsHeadersAppenderInterceptor(myJsDataSource))
            .addInterceptor(commonHeadersAppenderInterceptor)
            .addInterceptor(requestProcessingInterceptor)
            .addInterceptor(responseProcessingInterceptor)
            .addInterceptor(networkFailureTrackingInterceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .apply {
                if (isAkamaiEnabled) {
                    addInterceptor(AkaOkHttpInterceptor())
                }
            }
            .build()
    }

    /**
     * Uploads get 120-second read and write timeouts; this client and the video client are the
     * only ones here that set a write timeout.
     */
    private val uploadServiceOkHttpClientDelegate: OkHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        okHttpClientBuilder()
            .addInterceptor(connectivityInterceptor)
            .addInterceptor(disaterRecoveryInterceptor)
            .addInterceptor(commonHeadersAppenderInterceptor)
            .addInterceptor(requestProcessingInterceptor)
            .addInterceptor(responseProcessingInterceptor)
            .addInterceptor(networkFailureTrackingInterceptor)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .apply {
                if (isAkamaiEnabled) {
                    addInterceptor(AkaOkHttpInterceptor())
                }
            }
            .build()
    }

    // Video uploads start from a plain builder and use minute-long timeouts.
    private val uploadVideoServiceOkHttpClientDelegate: OkHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        // Because okHttpClientBuilder is bypassed, nothing a subclass sets on its builder applies
        // here. This chain also omits disaterRecoveryInterceptor, and the connect timeout is 20
        // minutes.
        OkHttpClient.Builder()
            .addInterceptor(connectivityInterceptor)
            .addInterceptor(commonHeadersAppenderInterceptor)
            .addInterceptor(requestProcessingInterceptor)
            .addInterceptor(responseProcessingInterceptor)
            .addInterceptor(networkFailureTrackingInterceptor)
            .readTimeout(30, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.MINUTES)
            .connectTimeout(20, TimeUnit.MINUTES)
            .apply {
                if (isAkamaiEnabled) {
                    addInterceptor(AkaOkHttpInterceptor())
                }
            }
            .build()
    }

    /**
     * The full processing chain with short 10-second read and connect timeouts.
     */
    private val generateAutoIdOkHttpClientDelegate: OkHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        okHttpClientBuilder()
            .addInterceptor(connectivityInterceptor)
            .addInterceptor(disaterRecoveryInterceptor)
            .addInterceptor(commonHeadersAppenderInterceptor)
            .addInterceptor(requestProcessingInterceptor)
            .addInterceptor(responseProcessingInterceptor)
            .addInterceptor(networkFailureTrackingInterceptor)
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .apply {
                if (isAkamaiEnabled) {
                    addInterceptor(AkaOkHttpInterceptor())
                }
            }
            .build()
    }

    /**
     * Must stay declared above the defaultRetrofitV2 property, which builds that Retrofit during
     * construction and reads this value. If it were declared below, it would not yet be set when
     * the converter factory is created.
     */
    val contentType: MediaType = "application/json".toMediaType()

    /**
     * Retrofit asks converter factories in the order added and uses the first one that returns a
     * converter. CommonConverterFactory wrapping Gson is therefore tried before plain Gson. Calls
     * can return RxJava 2 types.
     */
    private val defaultRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(jsDefaultOkHttpClientDelegate)
            .addConverterFactory(CommonConverterFactory(converterFactory))
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    override val defaultRetrofit: Retrofit = defaultRetrofitDelegate

    /**
     * Uses the v2 base URL, with MyJsConverterFactory, which also gets myJsDataSource, tried
     * first. The kotlinx Json factory is consulted only for types the two earlier factories
     * decline.
     */
    private val defaultRetrofitV2Delegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().v2Url)
            .client(jsDefaultOkHttpClientDelegate)
            .addConverterFactory(MyJsConverterFactory(converterFactory, myJsDataSource))
            .addConverterFactory(converterFactory)
            .addConverterFactory(Json.Default.asConverterFactory(contentType))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    override val defaultRetrofitV2: Retrofit = defaultRetrofitV2Delegate

    /**
     * No call adapter factory is added, so service methods can use only Retrofit's built-in return
     * types.
     */
    private val uploadServiceRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(uploadServiceOkHttpClientDelegate)
            .addConverterFactory(CommonConverterFactory(converterFactory))
            .addConverterFactory(converterFactory)
            .build()
    }

    override val uploadServiceRetrofit: Retrofit = uploadServiceRetrofitDelegate

    private val uploadVideoServiceRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().v2Url)
            .client(uploadVideoServiceOkHttpClientDelegate)
            .addConverterFactory(CommonConverterFactory(converterFactory))
            .addConverterFactory(converterFactory)
            .build()
    }

    /**
     * JsbConverterFactory is the only converter, so this Retrofit has no fallback for types it
     * does not handle.
     */
    private val jsbRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().jsbUrl)
            .client(defaultOkHttpClientDelegate)
            .addConverterFactory(JsbConverterFactory())
            .build()
    }

    override val jsbRetrofit: Retrofit = jsbRetrofitDelegate

    private val generateAutoIdRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(generateAutoIdOkHttpClientDelegate)
            .addConverterFactory(CommonConverterFactory(converterFactory))
            .addConverterFactory(converterFactory)
            .build()
    }
    override val generateAutoIdRetrofit: Retrofit = generateAutoIdRetrofitDelegate


    /**
     * Only the scalars converter, so bodies must be String, primitives or their boxed forms.
     */
    private val gunnaRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(defaultOkHttpClientDelegate)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }

    override val gunnaRetrofit: Retrofit = gunnaRetrofitDelegate

    /**
     * Uses Gson directly, without the CommonConverterFactory wrapper the other general-URL
     * instances add.
     */
    private val instaRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(defaultOkHttpClientDelegate)
            .addConverterFactory(converterFactory)
            .build()
    }

    override val instaRetroFit: Retrofit = instaRetrofitDelegate

    private val jsCallRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(defaultOkHttpClientDelegate)
            .addConverterFactory(CommonConverterFactory(converterFactory))
            .addConverterFactory(converterFactory)
            .build()
    }

    override val jsCallRetroFit: Retrofit = jsCallRetrofitDelegate

    private val publicApisRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .client(defaultOkHttpClientDelegate)
            .addConverterFactory(converterFactory)
            .build()
    }

    private val impressionTrackingDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().impressionUrl)
            .client(defaultOkHttpClientDelegate)
            .addConverterFactory(converterFactory)
            .build()
    }

    /**
     * Calls are adapted by JsRxCallAdapterFactory on the RxPS.high() scheduler; cancelAll also
     * calls RxPS.cancelAll.
     */
    private val rxjavaRetrofitDelegate: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        Retrofit.Builder()
            .baseUrl(UrlConfigHolder.getUrlConfig().generalUrl)
            .addCallAdapterFactory(JsRxCallAdapterFactory(RxPS.high()))
            .client(jsDefaultOkHttpClientDelegate)
            .addConverterFactory(CommonConverterFactory(converterFactory))
            .addConverterFactory(converterFactory)
            .build()
    }

    override val videoUploadRetroFit: Retrofit = uploadVideoServiceRetrofitDelegate

    override val publicApisRetrofit: Retrofit = publicApisRetrofitDelegate

    override val impressionTrackingRetrofit: Retrofit = impressionTrackingDelegate

    override val rxRetrofit: Retrofit = rxjavaRetrofitDelegate

    /**
     * Cancels calls on the dispatcher of defaultOkHttpClient; other clients share that dispatcher
     * only if okHttpClientBuilder hands them the same one.
     */
    override fun cancelAll() {
        defaultOkHttpClient.dispatcher.cancelAll()
        RxPS.cancelAll()
    }

    /**
     * Derives from the default client in seconds; for example (5, 3) gives a 5 s read and 3 s
     * connect timeout and keeps its interceptors and HTTP/1.1 setting. Zero or negative values
     * throw IllegalArgumentException.
     */
    override fun okHttpClientWithTimeOut(readTimeout: Long, connectTimeout: Long): OkHttpClient {
        require(readTimeout > 0 && connectTimeout > 0) { "Invalid timeout" }
        return okHttpClientWithTimeOut(defaultOkHttpClientDelegate, readTimeout, connectTimeout)
    }

    /**
     * Starts from defaultRetrofit, whose client is the JS default client, so the copy keeps its
     * base URL, converters, RxJava 2 adapter and interceptors, changing only the timeouts.
     */
    override fun retrofitWithTimeOut(readTimeout: Long, connectTimeout: Long): Retrofit {
        return retrofitWithTimeOut(defaultRetrofitDelegate, readTimeout, connectTimeout)
    }

    /**
     * Keeps defaultRetrofit's URL, converters and adapter but runs on the given client, with its
     * read and connect timeouts replaced.
     */
    override fun retrofitWithTimeOut(okHttpClient: OkHttpClient, readTimeout: Long, connectTimeout: Long): Retrofit {
        return retrofitWithTimeOut(defaultRetrofitDelegate, okHttpClient, readTimeout, connectTimeout)
    }

    /**
     * newBuilder starts from the given client's settings, so interceptors, other timeouts and
     * OkHttp's shared connection pool and dispatcher carry over; the client passed in is left
     * unchanged.
     */
    override fun okHttpClientWithTimeOut(okHttpClient: OkHttpClient, readTimeout: Long, connectTimeout: Long): OkHttpClient {
        require(readTimeout > 0 && connectTimeout > 0) { "Invalid timeout" }
        return okHttpClient.newBuilder()
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The cast holds for every Retrofit built here, since each is given an OkHttpClient. A
     * Retrofit built with a different call factory would throw ClassCastException. Timeout
     * validation happens in okHttpClientWithTimeOut.
     */
    override fun retrofitWithTimeOut(retrofit: Retrofit, readTimeout: Long, connectTimeout: Long): Retrofit {
        return retrofit.newBuilder()
            .client(okHttpClientWithTimeOut(retrofit.callFactory() as OkHttpClient, readTimeout, connectTimeout))
            .build()
    }

    /**
     * The retrofit's own client is replaced by a copy of the given one with new timeouts.
     */
    override fun retrofitWithTimeOut(retrofit: Retrofit, okHttpClient: OkHttpClient, readTimeout: Long, connectTimeout: Long): Retrofit {
        return retrofit.newBuilder()
            .client(okHttpClientWithTimeOut(okHttpClient, readTimeout, connectTimeout))
            .build()
    }

    /**
     * Subclasses supply the starting builder for all clients except the video upload one. It is
     * called while this class's constructor runs, so it must not depend on subclass fields.
     */
    protected abstract fun okHttpClientBuilder(): OkHttpClient.Builder
}
