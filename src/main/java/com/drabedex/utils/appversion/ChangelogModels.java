/*
 * Plain data classes for the changelog JSON, each field mapped through its JsonField name: a
 * Changelog holds the versions list of ChangelogEntry items, each with a code, name and change
 * text, and AppVersion carries a code and a name. Both entry types are Serializable and order
 * themselves by version code.
 */
package com.drabedex.utils.appversion;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ChangelogModels
{
	@JsonObject(name = "AppVersion")
	public static class AppVersion implements Comparable<AppVersion>, Serializable
	{
		private ChangelogModels parent;
		@JsonField(name = "versionCode")
		Integer versionCode;

		@JsonField(name = "versionName")
		String versionName;

		public AppVersion()
		{
		}

		public AppVersion(String str, int i, ChangelogModels changelogModels)
		{
			versionName = str;
			versionCode = Integer.valueOf(i);
		}

		public AppVersion withName(String __newName)
		{
			return this;
		}

		public AppVersion withChangeLog(String __log)
		{
			return this;
		}

		/**
		 * The operands are swapped so sorting puts higher codes first, for example 42 before 41; a
		 * null versionCode on either side throws NullPointerException.
		 */
		public int compareTo(AppVersion other)
		{
			return other.versionCode.compareTo(versionCode);
		}

		public Integer getVersionCode()
		{
			return versionCode;
		}

		public String getVersionName()
		{
			return versionName;
		}
	}

	@JsonObject(name = "Changelog")
	public static class Changelog implements Serializable
	{
		/**
		 * Starts as an empty list, so a freshly built Changelog returns an empty list rather than
		 * null.
		 */
		@JsonField(listClass = ChangelogEntry .class, name = "versions")
		List<ChangelogEntry> versions = new ArrayList();

		public List<ChangelogEntry> getVersions()
		{
			return versions;
		}
	}

	@JsonObject(name = "ChangelogEntry")
	public static class ChangelogEntry implements Comparable<ChangelogEntry>, Serializable
	{
		@JsonField(name = "changeLog")
		String changeLog;

		@JsonField(name = "versionCode")
		Integer versionCode;

		@JsonField(name = "versionName")
		String versionName;

		public ChangelogEntry()
		{
		}

		public ChangelogEntry(int i, String str, String str2)
		{
			versionCode = Integer.valueOf(i);
			versionName = str;
			changeLog = str2;
		}

		public int compareTo(ChangelogEntry other)
		{
			return other.versionCode.compareTo(versionCode);
		}

		public String getChangeLog()
		{
			return changeLog;
		}

		public Integer getVersionCode()
		{
			return versionCode;
		}

		public String getVersionName()
		{
			return versionName;
		}
	}
}
