package com.ibm.debug.internal.pdt;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the kinds of debug engine the running product accepts connections from.
 */
public class PICLDebugTarget
{
  private static final List<EngineIdentifier> supportedEngines = new ArrayList<EngineIdentifier>();

  public static synchronized void addSupportedEngine(EngineIdentifier engine)
  {
    supportedEngines.add(engine);
  }

  /**
   * Tells whether a connection from the given engine is accepted.
   */
  public static synchronized boolean isSupportedEngine(EngineIdentifier engine)
  {
    // An engine is accepted when any added kind matches it; with no kind added, none is accepted.
    for (EngineIdentifier supported : supportedEngines)
    {
      if (supported.matches(engine))
        return true;
    }
    return false;
  }
}
