/*
 * Holds a response with three groups of values keyed by the letters v, i and c, each group having
 * a success, limit and second value. It also carries a top-level Success value and a Message.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

public class WorkArt {
    @Json(name = "Success")
    public String Success = "";
    /**
     * Each key keeps its god__ prefix with the double underscore, while the getter names drop it,
     * so a key change must be made in the annotation.
     */
    @Json(name = "god__v_success")
    public String god__v_success = "";
    @Json(name = "god__v_limit")
    public String god__v_limit = "";
    @Json(name = "god__v_second")
    public String god__v_second = "";

    /**
     * Only the i group has a fail value as well.
     */
    @Json(name = "god__i_fail")
    public String god__i_fail = "";
    @Json(name = "god__i_success")
    public String god__i_success = "";
    @Json(name = "god__i_limit")
    public String god__i_limit = "";
    @Json(name = "god__i_second")
    public String god__i_second = "";

    @Json(name = "god__c_success")
    public String god__c_success = "";
    @Json(name = "god__c_limit")
    public String god__c_limit = "";
    @Json(name = "god__c_second")
    public String god__c_second = "";
    @Json(name = "Message")
    public String Message="";

    public String getSuccess() {
        return Success;
    }

    public String getGodVSuccess() {
        return god__v_success;
    }

    /**
     * Limits and seconds arrive as Strings, so a value such as "30" must be parsed to an int
     * before it can be used in a timer or comparison.
     */
    public String getGodVLimit() {
        return god__v_limit;
    }

    public String getGodVSecond() {
        return god__v_second;
    }

    public String getGodIFail() {
        return god__i_fail;
    }

    public String getGodISuccess() {
        return god__i_success;
    }

    public String getGodILimit() {
        return god__i_limit;
    }

    public String getGodISecond() {
        return god__i_second;
    }

    public String getGodCSuccess() {
        return god__c_success;
    }

    public String getGodCLimit() {
        return god__c_limit;
    }

    public String getGodCSecond() {
        return god__c_second;
    }

    public String getMessage() {
        return Message;
    }
}
