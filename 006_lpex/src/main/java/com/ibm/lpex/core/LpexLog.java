package com.ibm.lpex.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Developers can set up a log file for debugging or auditing purposes by 
 * calling this class public methods.
 */
public final class LpexLog {
    private LpexLog() { }
    
    private static String _name;
    
    static String name() {
	if (_name != null) {
	    return _name;
	}    
	return LpexInternalUtilities.getUserHomeDirectory() + File.separator + "Editor.log";
    }

    /**
     * Define the log file which will be used to print or write debugging information.
     * @param name the full name of the log file; if null, the default log file,
     * Editor.log in the user's home directory, will be used
     */
    public static void setName(String name) {
	if (name != null) {
	    // A name of only blanks is treated as null, so the default log file in the user's home
	    // directory is used.
	    name = name.trim();
	    if (name.length() == 0) {
		name = null;
	    }
	}
	_name = name;
    }
 
    /**
     * Log the given debug information to the log file.
     * @param data text to be logged to the file
     */   
    public static void log(String data) {
	if (data == null) {
	    return;
	}
	try {
	    // Opened in append mode and closed after each entry, so entries accumulate and every call
	    // sees the current log name.
	    PrintWriter writer = new PrintWriter(new FileOutputStream(name(), true));
	    writer.println("* " + new Date() + ":");
	    writer.println(data);
	    writer.flush();
	    writer.close();
	}
	catch (Exception e) {
	    System.err.println("* " + new Date() + " Unrecoverable error while writing to the editor log:");
	    System.err.println(data);
	}
    }
    
    /**
     * Log the given java Throwable to the log file.
     * @param throwable an exception to be logged to the file
     */
    public static void log(Throwable throwable) {
	try {
	    PrintWriter writer = new PrintWriter(new FileOutputStream(name(), true));
	    // A null message is written as an empty string rather than the text "null".
	    writer.println("* " + new Date() + ": " + ((throwable.getMessage() != null) ? throwable.getMessage() : ""));
	    throwable.printStackTrace(writer);
	    writer.flush();
	    writer.close();
	}
	catch (Exception e) {
	    System.err.println("* " + new Date() + " Unrecoverable error while writing to the editor log:");
	    // Without a usable log file, the stack trace still reaches standard error.
	    throwable.printStackTrace();
	}
    }
}
