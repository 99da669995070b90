package com.ibm.lpex.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

/*
 * profile handler, in the case where an application has not
 * supplied an implementation of ProfileHandler
 */
final class DefaultProfile implements ProfileHandler {
	
	// Workspace preferences
	private static Properties _properties = new Properties();
	private static boolean _loaded;
	private static String _fileName;
	private static String _lpexVersion;
	
	private static final Object _lockObject = new Object();
	
	/**
	 * @see ProfileHandler#name
	 */
	public String name() {
		// The default is Profile.properties in the LPEX home directory. A null name left by
		// setName(null) falls back to this default on the next call.
		if (_fileName == null) {
			synchronized (_lockObject) {
			_fileName = LpexInternalUtilities.getUserHomeDirectory()
												+ File.separator 
												+ "Profile.properties";
			}
		}
		return _fileName;
	}
	
	/**
	 * @see ProfileHandler#setName
	 */	
	public boolean setName(String name) {
		// A blank or all-whitespace name counts as null, which reverts to the default file.
		if (name != null) {
			name = name.trim();
			if (name.length() == 0) {
				name = null;
			}
		}
		
		if (name != null) {
			try {
				File profile = new File(name);
			
				// if it is a folder, just return false
				if (profile.isDirectory()) {
					return false;	
				}
			
				// if it is an existing file, check if it is writable
				if (profile.exists() && !profile.canWrite()) {
					return false;	
				}
			
				// Any exception here, or from the checks above, returns false and leaves the
				// current profile unchanged.
				name = profile.getCanonicalPath();
			
			} catch (Exception e) {
				return false;
			}
		}
		// Switching files discards the cached entries, so the next access reads the new file.
		synchronized (_lockObject) {
			_fileName = name;
			_properties.clear();
			_loaded = false;
		}
		Profile.profileChanged();
		
		return true;
	}
	
	/**
	 * loads workspace preferences from file
	 */
	private void load() {
		if (!_loaded) {
			loadFromFile(name());
		}
	}
	
	/**
	 * @see ProfileHandler#importProfile
	 */
	public boolean importProfile(String fileName) {
		// Properties.load adds to the current entries and overwrites keys that match, without
		// clearing the rest. The merged set is then written to the current profile file.
		load();
		boolean success = loadFromFile(fileName);
		if (success) {
			save();
			Profile.profileChanged();
		}
		return success;
	}	
	
	/**
	 * Loads workspace preferences from the input file.
	 * @param fileName name of the input file.
	 */
	private static boolean loadFromFile(String fileName) {
		// This is set even when the read fails, so a missing file is not retried and the
		// preferences simply start empty.
		_loaded = true;
		
		if (fileName == null) {
			return false;	
		}
		
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(fileName);
			_properties.load(fileInputStream);
		} 
		catch (Exception e) {
			// unobtrusive recovery
			return false;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				}
				catch (Exception e) {}
			}
		}
		return true;
	}
	
	/**
	 * saves workspace preferences to file
	 */
	private void save() {
		exportProfile(name());
	}
	
	/**
	 * @see ProfileHandler#exportProfile
	 */
	public boolean exportProfile(String fileName) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(fileName);
			synchronized(_lockObject) {
			if (_lpexVersion == null) {
				_lpexVersion = LpexUtilities.getVersion();	
			}
			// The header comment carries the LPEX version, fetched once and cached.
			_properties.store(fileOutputStream, "LPEX profile - " + _lpexVersion);
			}
		}
		catch (Throwable e) {
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (Exception e) {}
			}
		}
		return true;
	}
	
	/**
	 * @see ProfileHandler#resetProfile
	 */
	public void resetProfile() {
		synchronized(_lockObject) {
		_properties.clear();
		// Marked as loaded so that save() writes the empty set instead of first reloading the old
		// file.
		_loaded = true;
		}
		
		save();
		Profile.profileChanged();
	}
	
	/**
	 * @see ProfileHandler#getString
	 */	
	public String getString(String keyPath) {
		load();
		return _properties.getProperty(keyPath);
	}
	
	/**
	 * @see ProfileHandler#putString
	 */	
	public void putString(String keyPath, String value) {
		// A null or empty value removes the key rather than storing an empty string.
		if (value == null || value.length() == 0) {
			remove(keyPath);
			return;
		}
		
		load();
		_properties.put(keyPath, value);
		// Every change rewrites the whole file at once, which is why flush() has nothing to do.
		save();
	}
	
	/**
	 * @see ProfileHandler#remove
	 */
	public void remove(String keyPath) {
		load();
		
		_properties.remove(keyPath);
		
		save();
	}
	
	/**
	 * @see ProfileHandler#flush
	 */
	public void flush() {
		// intentionally blank 
	}
	
	/**
	 * @see ProfileHandler#getKeys
	 */
	public String getKeys() {
		load();
	
		// Keys are returned separated by single spaces.
		StringBuilder buffer = new StringBuilder(576);
		Enumeration<?> properties = _properties.propertyNames();
		while (properties.hasMoreElements()) {
		    if (buffer.length() != 0) {
		        buffer.append(' ');
			}
			buffer.append(properties.nextElement());
		}
		return buffer.toString();
	}
}
