/*
 * Holds a success value and a message as two strings, each read through its own getter.
 */
package godw.allp.aper.Articles;

public class BookArt {
    public String Success="Success";
    public String Message="Message";

    public String getSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }
}
