package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexView;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * An example that does a host's part for the Swing preferences dialog: it opens
 * LpexPreferences on a view of a file, with no help (the build ships no help pages).
 * "java com.ibm.lpex.preferences.LpexPreferencesExample file".
 */
public class LpexPreferencesExample
{
   public static void main(String[] args) throws Exception
   {
      // The view is created on the main thread, before the dialog is built on the Swing event
      // thread.
      LpexView lpexView = new LpexView(args[0]);
      // main waits here until the dialog code returns.
      SwingUtilities.invokeAndWait(() -> {
         JFrame frame = new JFrame("Preferences - " + args[0]);
         new LpexPreferences(frame, new LpexView[] {lpexView}, false);
         // The frame serves only as the dialog's owner and is never shown.
         frame.dispose();
      });
   }
}
