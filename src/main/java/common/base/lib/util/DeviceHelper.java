package common.base.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

/**
 * Builds the device headers sent with requests: the ANDROID_ID setting and the build model.
 */
public class DeviceHelper {
    /** Request headers that tell the backend which device is calling. */
    public HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        // Concatenating with "" turns a null ID into the text "null" rather than a null header
        // value.
        headers.put("Device-Id", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        headers.put("Device-Model", "" + Build.MODEL);
        return headers;
    }
}
