package godw.allp.aper.Articles;

import c.g.a.i;

/**
 * Both fields start as empty strings, so getters return "" until filled.
 */
public class InquryArt {
    @i(name = "Success")
   public String Success="";
    @i(name = "Msg")
   public String Msg="";

    public String getSuccess() {
        return Success;
    }

    public String getMsg() {
        return Msg;
    }
}
