// Stand-in for the push notification SDK, a push service that can't be had here.
// q0 is the result of displaying a notification: its Android notification id.
package c.e;

public class q0 {
    public int a;

    public q0(int id) {
        a = id;
    }
}
