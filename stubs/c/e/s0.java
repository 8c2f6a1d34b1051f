// Stand-in for the push notification SDK, a push service that can't be had here.
// s0 is a push's payload, under the field names the app reads.
package c.e;

import org.json.JSONObject;

public class s0 {
    /** notification id */
    public String a;
    /** body */
    public String d;
    public String e;
    /** additional data */
    public JSONObject f;
    public String g, h, i, j, k, l;
    /** title */
    public String m;
    public int n;
    public String o, p, r, t;
}
