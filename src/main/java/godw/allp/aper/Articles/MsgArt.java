/*
 * Holds a success value, a message and a list of dated entries read from the JSON key
 * notification, each entry exposed through getNotifications.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MsgArt {
    @Json(name = "Success")
    public String Success="Success";
    @Json(name = "msg")
    public String msg="msg";
    @Json(name = "notification")
    public List<notificationdata> datanot=new ArrayList<>();

    public String getSuccess() {
        return Success;
    }

    public List<notificationdata> getNotifications() {
        return datanot;
    }

    /**
     * One entry, pairing a date-time string with its text.
     */
    public static final class notificationdata {
        public String datetime="datetime";
        public String notification="notification";

        public String getDatetime() {
            return datetime;
        }

        public String getNotification() {
            return notification;
        }
    }



}
