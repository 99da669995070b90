package com.ibm.lpex.editor;

import com.ibm.ivb.jface.Application;
import com.ibm.ivb.jface.HelpHandler;
import com.ibm.ivb.jface.parts.SmartPreferences;
import com.ibm.ivb.jface.util.Profile;

import java.util.ListResourceBundle;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * An example that does an editor application's part for its FileOpenPreferences
 * page: the application's strings and profile, and the preferences dialog with
 * the page; after OK it prints what the page stored in the profile.
 * "java com.ibm.lpex.editor.FileOpenPreferencesExample".
 */
public class FileOpenPreferencesExample
{
   public static void main(String[] args) throws Exception
   {
      // Strings by key, for the page to look up.
      Application application = new Application(new ListResourceBundle() {
         protected Object[][] getContents() {
            return new Object[][] {{"StrFileOpenTitle", "File Open"},
               {"StrFileOpenDescription", "The options of the files opened."},
               {"StrSequenceNumbers", "Sequence numbers"}};
         }
      }, new HelpHandler(new Properties()));
      Profile profile = new Profile();
      // main waits until the lambda returns, so the profile is read only after showCentered
      // returns.
      SwingUtilities.invokeAndWait(() -> {
         JFrame frame = new JFrame();
         SmartPreferences dialog = new SmartPreferences(frame, "Preferences", profile);
         dialog.addPreferenceNode(new FileOpenPreferences(application));
         dialog.setSize(560, 360);
         dialog.showCentered();
         // The frame serves only as the dialog's owner and is never shown.
         frame.dispose();
      });
      // Prints whatever the page stored under these two keys, or what getString gives for a key
      // never stored.
      System.out.println("sequenceNumbers=" + profile.getString("sequenceNumbers"));
      System.out.println("sourceEncoding=" + profile.getString("sourceEncoding"));
   }
}
