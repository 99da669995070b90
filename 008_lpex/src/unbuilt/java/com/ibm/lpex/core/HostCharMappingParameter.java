/*
 * Holds the hostCharMapping editor parameter as one shared instance. Each entry in its value is a
 * code page, a code point and a hexadecimal substitute character, and the view keeps the entries
 * as a list of HostCharacterMapping objects. set and setDefault tokenize the command text and
 * merge it into the current or the stored default list through
 * HostCharacterUtil.updateMappingList. They then rebuild a string and pass it on to setValue or
 * setDefaultValue, and setValue checks each entry before it stores the parsed list on the view.
 * Queries take the qualifier as a code page and rebuild the string from the view's list, the
 * stored default or the built-in default list.
 */
package com.ibm.lpex.core;

import com.ibm.lpex.alef.preferences.HostCharacterMapping;
import com.ibm.lpex.alef.preferences.HostCharacterUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/*
 * Host character mapping parameter.
 */
public class HostCharMappingParameter extends ParameterWordsDefault {
    
    /*
     * Gets the HostCharMapping parameter instance.
     */
    static HostCharMappingParameter getParameter() {
        // Created on the first call and reused afterwards; the constructor is private, so this
        // method is the way code obtains the instance.
        if (_parameter == null) {
            _parameter = new HostCharMappingParameter();
        }
        return _parameter;
    }
    
    private static HostCharMappingParameter _parameter;
    
    /**
     * Private constructor.
     */
    private HostCharMappingParameter() {
        // The install default is the built-in mapping list rendered with a null code page, the
        // same rendering set and setDefault use when they rebuild a merged list.
        super("hostCharMapping", HostCharacterUtil.buildHostCharMappingListString(HostCharacterUtil.defaultMappingList,
                                                                                  null));
        
    }
    
    /**
     * Sets the value, a list of code page, code point and substitute character entries.
     * @return true if the value was valid and set
     */
    boolean setValue(View view, String value) {
        // Without a view there is nowhere to store the list, so nothing is checked and false is
        // returned.
        if (view == null) {
            return false;
        }
        
        // Tokens are read in groups of three: code page, code point, substitute; a trailing
        // partial group is checked only as far as it goes. An empty value yields no tokens, so the
        // view receives the list parsed from the empty string.
        StringTokenizer st = new StringTokenizer(value);
        
        while (st.hasMoreTokens()) {
            if (st.hasMoreTokens()) {
                String codePageStr = st.nextToken();
                if (!HostCharacterUtil.isSupportedCodePageString(codePageStr)) {
                    // The first unsupported token is reported against the command text "set " plus
                    // the parameter name, and the view keeps its old mapping.
                    CommandHandler.invalidParameter(view,
                                                    codePageStr,
                                                    new StringBuilder("set ").append(name()).toString());
                    return false;
                }
            }
            
            if (st.hasMoreTokens()) {
                String codePointStr = st.nextToken();
                if (!HostCharacterUtil.isSupportedCodePointString(codePointStr)) {
                    CommandHandler.invalidParameter(view,
                                                    codePointStr,
                                                    new StringBuilder("set ").append(name()).toString());
                    return false;
                }
            }
            
            if (st.hasMoreTokens()) {
                String substituteStr = st.nextToken();
                // The substitute is rejected when converting its hex string, or checking the
                // resulting character, throws.
                try {
                    char c = HostCharacterUtil.getCharByHexString(substituteStr);
                    HostCharacterUtil.isSupportedHostChar(c);
                }
                catch (Exception e) {
                    CommandHandler.invalidParameter(view,
                                                    substituteStr,
                                                    new StringBuilder("set ").append(name()).toString());
                    return false;
                }
            }
        }
        // Only reached when every token passed, so the view never receives a partly checked list.
        view.setHostCharMapping(HostCharacterUtil.getHostCharMappingList(value));
        return true;
    }
    
    /**
     * Gets the value based on the code page.
     * @return parameter value
     */
    String value(View view, String codePage) {
        if (view == null) {
            return null;
        }
        
        // A view with no mapping list reports null rather than an empty string.
        List<HostCharacterMapping> list = view.getHostCharMapping();
        if (list == null) {
            return null;
        }
        
        // The qualifier is handed to the builder as the code page; set calls this with null to get
        // the current mapping string it merges into.
        return HostCharacterUtil.buildHostCharMappingListString(list, codePage);
    }
    
    /**
     * Notification method.
     */
    // override
    void currentValueChanged(View view) {
        // Passes the change on to the view so it can act on the new mapping.
        view.hostCharMappingChanged();
    }
    
    /**
     * Method to gets the parameter's current value.
     * @return parameter value
     */
    // override
    String value(View view) {
        // Always null; current values are answered per code page through queryCurrent, which calls
        // the two-argument form.
        return null;
    }
    
    /**
     * Method to query the current value.
     */
    // override
    String queryCurrent(View view, String qualifier) {
        return value(view, qualifier);
    }
    
    /**
     * Method to get the install value.
     */
    // override
    String queryInstall(String qualifier) {
        return installValue(qualifier);
    }
    
    /**
     * Installation value.
     */
    String installValue(String codePage) {
        // Same built-in list as the constructor's default, but rendered for the given code page.
        return HostCharacterUtil.buildHostCharMappingListString(HostCharacterUtil.defaultMappingList,
                                                                codePage);
    }
    
    /**
     * Query default setting.
     */
    // override
    String queryDefault(String qualifier) {
        String value = defaultValue(qualifier);
        // An unset or empty default is reported as the keyword install; setDefault accepts that
        // keyword back and stores null.
        return (value == null || value.equals("")) ? "install" : value;
    }
    
    /**
     * Gets the default value based on the code page.
     */
    String defaultValue(String qualifier) {
        String value = defaultValue();
        
        // The stored default string is parsed into a list and rebuilt with the qualifier as the
        // code page, in the same form value(View, String) returns.
        List<HostCharacterMapping> list = HostCharacterUtil.parseHostCharMappingString(value);
        
        return HostCharacterUtil.buildHostCharMappingListString(list,
                                                                qualifier);
    }
    
    /**
     * Sets the value for this Parameter based on the current doc
     * @param parameters list of host character mappings
     * @return true if the value was set
     */
    // override
    boolean set(View view, String qualifier, String parameters) {
        LpexStringTokenizer st = new LpexStringTokenizer(parameters);
        
        // No tokens, or the single keyword default in any letter case, clears the view's mapping
        // by passing an empty string to setValue.
        if (!st.hasMoreTokens())
            return setValue(view, "");
        
        String token = st.nextToken();
        if (!st.hasMoreTokens() && token.equalsIgnoreCase("default")) {
            return setValue(view, "");
        }
        // The remaining tokens are rejoined with single spaces, so "  a   b " becomes "a b" before
        // merging.
        StringBuilder value = new StringBuilder(512);
        value.append(token);
        
        while (st.hasMoreTokens())
            value.append(' ').append(st.nextToken());
        
        // The view's current mapping is parsed into a list that updateMappingList changes with the
        // new entries; the list is then rebuilt into the string to store.
        String mapString = value(view, null);
        List<HostCharacterMapping> list = new LinkedList<HostCharacterMapping>();
        list= HostCharacterUtil.parseHostCharMappingString(mapString);
       
        
        Boolean result = Boolean.valueOf(true);
        result = HostCharacterUtil.updateMappingList(value, list);
        
        // On failure the error is reported and the unchanged current string is applied again, so
        // the return value comes from that setValue call; on success the merged list is rebuilt
        // with a null code page.
        if (result.booleanValue() == false) {
            CommandHandler.invalidParameter(view,
                                            parameters,
                                            new StringBuilder("set ").append(name()).toString());
        }
        else {
            mapString = HostCharacterUtil.buildHostCharMappingListString(list, null);
        }
        return setValue(view, mapString);
    }
    
    /**
     * Sets the default value for this Parameter based on the current doc
     * @param parameters list of host character mappings
     * @return true if the default value was set
     */
    // override
    boolean setDefault(View view, String qualifier, String parameters) {
        LpexStringTokenizer st = new LpexStringTokenizer(parameters);
        
        // No tokens stores an empty default, which queryDefault reports as install; the single
        // keyword install stores null instead.
        if (!st.hasMoreTokens())
            return setDefaultValue("");
        
        String token = st.nextToken();
        if (!st.hasMoreTokens() && token.equalsIgnoreCase("install")) {
            return setDefaultValue(null);
        }
        
        StringBuilder value = new StringBuilder(512);
        value.append(token);
        
        while (st.hasMoreTokens())
            value.append(' ').append(st.nextToken());
        
        // Merging starts from the stored default, not from the view's mapping, so a default change
        // leaves the view's own list untouched.
        String mapString = defaultValue();
        List<HostCharacterMapping> list = HostCharacterUtil.parseHostCharMappingString(mapString);
        
        Boolean result = Boolean.valueOf(true);
        result = HostCharacterUtil.updateMappingList(value, list);
        
        // As in set, a failed merge is reported and the old default string is written back
        // unchanged.
        if (result.booleanValue() == false) {
            CommandHandler.invalidParameter(view,
                                            parameters,
                                            new StringBuilder("set ").append(name()).toString());
        }
        else {
            mapString = HostCharacterUtil.buildHostCharMappingListString(list, null);
        }
        return setDefaultValue(mapString);
    }
}
