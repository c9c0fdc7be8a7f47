/*
 * Shows a page for a URL passed in the launching intent, but first decides where that URL should
 * go. A URL containing "#browser" is handed to an external viewer, and the activity closes. A URL
 * with a video, lecturer or serials path segment followed by a number id opens the matching native
 * screen and also closes.
 * Anything else loads in the embedded WebView. The WebViewClient applies the same browser rule to
 * links followed inside the page and cancels any page that raises an SSL error.
 */
package com.zenlalor.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.util.JumpUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.Nullable;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private String mUrl;
    private String[] mHostArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        showBackIcon();

        mHostArray = getResources().getStringArray(R.array.jump_hosts_array);

        mWebView = findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        // Wide viewport with overview mode fits the page width to the screen on load.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提
        mWebSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        mWebSettings.setDisplayZoomControls(false);//隐藏默认原生缩放控件，
        mWebSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // Without an intent, nothing is loaded and the title stays at its default.
        if (intent != null) {
            setTitle(intent.getStringExtra("key_name"));
            mUrl = intent.getStringExtra("key_url");
            // Installed before the first load, so every later navigation passes through this
            // client.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Marked links leave the app. Other links load in this same view, and
                    // returning true tells WebView the navigation was handled here. In-page links
                    // never go through jumpBridge.
                    if (openWithBrowser(url)) {
                        Uri uri = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                        return true;
                    }

                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling stops the load rather than proceeding past the certificate
                    // problem.
                    handler.cancel();
                }
            });
            // The browser check runs before jumpBridge, so a "#browser" URL goes to the external
            // viewer even if it also contains "/video/".
            if (openWithBrowser(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                finish();
            } else {
                // jumpBridge finishes the activity itself whenever it returns true, so the WebView
                // only loads unhandled URLs.
                if (!jumpBridge(mUrl)) {
                    mWebView.loadUrl(mUrl);
                }
            }
        }
    }

    private boolean openWithBrowser(String url) {
        // A null or empty URL is never sent to the browser.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.contains("#browser")) {
            return true;
        } else {
            return false;
        }
    }

    // Opens the native page for video, lecturer and serials links; returns true if handled.
    private boolean jumpBridge(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Branches are tested in order (video, lecturer, serials), and the first matching segment
        // wins.
        if (url.contains("/video/")) {
            // For ".../video/42/info" or ".../video/42?from=share", the second part without its
            // query and fragment is "42/info" or "42", and its first piece "42" becomes the id. A
            // URL ending right after "/video/", or whose id is not a number, returns false and the
            // page loads normally.
            String[] videoStrs = url.split("/video/");
            if (videoStrs != null && videoStrs.length > 1 && videoStrs[1].matches("\\d+([/?#].*)?")) {
                String idStr = videoStrs[1].split("[?#]")[0];
                if (idStr.contains("/")) {
                    String[] idArray = idStr.split("/");
                    // The player is opened with an empty type string.
                    JumpUtils.jumpToPlay(this, Integer.valueOf(idArray[0]), "");
                    finish();
                    return true;
                } else {
                    JumpUtils.jumpToPlay(this, Integer.valueOf(idStr), "");
                    finish();
                    return true;
                }
            }
            return false;

        } else if (url.contains("/lecturer/")) {
            // Same parsing as the video branch; the leading number opens the lecturer page.
            String[] lecturerStrs = url.split("/lecturer/");
            if (lecturerStrs != null && lecturerStrs.length > 1 && lecturerStrs[1].matches("\\d+([/?#].*)?")) {
                String idStr = lecturerStrs[1].split("[?#]")[0];
                if (idStr.contains("/")) {
                    String[] idArray = idStr.split("/");
                    JumpUtils.jumpToLecturerPage(this, Integer.valueOf(idArray[0]));
                    finish();
                    return true;
                } else {
                    JumpUtils.jumpToLecturerPage(this, Integer.valueOf(idStr));
                    finish();
                    return true;
                }
            }
            return false;

        } else if (url.contains("/serials/")) {
            // Same parsing again; the serials detail is opened with the fixed label "节目".
            String[] serialsStrs = url.split("/serials/");
            if (serialsStrs != null && serialsStrs.length > 1 && serialsStrs[1].matches("\\d+([/?#].*)?")) {
                String idStr = serialsStrs[1].split("[?#]")[0];
                if (idStr.contains("/")) {
                    String[] idArray = idStr.split("/");
                    JumpUtils.jumpToSerialsDetail(this, Integer.valueOf(idArray[0]), "节目");
                    finish();
                    return true;
                } else {
                    JumpUtils.jumpToSerialsDetail(this, Integer.valueOf(idStr), "节目");
                    finish();
                    return true;
                }
            }
            return false;

        }
        return false;
    }

    public static String getDomainName(String url) throws MalformedURLException {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://" + url;
        }

        URL netUrl = new URL(url);
        String host = netUrl.getHost();
        // Removes "www" plus the one character after it, normally the dot.
        if (host.startsWith("www")) {
            host = host.substring("www".length() + 1);
        }
        return host;
    }
}
