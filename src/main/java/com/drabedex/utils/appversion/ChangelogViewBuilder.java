/*
 * Builds a vertical list of changelog views: one inflated row with version name and change text
 * for each entry newer than sinceVersionCode, in list order, with spacer views between rows. If no
 * entry qualifies, the first entry of the list is shown, so a non-empty changelog never gives an
 * empty view.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.utils.appversion.ChangelogModels.Changelog;
import com.drabedex.utils.appversion.ChangelogModels.ChangelogEntry;

import app.res.ids.ViewIds;
import app.layout.LayoutIds;

public final class ChangelogViewBuilder
{

	public static LinearLayout buildChangelogView(Changelog changeLog, int sinceVersionCode, Context context)
	{
		LinearLayout linearLayout = new LinearLayout(context, null);
		// 1 is vertical orientation; the width matches the parent and the height wraps the
		// content.
		linearLayout.setOrientation(1);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		String property = System.getProperty("line.separator");
		LayoutInflater from = LayoutInflater.from(context);
		boolean hasEntries = false;
		for (ChangelogEntry changelogEntry : changeLog.getVersions())
		{
			// A null versionCode throws NullPointerException here.
			if (changelogEntry.versionCode.intValue() > sinceVersionCode)
			{
				// Spacers go only between rows, never before the first: for sinceVersionCode 40
				// and entries 42, 41, 39 the layout gets row 42, a 36-pixel spacer, then row 41.
				if (hasEntries)
				{
					View view = new View(context, null);
					view.setLayoutParams(new LinearLayout.LayoutParams(-1, 36));
					linearLayout.addView(view);
				}
				View inflate = from.inflate(LayoutIds.cx_view_changelog, null);
				TextView textView = (TextView) inflate.findViewById(ViewIds.cx_changelog_item_version);
				TextView textView2 = (TextView) inflate.findViewById(ViewIds.cx_changelog_item_changes);
				textView.setText(changelogEntry.getVersionName());
				// Newline characters in the stored text become the platform line separator; a null
				// change text throws here.
				textView2.setText(changelogEntry.getChangeLog().replace("\n", property));
				linearLayout.addView(inflate);
				hasEntries = true;
			}
		}
		// Nothing newer than the given version: show the first entry instead
		if (linearLayout.getChildCount() == 0 && !changeLog.getVersions().isEmpty())
		{
			ChangelogEntry changelogEntry2 = changeLog.getVersions().get(0);
			View inflate2 = from.inflate(LayoutIds.cx_view_changelog, null);
			TextView textView3 = (TextView) inflate2.findViewById(ViewIds.cx_changelog_item_version);
			TextView textView4 = (TextView) inflate2.findViewById(ViewIds.cx_changelog_item_changes);
			textView3.setText(changelogEntry2.getVersionName());
			textView4.setText(changelogEntry2.getChangeLog().replace("\n", property));
			linearLayout.addView(inflate2);
		}
		return linearLayout;
	}
}
