package com.ibm.lpex.core;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The help command, and the help maps: LPEX help topics to help pages.
 */
public final class HelpCommand {

	private HelpCommand() {}

	/**
	 * Shows a help page in the system's browser, a URL relative to the base given
	 * (null for none); false when there is no page or it could not be shown.
	 */
	public static boolean displayURL(String url, String base) {
		if (url == null)
			return false;
		String page = base != null ? base + (base.endsWith("/") ? "" : "/") + url : url;
		return org.eclipse.swt.program.Program.launch(page);
	}


	/**
	 * Help isn't offered here. The message is shown only when there is a view, and the command
	 * still reports success.
	 */
	static boolean doCommand(View lpexView, String parms) {
		if (lpexView != null) {
			lpexView.setLpexMessageText("command.notAvailable", "help");
		}
		return true;
	}

	/**
	 * Returns the IBM help page most appropriate for the specified LPEX help
	 * topic.
	 */
	static String getLpexHelpPage(String lpexHelpTopic) {
		loadHelpCommandHelpMap();
		String helpPage = null;
		// Topics are trimmed, lower-cased and have their blanks turned into dots, so "Set Font" is
		// looked up as "set.font".
		String s = lpexHelpTopic.trim().toLowerCase().replace(' ', '.');
		// success - did we find the help topic?
		// no - have we exhausted our ancestry?
		// part of the topic - trim parent path portion
		int i = -1;
		// Each pass tries the full key, then its last segment alone, then drops that segment. For
		// "set.font.size" the order is "set.font.size", "size", "set.font", "font", "set".
		while (helpPage == null && s != null) {
			helpPage = _helpPages.getProperty(s);
			if (helpPage == null) {
				i = s.lastIndexOf('.');
				if (i >= 0) {
					helpPage = _helpPages.getProperty(s.substring(i + 1));
					s = s.substring(0, i);
				} else
					s = null;
			}
		}
		// This can still be null when the map has no default_help entry.
		if (helpPage == null)
			helpPage = _helpPages.getProperty("default_help");
		return helpPage;
	}

	/**
	 * Returns the topic prefix stored for the specified help topic.
	 * 
	 * @param lpexHelpTopic
	 *            the topic to retrieve, the same as that used in
	 *            getLpexHelpPage().
	 * 
	 * @return the topic prefix stored for the specified help topic
	 */
	static String getLpexHelpTopic(String lpexHelpTopic) {
		// Unlike getLpexHelpPage(), this is an exact lookup. Blanks aren't changed to dots and
		// parent topics aren't tried.
		loadHelpCommandHelpMap();
		return _helpPages.getProperty(lpexHelpTopic.trim()
				.toLowerCase());
	}

	/**
	 * Loads the mapping of LPEX help topics to IBM help pages for the help
	 * command.
	 */
	private static void loadHelpCommandHelpMap() {

		// do nothing if we've already loaded the mapping definition
		if (_helpPages != null)
			return;

		// This loads only once. Profile keys with the "helpTopic." prefix are added after the
		// file, so they override entries of the same name.
		_helpPages = loadHelpMap("HelpCommand.properties");

		// add any mappings from the profile
		LpexStringTokenizer st = new LpexStringTokenizer(Profile.getKeys());
		while (st.hasMoreTokens()) {
			String key = st.nextToken();
			if (key.startsWith("helpTopic."))
				_helpPages.setProperty(key.substring("helpTopic.".length()),
						Profile.getString(key));
		}
	}

	/** Updates the help command help topics map. */
	static void updateHelpCommandHelpTopic(String helpTopic, String topicPrefix) {

		// if we haven't loaded the mapping yet, forget it
		if (_helpPages == null || helpTopic == null)
			return;

		// update or add the help page mapping
		if (topicPrefix != null)
			_helpPages.setProperty(helpTopic, topicPrefix);
		else
			_helpPages.remove(helpTopic);
	}

	/**
	 * Returns the mapping of LPEX help topics to IBM help pages.
	 */
	public static Properties loadHelpMap(String fileName) {
		// This never returns null. If neither the file nor the resource can be read, the map is
		// empty.
		Properties localMap = new Properties();
		// try the file first, then fall back to the class resource
		try (FileInputStream fis = new FileInputStream(fileName)) {
			localMap.load(fis);
		} catch (Exception e) {
			try (InputStream fis = HelpCommand.class
					.getResourceAsStream(fileName)) {
				localMap.load(fis);
			} catch (Exception ignore) {
			}
		}
		return localMap;
	}

	private static Properties _helpPages;
}
