/*
 * Carries a response made of a success value, a message and dialog text. Moshi maps the JSON keys
 * Success, Msg and dialog_msg onto these fields, and each field starts as an empty string.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

public class BuildinArt {
    @Json(name = "Success")
   public String Success="";
    @Json(name = "Msg")
   public String Msg="";
    @Json(name = "dialog_msg")
    public String dialog_msg="";

    public String getSuccess() {
        return Success;
    }

    public String getMsg() {
        return Msg;
    }

    public String getDialogMsg() {
        return dialog_msg;
    }

}
