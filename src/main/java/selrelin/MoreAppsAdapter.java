/*
 * Flattens a translated app catalogue into one RecyclerView list of group headers and app rows,
 * and leaves out the running app. The constructor fills two parallel arrays indexed by list
 * position: a non-null groups slot marks a header and an apps slot marks an app. getItemViewType
 * reads that split, and onCreateViewHolder and onBindViewHolder branch on it. Headers show the
 * group title in the device language. App rows either bind directly or pick an image that fits the
 * screen, then reuse a cached file named from the URL hash or queue a download on the loader's
 * FileDownloader.
 */
package selrelin;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.layout.LayoutIds;
import app.res.ids.ViewIds;
import app.promo.PromoViewHolder;
import app.promo.TextViewHolder;
import app.translate.model.TranslateAppEntry;
import app.translate.model.TranslateAppGroup;
import app.translate.model.TranslateConfig;
import items.EntryList;
import items.ItemList;
import persistence.BackendRowMapper;
import u4.FileDownloader;

public final class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String packageName;
    public final TranslateAppGroup[] groups;
    public final TranslateAppEntry[] apps;
    public final MoreAppsLoader loader;
    public final LayoutInflater inflater;
    public final int appViewType = 1;
    public final int itemCount;

    public MoreAppsAdapter(TranslateConfig translateConfig, MoreAppsLoader loader, FragmentActivity activity) {
        packageName = activity.getPackageName();
        this.loader = loader;
        ArrayList<TranslateAppGroup> groups = translateConfig.groups;
        final int size = groups.size();
        // count starts as the number of headers and then gains every app, so both arrays are sized
        // for this upper bound.
        int count = size;
        for (int i = 0; i < size; i++) {
            count += groups.get(i).apps.size();
        }
        this.apps = new TranslateAppEntry[count];
        this.groups = new TranslateAppGroup[count];
        // Position 0 is given to the first group's header before the loop, so the config needs at
        // least one group; filling resumes at 1.
        int position = 1;

        // A position holds either a group header or an app; the running app itself is left out.
        this.groups[0] = groups.get(0);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                if (i <= size - 1) {
                    this.groups[position] = groups.get(i);
                    position++;
                }
            }
            for (int j = 0; j < groups.get(i).apps.size(); j++) {
                if (!packageName.equalsIgnoreCase(groups.get(i).apps.get(j).appId)) {
                    apps[position] = groups.get(i).apps.get(j);
                    position++;
                } else {
                    // A skipped app lowers the count but leaves the arrays' last slots empty.
                    // Example: group A with two apps, one of them this package, and group B with
                    // one app give count 5. The positions are A header 0, A app 1, B header 2 and
                    // B app 3, so itemCount is 4.
                    count--;
                }
            }
        }
        itemCount = count;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header only when it holds a group; every other position below itemCount
        // holds an app.
        if (groups[position] != null) {
            return 0;
        } else {
            return appViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            TextView      tv    = ((TextViewHolder) holder).label;
            TranslateAppGroup model = groups[position];
            String cultureCode = Locale.getDefault().getLanguage();
            ItemList.Item    selected  = null;
            ArrayList<ItemList.Item> l_locales = model.title.items;
            // Sorting reorders the group's own title list in place. The first item is the
            // fallback, and any item named after the device language replaces it, so the last such
            // item wins.
            Collections.sort(l_locales);
            for (ItemList.Item item : l_locales) {
                if (selected == null || cultureCode.equalsIgnoreCase(item.name)) {
                    selected = item;
                }
            }
            tv.setText(selected.tag);
        } else {
            PromoViewHolder vh    = (PromoViewHolder) holder;
            final TranslateAppEntry    model = apps[position];
            final MoreAppsLoader    loader = vh.host;
            vh.promo = model;
            if (model.images == null) {
                vh.bind(model, vh.activity);
            } else {
                vh.progressBar.setVisibility(View.VISIBLE);
                // The display size in pixels sets which image widths count as fitting.
                Display           display = loader.fragment.getActivity().getWindowManager().getDefaultDisplay();
                Point l_point = new Point();
                display.getSize(l_point);

                final String language_u      = Locale.getDefault().getLanguage();
                EntryList.Entry      selectedItem  = null;
                ArrayList<EntryList.Entry> imgItems      = model.images.entries;
                Collections.sort(imgItems);
                // Until an entry in the device language is picked, any entry no wider than the
                // screen replaces the pick; after that, only a fitting entry in that language
                // does. The result is the last fitting entry in the device language, else the last
                // fitting entry, else the first entry. Example at width 1080 with sorted entries
                // en/720 then de/1080 on a German device: en/720 is taken first, then de/1080
                // replaces it.
                for (EntryList.Entry infoItem : imgItems) {
                    if (selectedItem == null || ((infoItem.width <= l_point.x && !language_u.equalsIgnoreCase(selectedItem.lang)) || (infoItem.width <= l_point.x && language_u.equalsIgnoreCase(infoItem.lang)))) {
                        selectedItem = infoItem;
                    }
                }
                String urlColl = selectedItem.url;
                StringBuilder sb       = new StringBuilder();
                String url = model.group.container.imagesPath;
                url = BackendRowMapper.appendAndGet(url, urlColl, sb);
                FileDownloader downloader = loader.downloader;
                // The image file is named by the URL's hash, so the same URL maps to the same
                // cached file on every bind.
                File file = new File(downloader.directory, String.valueOf(url.hashCode()));
                if (file.exists()) {
                    file.getAbsolutePath();
                    // An existing file goes to the holder at once; otherwise a request runs on the
                    // downloader's executor and reports back to the holder as its callback.
                    vh.onImageDownloaded(file);
                } else {
                    FileDownloader.Request req = new FileDownloader.Request();
                    req.url = url;
                    req.file = file;
                    req.callback = vh;
                    downloader.executor.execute(req);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            // Inflating with attachToRoot false leaves it to the RecyclerView to add the row.
            View v = inflater.inflate(LayoutIds.selrelin_apps_group, parent, false);
            vh = new TextViewHolder(v);
            ((TextViewHolder) vh).label = (TextView) v.findViewById(ViewIds.promo_txtSeparator);
        } else {
            View v = inflater.inflate(LayoutIds.selrelin_app, parent, false);
            vh = new PromoViewHolder(v, loader);
        }
        return vh;
    }
}
