package appinfo;

import android.graphics.drawable.Drawable;

/** What a promo row shows of one app: name, description, icon, store rating (0 when unknown) and downloads text. */
public final class AppInfo {
    public String name;
    public CharSequence description;
    public Drawable icon;
    public double rating;
    public String downloads = "";
}
