package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;

import org.eclipse.core.runtime.Platform;

/**
 * The debugger platform's access to its command line.
 */
public class IBMDebuggerWorkbenchAdvisor
{
  private static final IBMDebuggerWorkbenchAdvisor instance = new IBMDebuggerWorkbenchAdvisor();

  public static IBMDebuggerWorkbenchAdvisor getInstance()
  {
    return instance;
  }

  /**
   * Returns the option among the application's arguments, or null when it is not given. Its
   * value is the argument that follows it, unless that is another option.
   */
  public ICommandLineArgument getArguments(String option)
  {
    final String[] args = Platform.getApplicationArgs();
    for (int i = 0; i < args.length; i++)
    {
      // Options match without regard to case, and the first match wins.
      if (args[i].equalsIgnoreCase(option))
      {
        // For example, "-port 8001" gives "8001", while "-port -debug", or "-port" as the last
        // argument, gives null.
        final String value = (i + 1 < args.length && !args[i + 1].startsWith("-")) ? args[i + 1] : null; //$NON-NLS-1$
        return new ICommandLineArgument()
        {
          public String getValue()
          {
            return value;
          }
        };
      }
    }
    return null;
  }
}
