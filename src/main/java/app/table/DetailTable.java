/*
 * Base for tables that are filled row by row from code. The constructor resolves the two colors
 * every row uses: the accent color and the theme's secondary text color. Subclasses implement
 * fillRows by calling addSignRow or addThreeColumnRow. Each helper call appends two TableRows: a
 * divider row that spans the table, then a content row holding a weighted label and two centered
 * cells.
 */
package app.table;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import app.layout.TextStyleIds;

import color.ColorUtils;

public abstract class DetailTable {
    public final TableLayout table;
    public final Context context;
    public final int highlightColor;
    public final int secondaryTextColor;

    public DetailTable(TableLayout table, Context context) {
        this.table = table;
        this.context = context;
        this.highlightColor = ColorUtils.getAccentColor(context);

        // The secondary text color is found in two steps: the theme attribute is resolved, then
        // read back through obtainStyledAttributes using the resolved value. If no color is found,
        // getColor returns -1.
        var tv = new TypedValue();
        var theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.textColorSecondary, tv, true);
        var ta = context.obtainStyledAttributes(tv.data, new int[] { android.R.attr.textColorSecondary });
        secondaryTextColor = ta.getColor(0, -1);
        ta.recycle();
    }

    /** Adds the table's rows; each kind of table knows its own. */
    public abstract void fillRows();

    /**
     * Sign row: hasSing picks "+" or "-" for the middle cell, and isHighlight picks the third
     * cell's mark and the color of both marks. For example, hasSing true with isHighlight false
     * shows "+" then "-", both in the secondary color.
     */
    public final void addSignRow(String label, boolean hasSing, boolean isHighlight) {
        var context = this.context;

        var row1 = new TableRow(context);
        var div = new MaterialDivider(context, null);
        // Weight 1 lets the divider take the full row width.
        div.setLayoutParams(new TableRow.LayoutParams(-1, -2, 1));
        row1.addView(div);
        table.addView(row1);

        var row = new TableRow(context);
        // The row's minimum height of 48 and the 3 used for cell padding are scaled by the display
        // metrics, so they stay the same physical size across screen densities.
        row.setMinimumHeight((int)TypedValue.applyDimension
                (1, 48f, context.getResources().getDisplayMetrics()));
        table.addView(row);

        var padding = (int)TypedValue.applyDimension(1, 3f, context.getResources().getDisplayMetrics());

        // Only the label carries weight 1, so it takes the spare width and the two mark cells stay
        // as narrow as their text plus padding.
        var lParamLabel = new TableRow.LayoutParams(-2, -1, 1);
        var textLabel = new MaterialTextView(context, null);
        textLabel.setLayoutParams(lParamLabel);
        textLabel.setText(label);
        textLabel.setTextAppearance(TextStyleIds.TextAppearance_Material3_BodyMedium);
        textLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textLabel.setTextColor(secondaryTextColor);
        row.addView(textLabel);

        var lParamOp = new TableRow.LayoutParams(-2, -1);
        var textOpPos = new MaterialTextView(context, null);
        textOpPos.setLayoutParams(lParamOp);
        textOpPos.setText(hasSing ? "+" : "-");
        textOpPos.setTextAppearance(TextStyleIds.TextAppearance_Material3_BodyMedium);
        textOpPos.setGravity(Gravity.CENTER);
        textOpPos.setPadding(padding, 0, padding, 0);
        if(isHighlight)
            textOpPos.setTextColor(highlightColor);
        else
            textOpPos.setTextColor(secondaryTextColor);
        row.addView(textOpPos);

        var textValue = new MaterialTextView(context, null);
        textValue.setLayoutParams(lParamOp);
        textValue.setText(isHighlight ? "+" : "-");
        textValue.setTextAppearance(TextStyleIds.TextAppearance_Material3_BodyMedium);
        textValue.setGravity(Gravity.CENTER);
        textValue.setPadding(padding, 0, padding, 0);
        if(isHighlight)
            textValue.setTextColor(highlightColor);
        else
            textValue.setTextColor(secondaryTextColor);
        row.addView(textValue);
    }

    /**
     * Same layout as addSignRow, but with free text in all three cells; the second column is
     * always in the secondary color and the third always in the accent color.
     */
    public final void addThreeColumnRow(String col1, String col2, String col3) {
        var context = this.context;

        var row1 = new TableRow(context);
        var div = new MaterialDivider(context, null);
        div.setLayoutParams(new TableRow.LayoutParams(-1, -2, 1));
        row1.addView(div);
        table.addView(row1);

        var row = new TableRow(context);
        row.setMinimumHeight((int)TypedValue.applyDimension
                (1, 48f, context.getResources().getDisplayMetrics()));
        table.addView(row);

        var padding = (int)TypedValue.applyDimension(1, 3f, context.getResources().getDisplayMetrics());

        var lParamLabel = new TableRow.LayoutParams(-2, -1, 1);
        var textLabel = new MaterialTextView(context, null);
        textLabel.setLayoutParams(lParamLabel);
        textLabel.setText(col1);
        textLabel.setTextAppearance(TextStyleIds.TextAppearance_Material3_BodyMedium);
        textLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textLabel.setTextColor(secondaryTextColor);
        row.addView(textLabel);

        var lParamOp = new TableRow.LayoutParams(-2, -1);
        var textOpPos = new MaterialTextView(context, null);
        textOpPos.setLayoutParams(lParamOp);
        textOpPos.setText(col2);
        textOpPos.setTextAppearance(TextStyleIds.TextAppearance_Material3_BodyMedium);
        textOpPos.setGravity(Gravity.CENTER);
        textOpPos.setPadding(padding, 0, padding, 0);
        textOpPos.setTextColor(secondaryTextColor);
        row.addView(textOpPos);

        var textValue = new MaterialTextView(context, null);
        textValue.setLayoutParams(lParamOp);
        textValue.setText(col3);
        textValue.setTextAppearance(TextStyleIds.TextAppearance_Material3_BodyMedium);
        textValue.setGravity(Gravity.CENTER);
        textValue.setPadding(padding, 0, padding, 0);
        textValue.setTextColor(highlightColor);
        row.addView(textValue);
    }
}
