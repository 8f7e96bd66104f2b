/*
 * Builds Retrofit service instances from one shared Retrofit.Builder. The builder holds the
 * current base URL, Gson conversion, RxJava 2 call adapters and an OkHttp client with timeouts and
 * a retrying interceptor. It is set up in the static initializer and rebuilt by changeApiBaseUrl,
 * so only services created after a URL change use the new host.
 */
package com.ixletia.supplier.network.main;

import com.alibaba.fastjson.util.IOUtils;
import com.ixletia.supplier.NetConstants;
import com.ixletia.supplier.utils.AppLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceCreator {

    private static final String TAG = "ServiceCreator";

    /**
     * Timeouts are in seconds: 15 to connect, 15 to write the request and 20 between reads of the
     * response.
     */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int WRITE_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 20;

    /**
     * 重试次数
     */
    private static final int MAX_RETRY_TIMES = 3;

    private static Retrofit.Builder builder;

    static {
        builder = new Retrofit.Builder()
                .baseUrl(NetConstants.BASE_URL)
                //OkHttp
                .client(getHttpClient())
                //Gson
                .addConverterFactory(GsonConverterFactory.create())
                //Rx
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }


    /**
     * Builds a new Retrofit from the current builder on each call, so repeated calls return
     * separate service instances.
     */
    public static <T> T createServiceFrom(Class<T> serviceClass) {
        return builder.build().create(serviceClass);
    }

    /**
     * 获取OkHttpClient
     *
     * @return OkHttpClient
     */
    private static OkHttpClient getHttpClient() {
        // At level NONE this interceptor logs nothing; requests are logged by Retry instead.
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor).addInterceptor(new Retry(MAX_RETRY_TIMES));
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT,TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * Also writes the new address into the shared NetConstants.BASE_URL and builds a fresh
     * OkHttpClient.
     */
    public static void changeApiBaseUrl(String newApiBaseUrl) {
        NetConstants.BASE_URL = newApiBaseUrl;
        builder = new Retrofit.Builder()
                .baseUrl(NetConstants.BASE_URL)
                //OkHttp
                .client(getHttpClient())
                //Gson
                .addConverterFactory(GsonConverterFactory.create())
                //Rx
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    private static class Retry implements Interceptor {

        public  final int maxRetry;//最大重试次数

        /**
         * Kept on the interceptor and reset to 0 at the end of each intercept, so the next request
         * starts with the full retry budget.
         */
        private int retryNum = 0;//已重试次数

        public Retry(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            String content = null;
            RequestBody requestBody = request.body();
            // The body is copied into a buffer only so it can be logged as text; the charset is
            // UTF-8 unless the content type names another.
            if (requestBody != null) {
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);
                Charset charset = IOUtils.UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }

                content = requestBuffer.readString(charset);
            }


            AppLog.debug(TAG, "\n发送请求: method：" + request.method() +
                    "\nurl：" + request.url() +
                    "\n请求头：" + request.headers() +
                    "\n请求参数: " + content);

            Response response = null;
            boolean success = false;
            IOException failure = null;

            try {
                response = chain.proceed(request);
                success = true;
            } catch (IOException e) {
                failure = e;
                // Only connection refusal, unknown host and socket timeout start retries; any
                // other IOException goes straight to the throw below.
                if (e instanceof ConnectException
                        || e instanceof UnknownHostException
                        || e instanceof SocketTimeoutException) {
                    // With maxRetry 3, a request is tried at most four times. For example, if the
                    // first attempt and retries 1 and 2 fail and retry 3 succeeds, retryNum ends
                    // at 3 and that response is returned.
                    while (retryNum < maxRetry && !success) {
                        ++retryNum;
                        AppLog.debug(TAG, "Retry num:" + retryNum);

                        try {
                            // Each retry first waits 20 seconds on the calling thread; an
                            // interrupted sleep still uses up one retry and skips that attempt.
                            Thread.sleep(20000);
                            response = chain.proceed(request);

                            success = true;
                        } catch (IOException e2) {
                            failure = e2;
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
            retryNum = 0;

            if (response == null) {
                // Every attempt failed, or the first failure was not a retried kind: the last
                // failure reaches the caller, and the request is not sent again.
                throw failure;
            }

            return response;
        }
    }
}
