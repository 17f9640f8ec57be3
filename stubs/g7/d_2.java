// Stand-in for the Play licensing client's check options (the licensing client library, not served).
package g7;

public class d_2 {
    public boolean a;
}
