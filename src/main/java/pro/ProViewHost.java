package pro;

/**
 * An activity that shows the pro offer itself when the ads-consent screen asks for it.
 */
public interface ProViewHost {
    void loadProView();
}
