// Stand-in for the Play licensing client's device limiter (the licensing client library, not
// served): it limits nothing.
package e7;

public class a_2 {
    public a_2(int kind) {
    }
}
