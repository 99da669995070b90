package com.ibm.lpex.core;

/**
 * Implements the protocol for the on/off/default parameter that controls
 * entering Arabic digits.
 */

final class EnterArabicDigitsParameter extends ParameterOnOffDefault {

  private static EnterArabicDigitsParameter _parameter;

  /**
   * Get the instance of this parameter.
   */
  static EnterArabicDigitsParameter getParameter() {
    // Created on first request; every caller then shares the one instance.
    if (_parameter == null) {
      _parameter = new EnterArabicDigitsParameter();
    }
    return _parameter;
  }

  /**
   * Creates this parameter.
   */
  private EnterArabicDigitsParameter() {
    super("enterArabicDigits", false);
  }

  /**
   * Sets the new value for this parameter.
   */
  boolean setValue(View view, int state) {
    // With no view nothing is stored, yet success is still reported.
    if (view != null) {
      view.document().setEnterArabicDigits(state);
    }
    return true;
  }

  /**
   * Gets the state for this parameter.
   */
  int value(View view) {
    // Without a view the state reported is 2.
    return (view != null ? view.document().enterArabicDigits() : 2);
  }

} /*
   * end of EnterArabicDigitsParameter
   */
