/*
 * Static navigation helpers that build an explicit Intent for a target screen, attach arguments as
 * extras under keys from Constants, and start it from the given context. Most methods just start
 * the screen, but jumpToCheckout and jumpToTikTokActivity start it for a result, so the calling
 * Activity receives that result in onActivityResult. jumpToPlay alone checks connectivity first
 * and adapts to an Application context. jumpToMallBrowser alone hands a URL to any app that can
 * view it.
 */
package com.zenlalor.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlalor.checkout.CheckoutActivity;
import com.zenlalor.contact.ContactMeActivity;
import com.zenlalor.home.serialshot.SerialsDetailActivity;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.LoginBean;
import com.zenlalor.main.ArticleDetailActivity;
import com.zenlalor.main.CommentDetailActivity;
import com.zenlalor.main.MainActivity;
import com.zenlalor.main.VideoDetailActivity;
import com.zenlalor.mine.ExchangeMoneyActivity;
import com.zenlalor.mine.FeedBackActivity;
import com.zenlalor.mine.IncomeRankActivity;
import com.zenlalor.mine.InputInviteCodeActivity;
import com.zenlalor.mine.InviteFriendsActivity;
import com.zenlalor.mine.MyCommentActivity;
import com.zenlalor.mine.MyFavoriteActivity;
import com.zenlalor.mine.MyWalletActivity;
import com.zenlalor.mine.RedPaperShowActivity;
import com.zenlalor.mine.SearchActivity;
import com.zenlalor.mine.SearchResultListActivity;
import com.zenlalor.mine.SnatchRedPaperActivity;
import com.zenlalor.mine.WithdrawCashActivity;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.selected.LecturerHomePageActivity;
import com.zenlalor.setting.subpage.MyProfileActivity;
import com.zenlalor.tiktok.TikTokActivity;
import com.zenlalor.video.ui.VideoContentActivity;
import com.zenlalor.webview.WebViewActivity;

public class JumpUtils {
    /**
     * Opens the video player for an item. Without a network connection it shows a toast asking the
     * user to check the network and starts nothing. Example: a type of null or "  " is stored as
     * others, so the player always receives a non-blank type.
     */
    public static void jumpToPlay(Context context, int id, String type) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtils.INSTANCE.showToast("请检查网络");
            return;
        }

        Intent intent = new Intent(context, VideoContentActivity.class);
        if (!StringUtils.isValid(type)) {
            type = Constants.TYPE_OTHERS;
        }
        // An Application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it; an Activity context joins its
        // current task and needs no flag.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(Constants.KEY_ID, id);
        intent.putExtra(Constants.KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Passes the item id and display name; the name is stored as given, null included.
     */
    public static void jumpToSerialsDetail(Context context, int id, String name) {
        Intent intent = new Intent(context, SerialsDetailActivity.class);
        intent.putExtra(Constants.KEY_ID, id);
        intent.putExtra(Constants.KEY_NAME, name);
        context.startActivity(intent);
    }

    /**
     * The lecturer id goes under KEY_LECTURER_ID rather than KEY_ID, so the target has to read
     * that key.
     */
    public static void jumpToLecturerPage(Context context, int id) {
        Intent intent = new Intent(context, LecturerHomePageActivity.class);
        intent.putExtra(Constants.KEY_LECTURER_ID, id);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity because it starts the checkout screen for a result; SubscribeInfo compiles
     * as an extra, so it is Serializable or Parcelable.
     */
    public static void jumpToCheckout(Activity activity, SubscribeInfo info, String url, String name, String subtitle, int videoId) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra(Constants.KEY_SUBSCRIBE_INFO, info);
        intent.putExtra(Constants.KEY_IMAGE_URL, url);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_SUBTITLE, subtitle);
        intent.putExtra(Constants.KEY_VIDEO_ID, videoId);
        // The request code is fixed at 0, so the caller's onActivityResult identifies this result
        // by 0.
        activity.startActivityForResult(intent, 0);
    }

    public static void jumpToService(Context context) {
        Intent intent = new Intent(context, ContactMeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Like the other plain jumps below, these add no task flag, so callers should pass an Activity
     * context.
     */
    public static void jumpToLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToInputInviteCodeActivity(Context context) {
        Intent intent = new Intent(context, InputInviteCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overload that also forwards the login result under KEY_LOGIN_BEAN; the version without it
     * sends no extra.
     */
    public static void jumpToMainActivity(Context context, LoginBean loginBean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(Constants.KEY_LOGIN_BEAN, loginBean);
        context.startActivity(intent);
    }

    public static void jumpToMyWalletActivity(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the same explicit intent through setClass instead of the constructor; the effect is
     * identical.
     */
    public static void jumpToMyProfileActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyProfileActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToIncomeRankActivity(Context context) {
        Intent intent = new Intent(context, IncomeRankActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToExchangeMoneyActivity(Context context) {
        Intent intent = new Intent(context, ExchangeMoneyActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToWithdrawCashActivity(Context context) {
        Intent intent = new Intent(context, WithdrawCashActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMyFavoriteActivity(Context context) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToMyCommentActivity(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToInviteFriendsActivity(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The search keywords travel under KEY_KEY_WORDS; a null keyword is passed through unchanged.
     */
    public static void jumpToSearchResultListActivity(Context context, String keywords) {
        Intent intent = new Intent(context, SearchResultListActivity.class);
        intent.putExtra(Constants.KEY_KEY_WORDS, keywords);
        context.startActivity(intent);
    }

    public static void jumpToRedPaperShowActivity(Context context) {
        Intent intent = new Intent(context, RedPaperShowActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToSnatchRedPaperActivity(Context context) {
        Intent intent = new Intent(context, SnatchRedPaperActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts WithdrawCashActivity, the same target as jumpToWithdrawCashActivity.
     */
    public static void jumpToWithdrawActivity(Context context) {
        Intent intent = new Intent(context, WithdrawCashActivity.class);
        context.startActivity(intent);
    }

    /**
     * The name and id go under KEY_NAME and KEY_ID, the same keys jumpToCommentDetailActivity uses
     * for its own screen.
     */
    public static void jumpToArticleDetailActivity(Context context, int articleId, String name) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_ID, articleId);
        context.startActivity(intent);
    }

    public static void jumpToCommentDetailActivity(Context context, int articleId, String name) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_ID, articleId);
        context.startActivity(intent);
    }

    /**
     * Sends the whole ContentBean under KEY_CONTENT_BEAN together with the id under KEY_ID.
     */
    public static void jumpToVideoDetailActivity(Context context, int articleId, String name, ContentBean bean) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(Constants.KEY_CONTENT_BEAN, bean);
        intent.putExtra(Constants.KEY_ID, articleId);
        context.startActivity(intent);
    }

    /**
     * The caller picks the request code, so several TikTok launches from one Activity can be told
     * apart in onActivityResult.
     */
    public static void jumpToTikTokActivity(Activity activity, int articleId, int requestCode) {
        Intent intent = new Intent(activity, TikTokActivity.class);
        intent.putExtra(Constants.KEY_ID, articleId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This is an implicit ACTION_VIEW intent: the system picks an app that handles the URI's
     * scheme, and throws ActivityNotFoundException if there is none.
     */
    public static void jumpToMallBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Opens the in-app web view with a page title and URL; jumpToWebView below puts the same two
     * extras and differs only in name.
     */
    public static void jumpToAgreement(Context context, String url, String name) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_URL, url);
        context.startActivity(intent);
    }

    public static void jumpToWebView(Context context, String url, String name) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_URL, url);
        context.startActivity(intent);
    }

}
