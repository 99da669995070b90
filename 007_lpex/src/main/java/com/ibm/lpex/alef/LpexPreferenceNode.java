package com.ibm.lpex.alef;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceNode;

/**
 * An "alias" class that extends PreferenceNode.  It is here for package
 * private (default) access.
 */
final class LpexPreferenceNode extends PreferenceNode {

	String _label;
	String _className;


	/**
	 * Passes the label and class name to the superclass and also keeps
	 * them for creating the page.
	 */
	LpexPreferenceNode(String label, String className) {

		// Call preference node with id, label, image, className
		super(className, label, null, className);

		// Set label and classname
		_label = label;
		_className = className;
	}

	/**
	 * Creates the preference page for this node.
	 */
	public void createPage() {

		// Create the preference page
		IPreferencePage page = (IPreferencePage)createObject();

		// Set the page's title to this node's label.
		page.setTitle(_label);

		// Set the page as the page for the node
		setPage(page);
	}

	/**
	 * Creates and returns an object of the given class name, or
	 * null if the creation fails.
	 */
	private Object createObject() {

		try {
			// Load the class and create an instance with its no-argument constructor.
			Class<?> cl = Class.forName(_className);
			// Needs a public no-argument constructor; a page class without one makes this return
			// null.
			return cl.getDeclaredConstructor().newInstance();
		}
		catch (NullPointerException | ClassNotFoundException | InstantiationException
				| IllegalAccessException | NoSuchMethodError | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException err) {
			// All these exceptions mean the same thing: can't create the class.
			return null;
		}
	}
}
