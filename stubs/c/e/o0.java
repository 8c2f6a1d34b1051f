// Stand-in for the push notification SDK, a push service that can't be had here.
// o0 is a received notification.
package c.e;

public class o0 {
    public s0 a;

    public o0(s0 payload) {
        a = payload;
    }
}
