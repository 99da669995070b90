package com.ibm.lpex.core;

/**
 * Parameter to query the number of rows displayed by the view.
 */

final class RowsParameter
  extends ParameterIntegerQuery
{
  private static RowsParameter _parameter;

  // Returns the static instance of this parameter handler.
  static RowsParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new RowsParameter();
    return _parameter;
  }

  // Constructs the parameter.
  private RowsParameter()
  {
    super("rows");
  }

  //// getting and setting parameter values

  // Gets the parameter value.
  int value(View view, LpexDocumentLocation documentLocation,
    String qualifier)
  {
    // Returns 0 when there is no view to query.
    return (view != null) ? view.screen().rows() : 0;
  }

}
