/*
 * Shared constant values used across screens: request codes, intent extra keys, content type
 * strings, payment result statuses and checkout kinds.
 */
package com.zenlalor.util;

public class Constants {
    //notify
    public static final int REQUEST_CODE_REFRESH_SUBSCRIBE_INFO = 1000;
    public static final int REQUEST_CODE_PAY_SUCCESS = 1001;
    //intent
    public static final String KEY_TOTAL_AMOUNT = "key_total_amount";
    public static final String KEY_SUBSCRIBE_INFO = "key_subscribe_info";
    public static final String KEY_ORDER_BEAN = "key_order_bean";
    public static final String KEY_CHARGE_BEAN = "key_charge_bean";
    public static final String KEY_LOGIN_BEAN = "key_login_bean";
    /**
     * The stored key is key_item_id, not key_id, so use the constant rather than a literal.
     */
    public static final String KEY_ID = "key_item_id";
    public static final String KEY_NAME = "key_name";


    public static final String KEY_LIST = "key_list";
    public static final String KEY_IMAGE_URL = "key_image_url";
    /**
     * KEY_TYPE likewise maps to key_item_type.
     */
    public static final String KEY_TYPE = "key_item_type";
    public static final String KEY_SUBTITLE = "key_subtitle";
    public static final String KEY_VIDEO_ID = "key_video_id";
    public static final String KEY_KEY_WORDS = "key_key_words";
    public static final String KEY_URL = "key_url";
    public static final String KEY_LECTURER_ID = "key_lecturer_id";
    public static final String KEY_CONTENT_BEAN = "key_item_content_bean";

    public static final String KEY_EXPIRED = "key_expired";
    //type
    public static final String TYPE_SERIALS = "serials";
    public static final String TYPE_CLIPS = "clips";
    public static final String TYPE_LECTURER = "lecturer";
    public static final String TYPE_MORNING = "morning";
    public static final String TYPE_NOON = "noon";
    public static final String TYPE_NIGHT = "night";
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_OTHERS = "others";

    /**
     * Both share the value others with TYPE_OTHERS, so a string comparison cannot tell these three
     * apart.
     */
    public static final String TYPE_WEB_URL = "others";
    public static final String TYPE_LOCAL_URL = "others";

    //payment result status
    public static final String PAY_RESULT_SUCCESS = "success";
    public static final String PAY_RESULT_CANCEL = "cancel";
    public static final String PAY_RESULT_FAIL = "fail";
    public static final String PAY_RESULT_INVALID = "invalid";
    public static final String PAY_RESULT_UNKNOWN = "unknown";

    //reward count down time
    public static final long REWARD_COUNT_DOWN_TIME = 20000;

    /**
     * Checkout kinds; serials and lecturer hold the same strings as TYPE_SERIALS and
     * TYPE_LECTURER, so either constant matches the same value.
     */
    public static final String CHECKOUT_SERIALS = "serials";
    public static final String CHECKOUT_LECTURER = "lecturer";
    public static final String CHECKOUT_VIDEO = "video";
}
