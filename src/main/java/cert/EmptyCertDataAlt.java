/*
 * Same shape as EmptyCertData: hands the certificate bytes to CertBase and encodes its EMPTY_ALT
 * constant as ISO-8859-1 for getEncodedBytes.
 */
package cert;

import java.nio.charset.StandardCharsets;

public final class EmptyCertDataAlt extends CertBase {

    private static final String EMPTY_ALT = "";

    public EmptyCertDataAlt(byte[] certificateBytes) {
        super(certificateBytes);
    }

    @Override
    public final byte[] getEncodedBytes() {
        return EMPTY_ALT.getBytes(StandardCharsets.ISO_8859_1);
    }


}
