// Stand-in for the push notification SDK, a push service that can't be had here.
// p0 is what the user did with a notification: the action's type and the pressed button's id.
package c.e;

public class p0 {
    public enum a_2 { Opened, ActionTaken }

    public a_2 a;
    public String b;

    public p0(a_2 type, String actionId) {
        a = type;
        b = actionId;
    }
}
