// Stand-in for the Play licensing client's AES obfuscator (the licensing client library, not
// served): the fields the caller fills.
package k7;

import com.google.android.gms.common.api.internal.u1_2;

import javax.crypto.Cipher;

public class a_2 {
    public Cipher a, b;
    public String c;
    public u1_2 d;
}
