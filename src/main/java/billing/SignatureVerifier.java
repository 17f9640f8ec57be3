/*
 * Checks a purchase's JSON against a Base64 SHA1withRSA signature, using a Base64 X.509-encoded
 * RSA public key. It returns false for empty inputs, bad Base64 in the signature, or a failed
 * check. It throws IOException only when the key spec is invalid.
 */
package billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {

    public static boolean verifySignature(String publicKey, String base64SignedData,
                                           String base64Signature) throws IOException {
        // An empty or null string among the three inputs returns false before the key is parsed.
        if (TextUtils.isEmpty(base64SignedData) || TextUtils.isEmpty(publicKey)
                || TextUtils.isEmpty(base64Signature)) {

            return false;
        }

        PublicKey key = null;
        try {
            // Base64.decode throws IllegalArgumentException on invalid input; it is not caught
            // here, so it propagates to the caller.
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA provider becomes an unchecked exception rather than a false result.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String exceptionText = "Invalid key specification: " + e;
            throw new IOException(exceptionText);
        }

        Signature signatureObj;
        byte[] signature;
        try {
            // Invalid Base64 in the signature counts as a failed check.
            signature = Base64.decode(base64Signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            signatureObj = Signature.getInstance("SHA1withRSA");
            signatureObj.initVerify(key);
            // getBytes() uses the default charset, and these bytes must match the ones that were
            // signed.
            signatureObj.update(base64SignedData.getBytes());
            if (!signatureObj.verify(signature)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
        } catch (SignatureException e) {
        }
        // InvalidKeyException and SignatureException both end here as false.
        return false;
    }
}
