/*
 * Holds a success value, a message and total_cnt, all Strings mapped from the keys Success, Msg
 * and total_cnt.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

public class WatchArt {
    @Json(name = "Success")
    public String Success="";
    @Json(name = "total_cnt")
    public String total_cnt="";
    @Json(name = "Msg")
    public String Msg="";

    public String getSuccess() {
        return Success;
    }

    public String getTotalCnt() {
        return total_cnt;
    }

    public String getMsg() {
        return Msg;
    }
}
