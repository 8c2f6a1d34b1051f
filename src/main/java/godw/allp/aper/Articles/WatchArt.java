package godw.allp.aper.Articles;

import c.g.a.i;

/**
 * Every field starts empty, and Integer.parseInt("") on total_cnt throws NumberFormatException, so
 * check for "" first.
 */
public class WatchArt {
    @i(name = "Success")
    public String Success="";
    @i(name = "total_cnt")
    public String total_cnt="";
    @i(name = "Msg")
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
