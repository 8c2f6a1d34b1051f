/*
 * Holds a response's success value, message and current balance, mapped from JSON keys of the same
 * names.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

public class InquryArt2 {
    @Json(name = "Success")
    public String Success="";
    @Json(name = "current_balance")
   public String current_balance="";
    @Json(name = "Message")
   public String Message="";

    public String getSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }

    public String getCurrentBalance() {
        return current_balance;
    }


}
