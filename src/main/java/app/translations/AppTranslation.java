package app.translations;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * JSON model of the app translations list.
 */

@JsonObject(name = "app_translation")
public class AppTranslation {
    public static final String NAME = "app_translation";

    /**
     * Starts empty, so count and isEmpty work before any JSON is loaded.
     */
    @JsonField(listClass = Translation.class, name = "translations")
    private List<Translation> translations = new ArrayList<Translation>();

    @JsonField(name = "date")
    private long date;

    /**
     * Returns all items.
     *
     * @return Translation items.
     */
    public List<Translation> getTranslations()
    {
        // Returns the live list; changes made by callers change this object.
        return translations;
    }

    /**
     * Adds new translation to list.
     *
     * @param translation Translation item to add.
     * @return Returns true if translation was successfully added, false otherwise.
     */
    public boolean addTranslation(Translation translation) {
        return translations.add(translation);
    }

    /**
     * Returns translation by given index.
     *
     * @param index Translation index.
     * @return Translation item.
     */
    public Translation getTranslation(int index) {
        // index must be in 0..getCount()-1.
        return translations.get(index);
    }

    /**
     * Returns Translation for given language.
     *
     * @param locale Locale language to search.
     * @return Translation item.
     */
    public Translation findTranslation(Locale locale) {
        // First language match wins unless a later entry has the same language and a matching,
        // non-empty country. With entries pt and pt_BR, locale pt_BR picks pt_BR and pt_PT picks
        // pt. Returns null when no language matches.
        Translation result = null;

        String language = locale.getLanguage();
        String country = locale.getCountry();

        for (Translation trans : translations) {
            // Every entry needs a non-null locale or the loop throws.
            Locale transLocale = trans.getLocale();

            String prevLanguage = transLocale.getLanguage();
            String prevCountry = transLocale.getCountry();

            if (prevLanguage.equalsIgnoreCase(language)) {
                if (result == null) {
                    result = trans;
                } else if (!TextUtils.isEmpty(prevCountry) && prevCountry.equalsIgnoreCase(country)) {
                    result = trans;
                }
            }
        }

        return result;
    }

    /**
     * Returns Date of the translations.
     *
     * @return Translations date.
     */
    public long getDate() {
        return date;
    }

    /**
     * Sets translation date.
     *
     * @param date Translations date.
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Returns number of available translations.
     *
     * @return Count of translations.
     */
    public int getCount() {
        return translations.size();
    }

    /**
     * Returns true if translations list is empty.
     */
    public boolean isEmpty(){
        return translations.isEmpty();
    }
}
