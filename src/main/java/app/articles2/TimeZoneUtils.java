/*
 * Describes time zones as maps holding the id, a short name, the localized GMT offset text, the
 * current offset in milliseconds and the zone's display name. getCurrentZone describes the default
 * zone. findZones lists region-style zones that match a filter, sorted by offset through
 * OffsetComparator, and indexOfZone finds a zone id in such a list.
 */
package app.articles2;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class TimeZoneUtils {
	/**
	 * Orders maps by the value under one key. Maps whose value is missing or not Comparable sort
	 * after all others and tie with each other.
	 */
	static class OffsetComparator implements Comparator
	{
		private String key;

		public OffsetComparator(String sortKey) {
			key = sortKey;
		}

		private boolean isComparable(Object val) {
			return val != null && val instanceof Comparable<?>;
		}

		@SuppressWarnings({ "rawtypes" })
		public int compareValues(final Map o1, final Map o2) {
			Object val1 = o1.get(key);
			Object val2 = o2.get(key);

			if (!isComparable(val1)) {
				return isComparable(val2) ? 1 : 0;
			}
			if (!isComparable(val2)) {
				return -1;
			}

			// Both values come from the same key, Integer offsets in findZones, so compareTo works
			// across them.
			return ((Comparable) val1).compareTo(val2);
		}

		@Override
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public int compare(Object aa, Object bb) {
			return compareValues((Map) aa, (Map) bb);
		}
	}

	private static Map zoneInfo(TimeZone zone, String gmt, String name,
			int offset) {
		Map res = new HashMap();
		res.put("id", zone.getID());
		res.put("name", name);
		res.put("gmt", gmt);
		res.put("offset", (offset));
		res.put("tz_name", zone.getDisplayName());
		return res;
	}

	public static Map getCurrentZone() {
		Locale ld = Locale.getDefault();
		Date now = new Date();
		TimeZone tz1 = java.util.TimeZone.getDefault();
		// The greedy pattern drops everything up to the last slash, and underscores become spaces.
		// For example, "America/Argentina/Buenos_Aires" becomes "Buenos Aires".
		String name = tz1.getID().replaceAll(".*/", "")
				.replaceAll("_", " ");
		String gmt = getGmtOffset(ld, tz1, now);
		// Current offset in milliseconds including daylight saving, for example 3600000 for one
		// hour ahead.
		int offset = tz1.getOffset(now.getTime());
		return zoneInfo(tz1, gmt, name, offset);
	}

	private static String getGmtOffset(Locale locale, TimeZone tz, Date now) {
		// "ZZZZ" gives the localized GMT offset text. The bidi wrap keeps its sign and digits in
		// order inside right-to-left text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ZZZZ", locale);
		dateFormat.setTimeZone(tz);
		String gmtPortion = dateFormat.format(now);
		int dir = TextUtils.getLayoutDirectionFromLocale(locale);
		TextDirectionHeuristic directionHeuristic = dir == android.util.LayoutDirection.RTL ? TextDirectionHeuristics.RTL
				: TextDirectionHeuristics.LTR;
		return BidiFormatter.getInstance().unicodeWrap(gmtPortion,
				directionHeuristic);
	}

	public static int indexOfZone(ArrayList<Map> list, String zone_id) {
		int count = list.size();
		for (int i = 0; i < count; i++) {
			// Linear search by id, returning -1 when the id is absent.
			if (zone_id.equals(list.get(i).get("id"))) {
				return i;
			}
		}
		return -1;
	}

	public static ArrayList findZones(String filter) {
		Locale ld = Locale.getDefault();
		Date now = new Date();
		String[] tzNames = TimeZone.getAvailableIDs();
		ArrayList<Map> tzList = new ArrayList<Map>();
		for (String id : tzNames) {
			TimeZone tz = TimeZone.getTimeZone(id);
			// IDs without a slash, such as "UTC", are left out.
			if (!id.matches(".*/.*")) {
				continue;
			}
			String name = id.replaceAll(".*/", "").replaceAll("_", " ");
			String gmt = getGmtOffset(ld, tz, now);
			// The filter is tested as given against the lowercased name and offset text, so only
			// lowercase filters match regardless of case. A null filter keeps every zone.
			if (filter != null && !name.toLowerCase().contains(filter)
					&& !gmt.toLowerCase().contains(filter)) {
				continue;
			}
			int offset = tz.getOffset(now.getTime());
			tzList.add(zoneInfo(tz, gmt, name, offset));
		}
		if (tzList.size() > 0) {
			// Sorted by ascending offset. Collections.sort is stable, so zones with equal offsets
			// keep their order from getAvailableIDs.
			Collections.sort(tzList, new TimeZoneUtils.OffsetComparator("offset"));
		}
		return tzList;
	}
}
