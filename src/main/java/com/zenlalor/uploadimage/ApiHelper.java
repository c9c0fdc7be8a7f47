package com.zenlalor.uploadimage;

import com.zenlalor.util.RetrofitManager;

/**
 * Gives the upload service on the app's one Retrofit, so uploads carry the session like every
 * other request.
 */
public class ApiHelper {
    private static final ApiHelper sInstance = new ApiHelper();

    public static ApiHelper getInstance() {
        return sInstance;
    }

    public ApiService getApiService() {
        return RetrofitManager.getRetrofit().create(ApiService.class);
    }
}
