package com.ibm.lpex.core;

/**
 * Keeps track of a command string and its implementing <tt>LpexCommand</tt>.
 */
final class Command extends ListNode
{
  // ---- CORE PRIVATE ----
  
  /**
   * The command string.
   */
  private String _commandString;

  /**
   * The implementation of <tt>LpexCommand</tt>, the command handler.
   */
  private LpexCommand _lpexCommand;
  
  /**
   * Constructor.
   *
   * @param commandString The command string.
   * @param lpexCommand The implementing <tt>LpexCommand</tt>.
   */
  Command( String commandString, LpexCommand lpexCommand )
  {
    // ---- CORE PRIVATE ----
    _commandString = commandString;
    // The command string and handler are kept as given; equals(String) then compares against the
    // stored string.
    _lpexCommand = lpexCommand;
  }

  /**
   * Returns the command string.
   * 
   * @return The command string.
   */
  String commandString()
  {
    // ---- CORE PRIVATE ----
    return _commandString;
  }

  /**
   * Returns the <tt>LpexCommand</tt> implementation of this command.
   * 
   * @return The <tt>LpexCommand</tt> implementation of this command.
   */
  LpexCommand lpexCommand()
  {
    // ---- CORE PRIVATE ----
    return _lpexCommand;
  }
  
  /**
   * Determines whether or not the specified command string is equivalent to the 
   * receiver's command string, ignoring case.
   * 
   * @param commandString The command string to use in the comparison.
   * 
   * @return boolean If true indicates equal, if false indicates unequal.
   */
  boolean equals( String commandString )
  {
    // ---- CORE PRIVATE ----
    return _commandString.equalsIgnoreCase( commandString );
  }
}
