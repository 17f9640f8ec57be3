/*
 * RecyclerView adapter over an AppTranslation. Each row shows the language name, a BarDrawable
 * progress bar with percent text, a flag image found by a drawable name derived from the
 * translation code, and a divider hidden on the last row. A click goes to a
 * TranslationClickListener that reaches the fragment through listener. For languages tied to
 * several countries, pickCountry uses the device locale to choose the flag.
 */
package app.translations;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.translate.res.TranslateIds;
import app.translate.res.TranslateLayoutIds;

import java.util.Locale;

/**
 * Item adapter for translations list.
 */

public final class TranslationAdapter
        extends RecyclerView.Adapter
{

    public final AppTranslation translations;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Typed as the empty Listener interface; the constructor accepts only an AdapterListener, and
     * the click listener casts it back to that type.
     */
    public final Listener listener;

    @Override
    public final int getItemCount()
    {
        // The count is read from AppTranslation on every call, so the adapter reflects the list it
        // was given rather than a copy.
        return translations.getCount();
    }

    public TranslationAdapter(Context context, AppTranslation appTranslation, TranslationFragment.AdapterListener listener)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        translations = appTranslation;
        this.listener = listener;
    }

    /**
     * Returns the device country, lowercased, if it appears in countries, otherwise fallback. With
     * device country "AT" and {"de","at",...} it returns "at"; with "FR" it returns fallback "de".
     * Entries must be lowercase because equals is case-sensitive.
     */
    public static String pickCountry(String fallback, String[] countries)
    {
        String country = Locale.getDefault().getCountry();
        // Lowercasing is skipped for an empty country, and toLowerCase uses the default locale.
        if (!TextUtils.isEmpty(country))
        {
            country = country.toLowerCase();
        }
        for (int i = 0; i < countries.length; i++)
        {
            if (country.equals(countries[i]))
            {
                return country;
            }
        }
        return fallback;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        Translation translation = translations.getTranslation(position);
        viewHolder.languageLabel.setText(translation.getLanguageName());
        // Progress is a percentage, so dividing by 100 gives the bar fraction; 62.5 becomes 0.625.
        float f = (float) (translation.getProgress() / 100D);
        View layout = viewHolder.progressBar;
        // A new drawable and Paint are made on every bind, so recycled rows never share bar state.
        BarDrawable progressDrawable = new BarDrawable();
        progressDrawable.fraction = f;
        Paint fillPaint = new Paint();
        progressDrawable.paint = fillPaint;
        fillPaint.setColor(-16753496);
        // Calling setAlpha after setColor replaces the color's own alpha with 80 out of 255.
        fillPaint.setAlpha(80);
        new Paint().setColor(-11513776);
        layout.setBackgroundDrawable(progressDrawable);
        // Double.toString always prints a decimal part, so 50 shows as "50.0%".
        viewHolder.percentLabel.setText((new StringBuilder()).append(Double.toString(translation.getProgress())).append("%").toString());

        // Maps the translation code to a drawable name, mostly a lowercase country code; languages
        // spoken in several countries go through pickCountry.
        String s = translation.getCode();
        if ("en".equals(s))
            s = pickCountry("us", new String[] {"us", "gb"});
        else
        if ("ko".equals(s))
            s = "kr";
        else
        if ("sq".equals(s))
            s = "al";
        else
        if ("fa".equals(s))
            s = "ir";
        else
        if ("uk".equals(s))
            s = "ua";
        else
        if ("cs".equals(s))
            s = "cz";
        else
        if ("da".equals(s))
            s = "dk";
        else
        if ("el".equals(s))
            s = "gr";
        else
        if ("sq".equals(s) || "tl".equals(s))
            s = "ph";
        else
        if ("fil".equals(s))
            s = "ph";
        else
        if ("ka".equals(s))
            s = "ge";
        else
        if ("he".equals(s) || "iw".equals(s))
            s = "il";
        else
        if ("ja".equals(s))
            s = "jp";
        else
        if ("ca".equals(s))
            s = "es_ct";
        else
        if ("sv".equals(s))
            s = "se";
        else
        if ("hi".equals(s))
            s = "in";
        else
        if ("ta".equals(s))
            s = "in";
        else
        if ("te".equals(s))
            s = "in";
        else
        if ("ur".equals(s))
            s = "in";
        else
        if ("in".equals(s))
            s = "id";
        else
        if ("sl".equals(s))
            s = "si";
        else
        if ("et".equals(s))
            s = "ee";
        else
        if ("vi".equals(s))
            s = "vn";
        else
        if ("ig".equals(s))
            s = "ng";
        else
        if ("sw".equals(s))
            s = "tz";
        else
        if ("bn".equals(s))
            s = pickCountry("bd", new String[] {"bd", "in"});
        else
        if ("de".equals(s))
            s = pickCountry("de", new String[] {"de", "at", "ch", "lu", "li"});
        else
        if ("ar".equals(s))
        {
            s = pickCountry("ae", new String[] {"ae", "eg", "jo", "kw", "om", "qa", "sa", "sd", "sy", "tn", "ye"});
        } else
        if ("sr".equals(s))
        {
            s = pickCountry("rs", new String[] {"rs", "ba", "xk"});
        } else
        {
            // For unlisted codes, a 6-character code keeps chars 4–5 and a 5-character code keeps
            // chars 3–4, lowercased ("pt_BR" becomes "br", "zh-rTW" becomes "tw"); other lengths
            // pass through unchanged, so "fr" stays "fr".
            if (s.length() == 6)
                s = s.substring(4, 6).toLowerCase();
            else
                if (s.length() == 5)
                    s = s.substring(3, 5).toLowerCase();
        }

        // getIdentifier returns 0 when no drawable of that name exists in the app's package.
        int i = context.getResources().getIdentifier(s, "drawable", context.getPackageName());
        viewHolder.flagView.setImageResource(i);

        viewHolder.itemView.setOnClickListener(new TranslationClickListener(this, translation));
        byte dividerVisibility;
        // The divider is VISIBLE (0) on every row except the last, which gets GONE (8); with 5
        // items, positions 0–3 show it and position 4 hides it.
        if (viewHolder.getBindingAdapterPosition() < translations.getCount() - 1)
        {
            dividerVisibility = 0;
        } else
        {
            dividerVisibility = 8;
        }
        viewHolder.dividerView.setVisibility(dividerVisibility);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = inflater.inflate(TranslateLayoutIds.cx_app_translate_item, viewGroup, false);
        // Tags the row with the view type passed in by RecyclerView.
        view.setTag(Integer.valueOf(i));
        return new ViewHolder(view);
    }

    public interface Listener {
    }

    /**
     * Looks up each row's child views once at inflation so binds can reuse them.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView languageLabel;
        public final TextView percentLabel;
        public final View progressBar;
        public final ImageView flagView;
        public final View dividerView;

        public ViewHolder(View view) {
            super(view);
            languageLabel = (TextView) view.findViewById(TranslateIds.app_translate_language);
            percentLabel = (TextView) view.findViewById(TranslateIds.app_translate_progressText);
            progressBar = view.findViewById(TranslateIds.app_translate_progress);
            flagView = (ImageView) view.findViewById(TranslateIds.app_translate_imgFlag);
            dividerView = view.findViewById(TranslateIds.app_translate_divider);
        }
    }
}
