/*
 * Edits the parser associated with each file name extension as pairs of extension and parser.
 * apply compares the edited pairs with those that query gives for the current level, sets only the
 * differences as defaults, and reports whether it set any.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.util.HashMap;
import java.util.Map;

/**
 * The parser of each file name extension ("updateProfile.parserAssociation.EXTENSION"); an
 * extension deleted gets an empty default, which associates no parser.
 */
public class ParserAssociationsPreferencePage extends PairsPreferencePage {

	public ParserAssociationsPreferencePage() {
		super("preferences.parserAssociations", "Extension", "Parser", "updateProfile.parserAssociation.");
	}

	boolean apply(String pairs) {
		// Both sides become maps from extension to parser, so an extension given twice keeps its
		// last parser.
		Map<String, String> current = map(query("current")), now = map(pairs);
		boolean changed = false;
		for (String extension : current.keySet())
			if (!now.containsKey(extension)) {
				// An extension missing from the edited pairs gets a blank default, which
				// associates no parser with it.
				LpexView.doGlobalCommand("set default.updateProfile.parserAssociation." + extension + " ");
				changed = true;
			}
		for (Map.Entry<String, String> association : now.entrySet())
			if (!association.getValue().equals(current.get(association.getKey()))) {
				LpexView.doGlobalCommand("set default.updateProfile.parserAssociation." + association.getKey() + " " +
				                         association.getValue());
				changed = true;
			}
		return changed;
	}

	private static Map<String, String> map(String pairs) {
		Map<String, String> map = new HashMap<>();
		LpexStringTokenizer st = new LpexStringTokenizer(pairs != null ? pairs : "");
		// Tokens are taken two at a time, so an odd last token is dropped; null pairs give an
		// empty map.
		while (st.countTokens() >= 2)
			map.put(st.nextToken(), st.nextToken());
		return map;
	}
}
