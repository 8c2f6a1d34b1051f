/*
 * Wraps the private "settings" SharedPreferences file. The key fields hold preference names that
 * other classes use when writing, and the getters read values back with a default for a missing
 * entry. Every getter returns a string, even counts and seconds, so callers parse them. encode
 * turns text into single-line Base64 for request fields.
 */
package common.base.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import godw.allp.aper.R;

import java.nio.charset.Charset;

/**
 * The app's stored settings. Each key field names a preference; the getters read the ones the
 * screens share.
 */
public class AppSettings {
    public Context context;
    public SharedPreferences preferences;

    /**
     * The field values are the stored preference names themselves; renaming one leaves values
     * saved under the old name unread.
     */
    public String keyBaseUrl = "base_url", keyUserId = "user_id", keyUserKey = "user_key", keyEncodedKey = "encoded_key";
    public String keyAdUnitId = "ad_unit_id", keyInterstitialAdId = "interstitial_ad_id";
    public String keyUploadAdStatus = "upload_ad_status", keyHistoryAdStatus = "history_ad_status";
    public String keyPrivacyUrl = "privacy_url", keySubscribeUrl = "subscribe_url", keyTelegramUrl = "telegram_url";
    /**
     * keyTelegram and keySubscribe name hide flags, not URLs; OpenAct stores the server's hide
     * values under them.
     */
    public String keyPromoText = "promo_text", keyTelegram = "hide_telegram", keySubscribe = "hide_subscribe", keyRewards = "rewards";
    public String keyClickPositions = "click_positions", keyInstallPositions = "install_positions", keyTotalTasks = "total_tasks";
    public String keyViewSuccess = "view_success", keyViewLimit = "view_limit", keyViewSecond = "view_second";
    public String keyInstallFail = "install_fail", keyInstallSuccess = "install_success", keyInstallLimit = "install_limit", keyInstallSecond = "install_second";
    public String keyClickSuccess = "click_success", keyClickLimit = "click_limit", keyClickSecond = "click_second";
    /**
     * contactKey holds the mobile number used at sign-in.
     */
    public String contactKey = "contact", uniqueIdKey = "unique_id", resultKey = "result_count", finishKey = "is_finish";

    public AppSettings(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app. Every instance opens the same file, so a write
        // through one is seen by the others.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Base64 of the UTF-8 bytes, the form the backend expects for keys and tokens. */
    public static String encode(String text) {
        // NO_WRAP leaves out the line breaks DEFAULT would add every 76 characters, keeping the
        // value to one field. "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public String getBaseUrl() {
        // Falls back to the base_url string resource. Callers append names such as settings.php
        // directly, so the value needs a trailing slash.
        return preferences.getString(keyBaseUrl, context.getString(R.string.base_url));
    }

    public String getUserId() {
        // An empty string means no one is signed in; OpenAct tests for exactly that.
        return preferences.getString(keyUserId, "");
    }

    public String getUserKey() {
        return preferences.getString(keyUserKey, "");
    }

    /** The name of the request parameter that carries the encoded key. */
    public String getEncodedKey() {
        // When nothing is stored, the parameter is named key.
        return preferences.getString(keyEncodedKey, "key");
    }

    public String getAdUnitId() {
        return preferences.getString(keyAdUnitId, "");
    }

    public String getInterstitialAdId() {
        return preferences.getString(keyInterstitialAdId, "");
    }

    /** "0" shows the top banner slot. */
    public String getUploadAdStatus() {
        return preferences.getString(keyUploadAdStatus, "0");
    }

    /** "0" shows the bottom banner slot. */
    public String getHistoryAdStatus() {
        return preferences.getString(keyHistoryAdStatus, "0");
    }

    public String getPrivacyUrl() {
        return preferences.getString(keyPrivacyUrl, "");
    }

    public String getSubscribeUrl() {
        return preferences.getString(keySubscribeUrl, "");
    }

    public String getTelegramUrl() {
        return preferences.getString(keyTelegramUrl, "");
    }

    public String getViewTask() {
        // Returns the stored view limit, or "0" when none is stored; the install and click getters
        // below work the same way.
        return preferences.getString(keyViewLimit, "0");
    }

    public String getInstallTask() {
        return preferences.getString(keyInstallLimit, "0");
    }

    public String getClickTask() {
        return preferences.getString(keyClickLimit, "0");
    }

    /** Seconds a view task runs. */
    public String getShinTime() {
        // 30 seconds when no value has been stored.
        return preferences.getString(keyViewSecond, "30");
    }

    /** Seconds a click task runs. */
    public String getCkinTime() {
        return preferences.getString(keyClickSecond, "30");
    }

    /** The task count the server returned last. */
    public String getCount() {
        return preferences.getString(resultKey, "0");
    }
}
