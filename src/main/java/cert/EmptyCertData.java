/*
 * Certificate data whose encoded form is the EMPTY constant encoded as ISO-8859-1, with the
 * certificate bytes passed to CertBase.
 */
package cert;

import java.nio.charset.StandardCharsets;

public final class EmptyCertData extends CertBase {

    private static final String EMPTY = "";

    public EmptyCertData(byte[] certificateBytes) {
        super(certificateBytes);
    }

    @Override
    public final byte[] getEncodedBytes() {
        return EMPTY.getBytes(StandardCharsets.ISO_8859_1);
    }
}
