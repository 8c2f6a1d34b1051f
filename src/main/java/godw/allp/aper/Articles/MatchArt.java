/*
 * Holds a success value, a message and dialog text. Only dialog_msg has an explicit Moshi key, so
 * the other two keys are taken from the field names.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

public class MatchArt {
    public String Success="Success";
    public String Msg="Msg";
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
