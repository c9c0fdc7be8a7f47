package com.zenlalor.util;

import com.zenlalor.login.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its server is the setting zenlalor.baseUrl (a system property),
 * this machine by default; each request carries the user's session in the "session" header,
 * unless it names one itself.
 */
public class RetrofitManager {
    public static final String BASE_URL_PROPERTY = "zenlalor.baseUrl";
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/");
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    String session = UserManager.getSession();
                    // A call that names its session itself (logout) keeps it.
                    if (session != null && chain.request().header("session") == null) {
                        request.header("session", session);
                    }
                    return chain.proceed(request.build());
                }
            }).build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }
}
