/*
 * Process-wide holder of the login session and cached user profile, backed by a private
 * SharedPreferences file so the session survives restarts. One instance is built when the class
 * loads and reads any saved session; all access goes through static methods that read or replace
 * its fields. onLogin stores a session, and onLogout clears it and the cached profile locally and
 * then tells the server.
 * The profile-fetch methods cache the result through onUpdateInfoOnly and post a LoginEvent.
 * isLogined only checks whether a session string is held, and an HTTP 401 from a profile fetch
 * logs the user out.
 */
package com.zenlalor.login;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalor.R;
import com.zenlalor.api.PassportApi;
import com.zenlalor.api.UserApi;
import com.zenlalor.app.MyApp;
import com.zenlalor.event.LoginEvent;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.UserInfo;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class UserManager {
    private static final String PREF_FILE = "zenlalor_usermanager";
    /**
     * Created eagerly at class load, so MyApp.INSTANCE must already be set the first time
     * UserManager is touched, because the constructor reads preferences.
     */
    private static final UserManager sLoginManager = new UserManager();
    private String cookie;
    private static final String KEY_SESSION = "session";
    /**
     * Null means logged out; isLogined and getSession read this field directly.
     */
    private String session;
    /**
     * Held only in memory and never persisted, so it is null after a restart or a logout until a
     * profile fetch or onLogin fills it.
     */
    private UserInfo userInfo;
    private UserManager() {
        SharedPreferences preferences = MyApp.INSTANCE.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String session = preferences.getString(KEY_SESSION, "");
        // A missing or empty saved value leaves session null, so the app starts logged out.
        if (!TextUtils.isEmpty(session)) {
            this.session = session;
        }
    }

    public static void login(Context context) {
        Intent intent = new Intent(context, LoginWelcomeActivity.class);
        // A non-activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void phoneLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Caches the whole profile and takes getToken() as the in-memory session, while the value
     * written to preferences comes from getSession(); the login flag is not read.
     */
    public static void onLogin(UserInfo userInfo, boolean login) {
        sLoginManager.userInfo = userInfo;
        sLoginManager.session = userInfo.getToken();
        SharedPreferences preferences = MyApp.INSTANCE.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_SESSION, userInfo.getSession()).apply();
    }

    /**
     * The token is written and then read back from preferences into the field; the read gives ""
     * rather than null when nothing is stored, so session is non-null afterwards.
     */
    public static void onLogin(String token) {
        sLoginManager.session = token;
        MyApp.INSTANCE.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(KEY_SESSION, token).apply();
        String session = MyApp.INSTANCE.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getString(KEY_SESSION, "");
        sLoginManager.session = session;
    }
    public static void onUpdateInfoOnly(UserInfo userInfo) {
        // A null profile is ignored, so the cached one is kept and no event is posted.
        if (userInfo == null) {
            return;
        }

        sLoginManager.userInfo = userInfo;

        // LoginEvent subscribers are notified only after the cache holds the new profile.
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Local state, the cached profile included, is cleared first, so the user is logged out at once,
     * whatever the server call returns; the server call names the ended session itself.
     */
    public static void onLogout() {
        String ended = sLoginManager.session;
        MyApp.INSTANCE.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().remove(KEY_SESSION).apply();
        sLoginManager.session = null;
        sLoginManager.userInfo = null;
        Observable<CommonResponse> ob = RetrofitManager.getRetrofit().create(PassportApi.class).logout(ended);
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse response) throws Exception {
                Log.d("UserManager","退出登录-成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public static boolean isLogined() {
        return sLoginManager.session != null;
    }
    public static String getSession() {
        return sLoginManager.session;
    }
    public static UserInfo getUserInfo() {
        return sLoginManager.userInfo;
    }

    @SuppressLint("CheckResult")
    public static void updateLoginInfo() {
        Observable<CommonResponse<UserInfo>> obUserInfo =
                RetrofitManager.getRetrofit().create(UserApi.class)
                        .getUserInfo();
        obUserInfo.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<UserInfo>>() {
            @Override
            public void accept(CommonResponse<UserInfo> userInfoBean) throws Exception {
                if (userInfoBean != null) {
                    onUpdateInfoOnly(userInfoBean.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 401 表示登录已失效
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                    // Only an HTTP 401 logs the user out; network failures and other status codes
                    // keep the session.
                    onLogout();
                }
            }
        });
    }

    public interface OnUpdateFinish{
        void updateFinish(UserInfo userBean);
    }


    @SuppressLint("CheckResult")
    public static void updateLoginInfo(OnUpdateFinish onUpdateFinish) {
        Observable<CommonResponse<UserInfo>> obUserInfo =
                RetrofitManager.getRetrofit().create(UserApi.class)
                        .getUserInfo();
        obUserInfo.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<UserInfo>>() {
            @Override
            public void accept(CommonResponse<UserInfo> response) throws Exception {
                if (response != null) {
                    onUpdateInfoOnly(response.getData());
                    onUpdateFinish.updateFinish(response.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.INSTANCE.showToast(R.string.request_failed);
            }
        });
    }


    @SuppressLint("CheckResult")
    public static void refreshStatus4Mine(OnUpdateFinish onUpdateFinish) {
        Observable<CommonResponse<UserInfo>> obUserInfo =
                RetrofitManager.getRetrofit().create(UserApi.class)
                        .getUserInfo();
        obUserInfo.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse<UserInfo>>() {
            @Override
            public void accept(CommonResponse<UserInfo> response) throws Exception {
                if (response != null) {
                    onUpdateInfoOnly(response.getData());
                    onUpdateFinish.updateFinish(response.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 401 表示登录已失效
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                    onLogout();
                }
                // Runs after the possible logout, so the caller already sees isLogined() as false
                // when it handles the null.
                onUpdateFinish.updateFinish(null);
            }
        });
    }

}
