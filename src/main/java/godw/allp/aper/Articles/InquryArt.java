/*
 * Holds the Success and Msg strings of a response, both empty until they are set.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

public class InquryArt {
    @Json(name = "Success")
   public String Success="";
    @Json(name = "Msg")
   public String Msg="";

    public String getSuccess() {
        return Success;
    }

    public String getMsg() {
        return Msg;
    }
}
