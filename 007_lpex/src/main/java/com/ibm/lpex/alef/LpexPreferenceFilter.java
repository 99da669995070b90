/*
 * Limits preference export and import to the instance scope, where the whole com.ibm.lpex node is
 * selected.
 */
package com.ibm.lpex.alef;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IPreferenceFilter;
import org.eclipse.core.runtime.preferences.PreferenceFilterEntry;

/**
 * Preference filter for Alef preferences. Exports all Alef preferences to instance scope.
 */
final class LpexPreferenceFilter implements IPreferenceFilter {

	@Override
	public String[] getScopes() {
		return new String[]{ "instance" };
	}

	@Override
	public Map<String, PreferenceFilterEntry[]> getMapping(String scope) {
		if ("instance".equals(scope)) {
			 Map<String, PreferenceFilterEntry[]> map = new HashMap<>();
			 // A null entry array selects every key in the node, so no key has to be listed.
			 map.put("com.ibm.lpex", null);
			 return map;
		}
		return null;
	}
}
