// Stand-in for the push notification SDK, a push service that can't be had here.
// r0 is an opened notification with the action taken on it.
package c.e;

public class r0 {
    public o0 a;
    public p0 b;

    public r0(o0 notification, p0 action) {
        a = notification;
        b = action;
    }
}
