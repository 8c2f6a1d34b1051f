package godw.allp.aper.Articles;

import c.g.a.i;

/**
 * Every field starts as an empty string, so getters return "" rather than null until filled.
 */
public class BuildinArt {
    @i(name = "Success")
   public String Success="";
    @i(name = "Msg")
   public String Msg="";
    @i(name = "dialog_msg")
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
