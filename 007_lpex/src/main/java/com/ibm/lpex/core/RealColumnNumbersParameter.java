package com.ibm.lpex.core;

/**
 * Parameter to control whether real column numbers are used or not.
 */

final class RealColumnNumbersParameter
  extends ParameterOnOffOnly
{
  private static RealColumnNumbersParameter _parameter;

  // Returns the static instance of this parameter handler.
  static RealColumnNumbersParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new RealColumnNumbersParameter();
    return _parameter;
  }

  // Constructs the parameter.
  private RealColumnNumbersParameter()
  {
    super("realColumnNumbers");
  }

  //// getting and setting parameter values

  // Sets the parameter value.
  boolean setValue(View view, String qualifier, boolean value)
  {
    if (view != null)
    {
      // The format line and the parser are refreshed after the change, because both depend on how
      // columns are numbered.
      view._realColumnNumbers = value;
      // update the format line
      if ((view.window() != null) &&
          (view.window().formatLine() instanceof FormatLine))
      {
        FormatLine line = (FormatLine)view.window().formatLine();
        line.invalidateFormat();
        line.redraw();
      }
      // A total parse is run so parser output that depends on column positions reflects the new
      // numbering.
      if (view.lpexView().parser() != null)
        view.lpexView().parser().totalParse();
    }
    return true;
  }

  // Gets the parameter value.
  boolean value(View view, LpexDocumentLocation documentLocation,
    String qualifier)
  {
    return (view != null) && view._realColumnNumbers;
  }

  // Gets the real column number (as seen by the user) based on
  // the effective column number (used internally to access documents).
  public static int getRealColumnNumber(View view, int effectiveColumnNumber)
  {
    // Real numbering adds the width of the sequence-number and text areas to the column, e.g.
    // numWidth 6 and textWidth 66 map effective column 5 to real column 77.
    if (!view._realColumnNumbers)
      return effectiveColumnNumber;
    // get sequence number parameters
    SequenceNumbersParameter parm = SequenceNumbersParameter.getParameter();
    int numColumn = parm.currentNumColumn(view.document());
    // if the first column is not 1, don't do real column number processing
    if (numColumn > 1)
      return effectiveColumnNumber;
    int numWidth = parm.currentNumWidth(view.document());
    int textWidth = parm.currentTextWidth(view.document());
    int totalWidth = numWidth + textWidth;
    return effectiveColumnNumber + totalWidth;
  }

  // Gets the effective column number (used internally to access
  // documents) based on the real column number (as seen by the user).
  public static int getEffectiveColumnNumber(View view, int realColumnNumber)
  {
    if (!view._realColumnNumbers)
      return realColumnNumber;
    // get sequence number parameters
    SequenceNumbersParameter parm = SequenceNumbersParameter.getParameter();
    int numColumn = parm.currentNumColumn(view.document());
    // if the first column is not 1, don't do real column number processing
    if (numColumn > 1)
      return realColumnNumber;
    int numWidth = parm.currentNumWidth(view.document());
    int textWidth = parm.currentTextWidth(view.document());
    int totalWidth = numWidth + textWidth;
    int effective = realColumnNumber - totalWidth;
    // The inverse of getRealColumnNumber(); e.g. with a total width of 72, real column 77 gives 5,
    // while real column 40 would be negative and is clamped to 0.
    if (effective < 1)
      effective = 0;
    return effective;
  }

}
