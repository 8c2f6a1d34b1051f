/*
 * Holds a response made of links and their hide values, top, bottom, inr, Version, view counters,
 * is_finish, a message and a list of typed ad_code entries. Every String field starts as the text
 * of its own key, so a field that was never set reads as that text, not as empty or null.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class SilverArt {
    public String Success="Success";
    @Json(name = "privacy_policy_link")
    public String privacy_policy_link="privacy_policy_link";
    @Json(name = "link")
    public String link="link";
    @Json(name = "sabscriblink")
    public String sabscriblink="sabscriblink";
    @Json(name = "hide_link")
    public String hide_link="hide_link";
    @Json(name = "hide_subscriblink")
    public String hide_subscriblink="hide_subscriblink";
    public String inactive_all="inactive_all";
    @Json(name = "top")
    public String top="top";
    @Json(name = "bottom")
    public String bottom="bottom";
    @Json(name = "inr")
    public String inr="inr";
    @Json(name = "Version")
    public String Version="Version";
    @Json(name = "view_cnt")
    public String view_cnt="view_cnt";
    @Json(name = "view_click")
    public String view_click="view_click";
    @Json(name = "is_finish")
    public String is_finish="is_finish";
    @Json(name = "Message")
    public String Message="Message";
    @Json(name = "Data")
    public List<Dataspla> datasplas=new ArrayList<>();
    /**
     * One entry, pairing a type with an ads_code string.
     */
    public static final class Dataspla {
        @Json(name = "type")
        public String type="type";
        @Json(name = "ads_code")
        public String ads_code="ads_code";

        public String getType() {
            return type;
        }

        public String getAdsCode() {
            return ads_code;
        }

    }

    public String getSuccess() {
        return Success;
    }

    public String getPrivacyPolicyLink() {
        return privacy_policy_link;
    }

    public String getLink() {
        return link;
    }

    public String getSabscriblink() {
        return sabscriblink;
    }

    public String getHideLink() {
        return hide_link;
    }

    public String getHideSubscriblink() {
        return hide_subscriblink;
    }

    public String getInactiveAll() {
        return inactive_all;
    }

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }

    public String getInr() {
        return inr;
    }

    public String getVersion() {
        return Version;
    }

    public String getViewCnt() {
        return view_cnt;
    }

    public String getViewClick() {
        return view_click;
    }

    public String getIsFinish() {
        return is_finish;
    }

    public String getMessage() {
        return Message;
    }

    public List<Dataspla> getDatasplas() {
        return datasplas;
    }


}
