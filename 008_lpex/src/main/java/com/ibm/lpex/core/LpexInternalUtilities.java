package com.ibm.lpex.core;

import java.io.File;

/*
 * utilities to support the LPEX profile, not exposed directly to
 * LPEX clients
 */
final class LpexInternalUtilities {
	
    
    private static String _home;
    
    public static String getUserHomeDirectory() {
    	// The directory is computed once and cached, and it is created on the first call.
    	if (_home == null) {
    		
    		String osName = System.getProperties().getProperty("os.name");
    		
    		_home = System.getProperties().getProperty("user.home");
    		
    		// A trailing separator is ensured so the folder names appended below join correctly.
    		if (!_home.endsWith(File.separator)) {
    			_home = _home + File.separator;
    		}
    		
    		if (osName.indexOf("Windows") >= 0) {
    			// On Windows 98 and Me, the folder sits under profiles\<user>, unless the user
    			// name is "unknown".
    			if (osName.indexOf("Windows XP") >= 0 || osName.indexOf("Windows 2000") >= 0) {
    				_home = _home + "Application Data" + File.separator + "IBM";
    			}
    			else if (osName.indexOf("Windows Me") >= 0 || osName.indexOf("Windows 98") >= 0) {
    				String userName =  System.getProperty("user.name");
    				if (userName.equals("unknown")) {
    				    _home = _home + "Application Data" + File.separator + "IBM";
    				}
    				else {
    				    _home = _home + "profiles" + File.separator + userName + File.separator +
    					    	   "Application Data" + File.separator + "IBM";	
    				}	
    			}
    			else {
    				_home = _home + "Application Data" + File.separator + "IBM";
    			}
    		}
    		else {
    			// Non-Windows systems use a ".ibm" folder in the home directory.
    			_home = _home + ".ibm";
    		}
    		
    		File file = new File(_home);
    		try {
    		    // mkdir() creates one level only, so the parent must be created before LpexEditor.
    		    file.mkdir();
    		} 
    		catch (Exception e) { 
    			/* if it fails it will eventually fail with an IO exception */
    		}
    		
    		// There is no trailing separator here; callers add File.separator themselves.
    		_home = _home + File.separator + "LpexEditor";
    		file = new File(_home);
    		try {
    			file.mkdir();
    		} 
    		catch (Exception e) {
    			/* if it fails it will eventually fail with an IO exception */
    		}
    	}
    	return _home;
    }
}
