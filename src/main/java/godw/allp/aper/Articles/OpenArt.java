/*
 * Holds a success value, UserId, Name, ref_code and Message as strings. Each field starts as the
 * text of its own name, and each has one getter.
 */
package godw.allp.aper.Articles;

public class OpenArt {
    public String Success="Success";
    public String UserId="UserId";
    public String Name="Name";
    public String ref_code="ref_code";
    public String Message="Message";


    public String getSuccess() {
        return Success;
    }

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getRefCode() {
        return ref_code;
    }

    public String getMessage() {
        return Message;
    }

}
