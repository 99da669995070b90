package com.ibm.debug.internal.pdt;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Keeps the debugger's preferences in the instance preferences.
 */
public class PICLDebugPlugin
{
  private static final String ID_PLUGIN = "com.ibm.debug.pdt"; //$NON-NLS-1$
  private static final String SWITCH_PERSPECTIVE_PREFERENCE = "switchPerspectiveID"; //$NON-NLS-1$

  /**
   * Stores the perspective the debugger switches to when a debug session starts.
   */
  public static void setPrefSwitchPerspectiveID(String perspectiveId)
  {
    // The node is created when it does not exist yet.
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(ID_PLUGIN);
    preferences.put(SWITCH_PERSPECTIVE_PREFERENCE, perspectiveId);
    try
    {
      // Writes the value to the backing store so that it lasts to the next run; on failure it is
      // held in memory only.
      preferences.flush();
    }
    catch (BackingStoreException e)
    {
      // The value still holds for this run.
    }
  }
}
