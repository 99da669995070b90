package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

/**
 * The parsers of the editor ("updateProfile.parsers", of the names that have a class) and
 * their classes ("updateProfile.parserClass.NAME"), set as defaults.  The parser chosen last is
 * the one the parser pages start on.
 */
public class ParsersPreferencePage extends PairsPreferencePage {

	/**
	 * Static, so every parser page shares it for as long as the class is loaded.
	 */
	private static String _lastParserSelected;

	public ParsersPreferencePage() {
		super("preferences.parsers", "Name", "ClassName", "updateProfile.parsers");
	}

	public static void setLastParserSelected(String parser) {
		_lastParserSelected = parser;
	}

	public static String getLastParserSelected() {
		return _lastParserSelected;
	}

	void selected(String parser) {
		setLastParserSelected(parser);
	}

	// the parsers and their classes at a level of the profile, "name class name class ..."
	String query(String level) {
		// Example: parsers "java cpp" give "java CLASS1 cpp CLASS2", each class as the query
		// returns it. A null list gives "".
		StringBuilder pairs = new StringBuilder();
		String names = LpexView.globalQuery(level + ".updateProfile.parsers");
		for (String name : names != null ? names.trim().split("\\s+") : new String[0])
			if (name.length() > 0)
				pairs.append(pairs.length() > 0 ? " " : "").append(name).append(' ')
				     .append(LpexView.globalQuery(level + ".updateProfile.parserClass." + name));
		return pairs.toString();
	}

	// the names become the parsers, each name's class its parser class; a parser no longer listed loses its own class
	boolean apply(String pairs) {
		// Names are joined by single blanks in the order given, so the result can be compared as
		// text with the current list.
		StringBuilder names = new StringBuilder();
		boolean changed = false;
		LpexStringTokenizer st = new LpexStringTokenizer(pairs);
		while (st.countTokens() >= 2) {
			String name = st.nextToken(), className = st.nextToken();
			names.append(names.length() > 0 ? " " : "").append(name);
			if (!className.equals(LpexView.globalQuery("current.updateProfile.parserClass." + name))) {
				LpexView.doGlobalCommand("set default.updateProfile.parserClass." + name + " " + className);
				changed = true;
			}
		}
		// Names are padded with blanks so only whole names match: "c" is not found in " cpp ".
		for (String name : LpexView.globalQuery("current.updateProfile.parsers").split(" "))
			if (name.length() > 0 && !(" " + names + " ").contains(" " + name + " "))
				LpexView.doGlobalCommand("set default.updateProfile.parserClass." + name);
		// The test compares text, so the same names in another order or spacing count as a change.
		if (!names.toString().equals(LpexView.globalQuery("current.updateProfile.parsers"))) {
			LpexView.doGlobalCommand("set default.updateProfile.parsers " + names);
			changed = true;
		}
		return changed;
	}
}
