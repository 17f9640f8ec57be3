// Stand-in for the Firebase measurement SDK's consent sources (not served here): where a consent
// setting came from, written into the consent string as one character.
package consent;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('1'),
    INITIALIZATION('2'),
    API('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
