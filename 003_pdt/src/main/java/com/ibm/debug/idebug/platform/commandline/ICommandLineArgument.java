package com.ibm.debug.idebug.platform.commandline;

/**
 * An option given on the debugger's command line.
 */
public interface ICommandLineArgument
{
  /**
   * Returns the value that follows the option, or null when the option has none.
   */
  public String getValue();
}
