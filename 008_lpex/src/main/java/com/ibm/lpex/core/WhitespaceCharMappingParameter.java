package com.ibm.lpex.core;

import com.ibm.lpex.alef.preferences.WhitespaceCharacterMapping;
import com.ibm.lpex.alef.preferences.WhitespaceCharacterUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <p>
 * Represents the view's whitespace character mapping feature of the Lpex
 * editor. A mapping maps a character to another. e.g. A mapping which
 * defines that map between character 'e' and character 'a' for view A. 
 * When the user enters the character 'e', it will be shown as 'a' in 
 * view A.
 * </p>
 * 
 * <p>When manipulating parameters of the Lpex editor using commands, or the
 * {@link com.ibm.lpex.core.LpexView LpexView} parameter methods, the value of 
 * a parameter is always a <code>String</code>. Clients should use the word
 * list scheme to manipulate Lpex word list parameters.
 * You can enter a mapping using the command line.</p>
 * 
 * <p class='snippet'>
 * set whitespaceCharMapping <code>hexString1</code> <code>hexString2</code>
 * <code>hexString3</code> <code>hexString4</code>...
 * </p>
 * In this syntax, <code>hexString1</code> represents the original character 
 * to be mapped, <code>hexString2</code> represents the new character after 
 * mapping. Character must be represented with hexadecimal unicode value. In 
 * the case above, the character 
 * <code>hexString1</code> is mapped to the character <code>hexString2</code>, 
 * the character <code>hexString3</code> is mapped to the character <code>
 * hexString4</code>, the mappings will be repeated in a consecutive manner.
 * 
 */
public class WhitespaceCharMappingParameter extends ParameterWordsDefault
{
	/**
	 * Creates an Lpex parameter which will hold the mapping data.
	 */
	private WhitespaceCharMappingParameter() 
	{
		// The default value is the table string built from the default mapping list.
		super("whitespaceCharMapping", //$NON-NLS-1$
				WhitespaceCharacterUtil.buildWhitespaceCharMappingTableString(
				        WhitespaceCharacterUtil.defaultMappingList));
	} // WhitespaceCharMappingParameter

	/**
	 * <p>Returns the parameter object, which will return and set parameter
	 * values when given a view or a view to transfer parameter values to or 
	 * from.</p>
	 * 
	 * This method <b>WILL NOT create and return a copy</b>.
	 * 
	 * @return the whitespaceCharMapping parameter object
	 */
    static WhitespaceCharMappingParameter getParameter()
    {
    	// The instance is created on the first call and shared by every later caller.
    	if (_parameter == null)
    	{
    	 _parameter = new WhitespaceCharMappingParameter();
    	}
    	
        return _parameter;
    } // getParameter()

	/**
	 * Sets whitespaceCharMapping parameter values.
	 * 
	 * @param view     view whose parameter value will be changed
	 * @param strValue a string containing the mapping value. It can have
	 *                 multiple entries. Each entry is separated by a white
	 *                 space character ' '.
	 * @return         true  - if strValue is valid string, false otherwise
	 */
	boolean setValue(View view, String strValue)
	{	
	    if (view == null)
		{
		    return false;
		}
		
		// Tokens are split on whitespace. An empty value gives zero tokens, which is even and
		// passes the checks.
		StringTokenizer st = new StringTokenizer(strValue);
		int numberOfentries = st.countTokens();
	    // the number of entries doesn't pair up (an original char doesn't
	    // have a mapped char), return false
		if (numberOfentries % 2 != 0)
		{
		    // An odd count, such as three tokens, leaves the last character without a target. It
		    // is reported as incomplete and the view is not changed.
		    CommandHandler.incomplete
		    		(view, "set " + name() + " " + strValue);//$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		
		// check the validity of the string value
		String orgStr = null;
		char orgChar = 0;
		while (st.hasMoreTokens())
		{
		    try
		    {
		        orgStr = st.nextToken();
		        // Original and target tokens go through the same checks. Any exception from
		        // parsing or from the support check rejects the whole value.
		        orgChar = WhitespaceCharacterUtil.getCharByHexString(orgStr);
		        
		        WhitespaceCharacterUtil.isSupportedWhitespaceChar(orgChar);
		    }
		    catch(Exception ex)
		    {
		        CommandHandler.invalidParameter(
		                view, orgStr, "set " + name()); //$NON-NLS-1$
	            return false;
		    }
		}
		
        
        // This is reached only when every token passed, so the view gets all the new mappings or
        // none of them.
        view.setWhitespaceCharMapping(
                WhitespaceCharacterUtil.getWhitespaceCharMappingHasttable(strValue));
        
		return true;
	} // setValue()

	/**
	 * <p>Get whitespaceCharMapping parameter values.</p>
	 * 
	 * @param view view from which to retrieve a parameter value
	 * @return     <code>String</code> containing the mapping values
	 */
	String value(View view)
	{	
		if (view == null) 
		{
			return null;
		}
		
		Hashtable<Character, Character> mappingTable 
				= view.getWhitespaceCharMapping();
		
		if (mappingTable == null)
		{
		    // A view with no mapping table reports no value, rather than an empty string.
		    return null;
		}
		
		List<WhitespaceCharacterMapping> mappingList = 
		    new ArrayList<WhitespaceCharacterMapping>();
		Character key = null;
		// Pairs are listed in Hashtable key order, so the returned string may order them
		// differently from the string that was set.
		Set<Character> chars = mappingTable.keySet();
		Iterator<Character> it = chars.iterator();
		while (it.hasNext())
		{
		    key = it.next();
		    
		    mappingList.add(new WhitespaceCharacterMapping(
		            key.charValue(), mappingTable.get(key).charValue()));
		}
		
		return WhitespaceCharacterUtil.buildWhitespaceCharMappingTableString(
		        mappingList);
	} // value()


    @Override
	void currentValueChanged(View view)
	{
		// The view is told of the change so it can redisplay with the new mapping.
		view.whitespaceCharMappingChanged();
	} // currentValueChanged()
    
    private static WhitespaceCharMappingParameter _parameter = null;

} // WhitespaceCharMappingParameter class
