package com.ibm.lpex.core;

/**
 * Parameter to control whether a view is readonly or not.
 */

final class ReadonlyParameter
  extends ParameterOnOffOnly
{
  private static ReadonlyParameter _parameter;

  // Returns the static instance of this parameter handler.
  static ReadonlyParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new ReadonlyParameter();
    return _parameter;
  }

  // Constructs the parameter.
  private ReadonlyParameter()
  {
    super("readonly");
  }

  //// getting and setting parameter values

  // Sets the parameter value.
  boolean setValue(View view, String qualifier, boolean value)
  {
    // With no view the setting has nowhere to go, but the call still reports success; reading it
    // then gives false.
    if (view != null)
      view.setReadonly(value);
    return true;
  }

  // Gets the parameter value.
  boolean value(View view, LpexDocumentLocation documentLocation,
    String qualifier)
  {
    return (view != null) ? view.readonly() : false;
  }

}
