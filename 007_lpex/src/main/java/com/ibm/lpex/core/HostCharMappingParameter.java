/*
 * Parameter "hostCharMapping" keeps, per view, a list of host character mappings written as
 * whitespace-separated triples: code page, code point, and a substitute character in hex. setValue
 * checks the tokens before handing the parsed list to the view. set and setDefault merge new
 * triples into the view's current mapping or into the stored default, then store the rebuilt
 * string.
 */
package com.ibm.lpex.core;

import com.ibm.lpex.alef.preferences.HostCharacterMapping;
import com.ibm.lpex.alef.preferences.HostCharacterUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class HostCharMappingParameter extends ParameterWordsDefault {
	static HostCharMappingParameter getParameter() {
		if (_parameter == null)
			_parameter = new HostCharMappingParameter();
		return _parameter;
	}

	private HostCharMappingParameter() {
		// The install value is the built-in default mapping list rendered as a string, with no
		// index.
		super("hostCharMapping", 
				HostCharacterUtil.buildHostCharMappingListString(
						HostCharacterUtil.defaultMappingList, null));
	}

	boolean setValue(View lpexView, String value)
	{
		// Without a view there is nowhere to keep the mapping, so the set fails.
		if(lpexView == null) return false;
		
		StringTokenizer st = new StringTokenizer(value);
		// Tokens are read in groups of three. A trailing group with fewer tokens has only the
		// tokens present checked, and the first invalid token ends the set with a message and
		// nothing applied.
		while(st.hasMoreTokens()) {
			// Code Page String.
			if(st.hasMoreTokens()) {
				String codePageStr = st.nextToken();
				if (!HostCharacterUtil.isSupportedCodePageString(codePageStr)) {
					CommandHandler.invalidParameter(lpexView, codePageStr, "set " + name());
					return false;
				}
			}
			// Code Point String.
			if(st.hasMoreTokens()) {
				String codePointStr = st.nextToken();
				if (!HostCharacterUtil.isSupportedCodePointString(codePointStr)) {
					CommandHandler.invalidParameter(lpexView, codePointStr, "set " + name());
					return false;
				}
			}
			// Substitute Character String.
			if(st.hasMoreTokens()) {
				String substituteStr = st.nextToken();
				// Any exception from the hex conversion or from the host check marks the
				// substitute as invalid.
				try {
					char c = HostCharacterUtil.getCharByHexString(substituteStr);
					HostCharacterUtil.isSupportedHostChar(c);
				} catch (Exception e) {
					CommandHandler.invalidParameter(lpexView, substituteStr, "set " + name());
					return false;
				}
			}
		}

		// The whole string is parsed into a list and given to the view only after the checks pass.
		lpexView.setHostCharMapping(HostCharacterUtil.getHostCharMappingList(value));
		return true;
	}
	
	String value(View lpexView, String index) {
		if(lpexView == null) return null;
		
		List<HostCharacterMapping> list = lpexView.getHostCharMapping();
		if (list == null)
			return null;
		
		return HostCharacterUtil.buildHostCharMappingListString(list, index);
	}
	
	void currentValueChanged(View view) {
		view.hostCharMappingChanged();
	} 
	
	/**
	 * With no index there is no current value string here; queries go through the indexed forms.
	 */
	String value(View lpexView) {
		return null;
	}
	
	String queryCurrent(View lpexView, String index) {
		return value(lpexView, index);
	}
	
	String queryInstall(String index) {
		return installValue(index);
	}
	
	String installValue(String index) {
		return HostCharacterUtil.buildHostCharMappingListString(
				HostCharacterUtil.defaultMappingList, index);
	}
	
	String queryDefault(String index) {
		String value = defaultValue(index);
		// An unset or empty default is reported as "install".
		if(value == null || value.equals(""))
			value = "install";
		
		return value;
	}
	
	String defaultValue(String index) {
		String value = defaultValue();
		List<HostCharacterMapping> 
		list = HostCharacterUtil.parseHostCharMappingString(value);
		return HostCharacterUtil.buildHostCharMappingListString(
				list, index);
	}
	
	boolean set(View lpexView, String index, String parms) {
		LpexStringTokenizer st = 
	      new LpexStringTokenizer(parms);
		// No parameters, or the single word "default", set an empty string on the view.
		if(!st.hasMoreTokens())
			return setValue(lpexView, "");
		
		String token = st.nextToken();
		if(!st.hasMoreTokens() && token.equalsIgnoreCase("default"))
			 return setValue(lpexView, "");
		
		// The remaining tokens are rejoined with single spaces to form the update text.
		StringBuilder value = new StringBuilder(512);
		value.append(token);
		while (st.hasMoreTokens())
			value.append(' ').append(st.nextToken());
		// The update is merged into the view's current mapping. Its string is parsed to a list,
		// updateMappingList applies the new triples, and on success the list is rendered back to
		// the string that is set.
		String mapString = value(lpexView, null);
		
		List<HostCharacterMapping> 
		  list = new LinkedList<HostCharacterMapping>();
		list = HostCharacterUtil.parseHostCharMappingString(
				mapString);
		Boolean result = true;
		result = HostCharacterUtil.updateMappingList(
				value, list);
		if(!result)
			CommandHandler.invalidParameter(lpexView, parms, "set " + name());
		else
			mapString = HostCharacterUtil.buildHostCharMappingListString(
				list, null);
		
		return setValue(lpexView, mapString);
	}

	boolean setDefault(View lpexView, String index, String parms) {
		LpexStringTokenizer st = 
	      new LpexStringTokenizer(parms);
		if(!st.hasMoreTokens())
			return setDefaultValue("");
		
		String token = st.nextToken();
		// A lone "install" sets the default to null, while no parameters store an empty default.
		if(!st.hasMoreTokens() && token.equalsIgnoreCase("install"))
			 return setDefaultValue(null);
		
		StringBuilder value = new StringBuilder(512);
		value.append(token);
		while (st.hasMoreTokens())
			value.append(' ').append(st.nextToken());
		// Unlike set, the merge here starts from the stored default string rather than from the
		// view's current mapping.
		String mapString = defaultValue();
		
		List<HostCharacterMapping> 
		  list = HostCharacterUtil.parseHostCharMappingString(
				mapString);
		Boolean result = true;
		result = HostCharacterUtil.updateMappingList(
				value, list);
		if(!result)
			CommandHandler.invalidParameter(lpexView, parms, "set " + name());
		else
			mapString = HostCharacterUtil.buildHostCharMappingListString(
				list, null);
		
		return setDefaultValue(mapString);
	}
	
	private static HostCharMappingParameter _parameter;
}
