package godw.allp.aper.Articles;

import c.g.a.i;

/**
 * current_balance is held as a String, and it stays "" until filled, so parse it before any
 * arithmetic.
 */
public class InquryArt2 {
    @i(name = "Success")
    public String Success="";
    @i(name = "current_balance")
   public String current_balance="";
    @i(name = "Message")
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
