package com.ibm.debug.internal.daemon;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Keeps the debug daemon's settings in the instance preferences, so that they last from one run
 * to the next.
 */
public class DebugDaemonPlugin
{
  private static final String ID_PLUGIN = "com.ibm.debug.daemon"; //$NON-NLS-1$
  private static final String PORT_PREFERENCE = "port"; //$NON-NLS-1$
  private static final String DEFAULT_PORT = "8001"; //$NON-NLS-1$

  private static final DebugDaemonPlugin instance = new DebugDaemonPlugin();

  public static DebugDaemonPlugin getInstance()
  {
    return instance;
  }

  private IEclipsePreferences preferences()
  {
    // The node is created when it does not exist yet.
    return InstanceScope.INSTANCE.getNode(ID_PLUGIN);
  }

  /**
   * Returns the port the daemon listens on.
   */
  public String getPortPreference()
  {
    // The port is "8001" when none was ever stored.
    return preferences().get(PORT_PREFERENCE, DEFAULT_PORT);
  }

  /**
   * Stores the port the daemon listens on.
   */
  public void putPortPreference(String port)
  {
    IEclipsePreferences preferences = preferences();
    preferences.put(PORT_PREFERENCE, port);
    try
    {
      // Writes the value to the backing store so that it lasts to the next run.
      preferences.flush();
    }
    catch (BackingStoreException e)
    {
      // The value still holds for this run.
    }
  }
}
