/*
 * Fills a detail table with a comparison layout: a header row with an empty first column and two
 * titled columns, then rows that each pair a localized label with two values or two flags. The
 * table, context and colors come from the DetailTable superclass through the constructor, and
 * fillRows uses them directly. Rows appear in the order of the calls, so reordering calls reorders
 * the table.
 */
package app.ui.rating;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.android.material.textview.MaterialTextView;

import app.layout.TextStyleIds;
import app.res.ids.StringIds;
import app.table.DetailTable;
import app.utils.AppUtils;

public final class SettingsTableRow extends DetailTable {

    /**
     * Reads the two header texts first, then adds the header row to the table before filling its
     * three cells.
     */
    @Override
    public final void fillRows() {
        /* Set titles */
        final String title = AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_FtrdAjvVrbbxqn, context);
        final String subTitle = AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_PtbAljVvecrdp, context);

        final TableRow titleRow = new TableRow(context);
        table.addView(titleRow);

        // Weight 1 is applied only to the empty first cell, so it takes the spare width and the
        // two title columns sit to its right.
        final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        final MaterialTextView titleEmptyColumn = new MaterialTextView(context, null);
        titleEmptyColumn.setLayoutParams(layoutParams);
        titleRow.addView(titleEmptyColumn);

        // Converts 3 dp to pixels for the current screen and truncates, so it is 6 px at density
        // 2.0 and 4 px at density 1.5.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, context.getResources().getDisplayMetrics());
        // The left title uses secondaryTextColor and a small title style, unlike the right one, so
        // the two columns read differently.
        final MaterialTextView titleTextView = new MaterialTextView(context, null);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText(title);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setPadding(padding, 0, padding, 0);
        titleTextView.setTextColor(secondaryTextColor);
        titleTextView.setTextAppearance(TextStyleIds.TextAppearance_Material3_TitleSmall);
        titleRow.addView(titleTextView);

        // This right-hand title uses highlightColor and a medium title style.
        final MaterialTextView bottomTitleTextView = new MaterialTextView(context, null);
        bottomTitleTextView.setGravity(Gravity.CENTER);
        bottomTitleTextView.setText(subTitle);
        bottomTitleTextView.setGravity(Gravity.CENTER);
        bottomTitleTextView.setPadding(padding, 0, padding, 0);
        bottomTitleTextView.setTextColor(highlightColor);
        bottomTitleTextView.setTextAppearance(TextStyleIds.TextAppearance_Material3_TitleMedium);
        titleRow.addView(bottomTitleTextView);

        // Text-valued rows pass the two column strings exactly as given, such as "-/+" and "+++".
        addThreeColumnRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SwcoklzIannegnhoovDdryrfcoa, context), "-/+", "+++");
        // Each flag row passes false then true; written as !true, the first argument still
        // evaluates to false.
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_ArcHafvYbe, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_CapkewAcnbvRgpikugqMkhzyyi, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_CapkewAcnbvRgpikugqYauxcl, context), !true, true);

        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_CapkewDrlOoWgeoIoMbmpb, context), !true, true);
        addThreeColumnRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_CapkewDrlcRtreedffMzt, context), "30", "90");
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SmvoQootxAuptm, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SmvoAheAykab, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SwaqemkShxbtvApksof, context), !true, true);
        // Here the third column is itself a localized string rather than a literal.
        addThreeColumnRow(
                AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_FwykAfgizPadhipotSholixk_90000, context),
                "1", AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_vpyhiczvq, context));
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_CjnmcyDzfwrhuByduqaHacmyg, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SjnjaTuSayxog, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SggCqmzfzSwdqziTjorWdcrvAvjgoRmxhu, context), !true, true);
        addThreeColumnRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SpbnvyCfhxc, context), "1-7", "1-100");
        // Each value contains a \n, splitting it into two lines of text such as "1min" and
        // "30min".
        addThreeColumnRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_SpbnvyLvaqcw, context), "1min\n30min", "7day\n23h 59min");
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_DgihyyAcnbvVqlywf, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_TwemOzlUadra, context), !true, true);
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_AnnqimSvnblw, context), !true, true);

        // The last row reverses the flags, passing true then false, unlike every flag row above
        // it.
        addSignRow(AppUtils.getLocalizedString(StringIds.lpe_zosuvnjCudckaxuor_Ovudn_Auf, context), true, !true);
    }

    public SettingsTableRow(TableLayout table, Context context) {
        super(table, context);
    }
}
