package com.ibm.lpex.core;

/**
 * Implements the protocol for the <code>logMessages</code> parameter, an
 * on/off/default setting of the view.
 */

final class LogMessagesParameter extends ParameterOnOffDefault {

  private static LogMessagesParameter _parameter;

  /**
   * Get the instance of this parameter.
   */
  static LogMessagesParameter getParameter() {
    // Created on first request; every caller then shares the one instance.
    if (_parameter == null) {
      _parameter = new LogMessagesParameter();
    }
    return _parameter;
  }

  /**
   * Creates the logMessages parameter.
   */
  private LogMessagesParameter() {
    super("logMessages", false);
  }

  /**
   * Sets the new value for this parameter.
   */
  boolean setValue(View view, int state) {
    // With no view nothing is stored, yet success is still reported.
    if (view != null) {
      view.setLogMessages(state);
    }
    return true;
  }

  /**
   * Gets the state for this parameter.
   */
  int value(View view) {
    // Without a view the state reported is 2.
    return (view != null ? view.logMessages() : 2);
  }

} /*
   * end of LogMessagesParameter
   */
