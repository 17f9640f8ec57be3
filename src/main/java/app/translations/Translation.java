package app.translations;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.Locale;

/**
 * One entry of the translations list: a language, how much of the app is translated into it, and
 * the path of its page on the translator site.
 */
@JsonObject(name = "translation")
public class Translation {

    /** Language code, with an optional country after '_' or '-' (e.g. "pt_BR"). */
    @JsonField(name = "code")
    private String code;

    @JsonField(name = "name")
    private String languageName;

    /** Translated part in percent, 0..100. */
    @JsonField(name = "progress")
    private double progress;

    @JsonField(name = "url")
    private String urlPath;

    public String getCode() {
        return code;
    }

    public String getLanguageName() {
        return languageName;
    }

    public double getProgress() {
        return progress;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /** The locale of the code; never null (an empty locale for no code). */
    public Locale getLocale() {
        if (code == null) {
            return new Locale("");
        }
        String[] parts = code.split("[_-]", 2);
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Translation)) {
            return false;
        }
        Translation translation = (Translation) other;
        return code == null ? translation.code == null : code.equals(translation.code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
