// Stand-in for the push notification SDK, a push service that can't be had here.
// t0 is a push handed to the app's extender service.
package c.e;

public class t0 {
    public s0 a;

    public t0(s0 payload) {
        a = payload;
    }
}
