/*
 * Parses one news entry from a JSONObject into public fields and reads its stored status from
 * shared preferences. The JSON constructor requires id, type, sdkversion, title and message, and
 * fills the other fields only when their keys exist. It wraps any failure, including a missing or
 * mistyped key, in NewsParseException.
 */
package app.news;

import android.content.Context;

import org.json.JSONObject;

import app.exceptions.NewsParseException;

public final class NewsItem {
    public long id;
    public NewsType type;
    public int sdkVersion;
    public String title;
    public String message;
    public String image;
    public String link;
    public int linkType;
    public String yesButtonText;
    public int retryCount;
    public long timeValid;
    public String[] apps;
    public String[] excludedApps;

    /**
     * Arrays start empty rather than null, so apps and excludedApps need no null check; retryCount
     * and timeValid stay 0 unless given.
     */
    public NewsItem() {
        this.apps = new String[]{};
        this.excludedApps = new String[]{};
        this.retryCount = 0;
        this.timeValid = 0L;
    }

    public NewsItem(final JSONObject jsonObject) throws NewsParseException {
        this();
        try {
            this.id = jsonObject.getInt("id");
            final int int1 = jsonObject.getInt("type");
            NewsType type;
            // Only type 1 gives YesNoLink; any other number gives Information.
            if (int1 != 1) {
                type = NewsType.Information;
            }
            else {
                type = NewsType.YesNoLink;
            }
            this.type = type;
            this.sdkVersion = jsonObject.getInt("sdkversion");
            this.title = jsonObject.getString("title");
            this.message = jsonObject.getString("message");
            if (jsonObject.has("retry")) {
                this.retryCount = jsonObject.getInt("retry");
            }
            if (jsonObject.has("apps")) {
                // split drops trailing empty strings: a#b# gives [a, b], while an empty string
                // gives one empty element.
                this.apps = jsonObject.getString("apps").split("#");
            }
            if (jsonObject.has("excludedapps")) {
                this.excludedApps = jsonObject.getString("excludedapps").split("#");
            }
            if (jsonObject.has("timevalid")) {
                this.timeValid = jsonObject.getLong("timevalid");
            }
            if (jsonObject.has("image")) {
                this.image = jsonObject.getString("image");
            }
            if (jsonObject.has("link")) {
                this.link = jsonObject.getString("link");
                // linktype is required once link is present; a missing one throws and fails the
                // whole parse.
                final int int2 = jsonObject.getInt("linktype");
                // Shifts the JSON value up by one (1 to 2, 2 to 3, 3 to 4, 4 to 5); any other
                // value stays 1. Example: linktype 3 stores 4.
                int linkType = 1;
                if (int2 != 1) {
                    if (int2 != 2) {
                        if (int2 != 3) {
                            if (int2 == 4) {
                                linkType = 5;
                            }
                        }
                        else {
                            linkType = 4;
                        }
                    }
                    else {
                        linkType = 3;
                    }
                }
                else {
                    linkType = 2;
                }
                this.linkType = linkType;
                if (jsonObject.has("yesbuttontext")) {
                    this.yesButtonText = jsonObject.getString("yesbuttontext");
                }
            }
        }
        catch (Exception cause) {
            throw new NewsParseException(cause);
        }
    }

    public final int getStoredStatus(final Context context) {
        // Reads the key st_ plus the id from the private cxnews preferences, 0 when absent; id 42
        // reads st_42.
        return context.getSharedPreferences("cxnews", 0).getInt("st_" + this.id, 0);
    }

    @Override
    public final String toString() {
        return "News id: " + this.id + ", title: " + this.title;
    }
}
