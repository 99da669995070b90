/*
 * Checks that the FileOpenPreferences page, added to a SmartPreferences dialog over a Profile,
 * shows the profile's values and stores the edited ones when OK is pressed. The Application gets
 * only the resource strings the page needs. All Swing work runs inside one invokeAndWait, and what
 * the page shows is passed out through an array for the assertions. The text fields are found by
 * walking the dialog's components, so their indexes depend on that walk's order.
 */
package com.ibm.lpex.editor;

import static org.junit.Assert.*;

import com.ibm.ivb.jface.Application;
import com.ibm.ivb.jface.HelpHandler;
import com.ibm.ivb.jface.parts.SmartPreferences;
import com.ibm.ivb.jface.util.Profile;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The FileOpenPreferences page in an application's preferences dialog, over the application's profile. */
public class FileOpenPreferencesTest {

	/**
	 * Collects components depth first, each parent before its children, so the list order fixes
	 * the field indexes used below.
	 */
	private static List<Component> components(Container container, List<Component> list) {
		for (Component component : container.getComponents()) {
			list.add(component);
			if (component instanceof Container)
				components((Container) component, list);
		}
		return list;
	}

	@Test
	public void thePageShowsTheProfilesValuesAndOkStoresThoseEntered() throws Exception {
		Application application = new Application(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] {{"StrFileOpenTitle", "File Open"}, {"StrFileOpenDescription", "d"},
					{"StrSequenceNumbers", "Sequence numbers"}};
			}
		}, new HelpHandler(new Properties()));
		Profile profile = new Profile();
		profile.setValue("sequenceNumbers", "73 8 1 72");
		profile.setValue("sourceEncoding", "Cp937");
		// A lambda cannot assign a local variable, so the values seen on the Swing thread are
		// handed back through this array.
		String[] shown = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			SmartPreferences dialog = new SmartPreferences(new JFrame(), "Preferences", profile);
			dialog.addPreferenceNode(new FileOpenPreferences(application));
			List<Component> components = components(dialog.getContentPane(), new ArrayList<>());
			List<JTextField> fields = new ArrayList<>();
			for (Component component : components)
				if (component instanceof JTextField)
					fields.add((JTextField) component);
			// Fields 0 and 3 show 73 and 72, the first and last numbers of "73 8 1 72".
			shown[0] = fields.get(0).getText() + " " + fields.get(3).getText();
			JList<?> encodings = (JList<?>) components.stream().filter(c -> c instanceof JList).findFirst().get();
			shown[1] = String.valueOf(encodings.getSelectedValue());
			fields.get(0).setText("81");
			encodings.setSelectedIndex(0);
			// Clicking OK writes the page's values into the profile before invokeAndWait returns.
			components.stream().filter(c -> c instanceof JButton && ((JButton) c).getText().equals("OK"))
				.forEach(c -> ((JButton) c).doClick());
		});
		assertEquals("73 72", shown[0]);
		assertEquals("Cp937", shown[1]);
		assertEquals("81 8 1 72", profile.getString("sequenceNumbers"));
		assertEquals("Cp930", profile.getString("sourceEncoding"));
	}
}
