package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;

/**
 * The tab stops ("tabs": the columns of the stops, then a stop every so many columns)
 * and whether tab characters show as blanks to the next stop ("expandTabs").  Stops
 * that are no columns in ascending order are refused with their message.
 */
public class TabsPreferencePage extends SettingsPreferencePage {

	public TabsPreferencePage() {
		super("preferences.tabsTitle", "preferences.tabsDescription",
		      new String[] {"s", "tabs.stops", "preferences.tabsTabStops"},
		      new String[] {"i", "tabs.increment", "preferences.tabsTabIncrement"},
		      new String[] {"b", "expandTabs", "preferences.tabsExpandTabs"});
	}

	// the stops and the increment are the two parts of the "tabs" setting
	protected String getDefaultValue(String setting) {
		// Example: "tabs" of "1 10 20 every 8" gives stops "1 10 20" and increment "8".
		if (!setting.startsWith("tabs."))
			return super.getDefaultValue(setting);
		return part(super.getDefaultValue("tabs"), setting);
	}

	static String part(String tabs, String setting) {
		int every = tabs != null ? tabs.indexOf("every") : -1;
		if (setting.equals("tabs.stops"))
			return tabs == null ? "" : (every >= 0 ? tabs.substring(0, every) : tabs).trim();
		// Adding 5 skips the word "every". Without "every", the increment is "".
		return every >= 0 ? tabs.substring(every + 5).trim() : "";
	}

	String installValue(String setting) {
		return setting.startsWith("tabs.") ? part(super.installValue("tabs"), setting) : super.installValue(setting);
	}

	Boolean updateDefaults() {
		String increment = value("tabs.increment");
		// An empty or "0" increment adds no "every" part: stops "1 10" with increment 4 give "1 10
		// every 4".
		String tabs = (value("tabs.stops") + (increment.length() > 0 && !increment.equals("0") ? " every " + increment : "")).trim();
		boolean changed = false;
		if (!tabs.equals(super.getDefaultValue("tabs"))) {
			if (!updateDefaultValue("tabs", tabs)) {
				setErrorMessage(LpexResources.message("preferences.incorrectValue", tabs));
				return null;
			}
			changed = true;
		}
		// expandTabs is set on every OK, even when unchanged.
		return updateDefaultValue("expandTabs", value("expandTabs")) || changed;
	}
}
