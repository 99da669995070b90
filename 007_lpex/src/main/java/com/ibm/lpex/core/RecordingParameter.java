package com.ibm.lpex.core;

/**
 * Parameter to control whether undoable changes should be recorded or not
 * for the document associated with a view.
 */

final class RecordingParameter
  extends ParameterOnOffOnly
{
  private static RecordingParameter _parameter;

  // Returns the static instance of this parameter handler.
  static RecordingParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new RecordingParameter();
    return _parameter;
  }

  // Constructs the parameter.
  private RecordingParameter()
  {
    super("recording");
  }

  //// getting and setting parameter values

  // Sets the parameter value.
  boolean setValue(View view, String qualifier, boolean value)
  {
    // Recording is a property of the document's undo stack, so changing it through one view
    // affects every view of the same document.
    if (view != null)
      view.document().undo().setRecording(value);
    return true;
  }

  // Gets the parameter value.
  boolean value(View view, LpexDocumentLocation documentLocation,
    String qualifier)
  {
    return (view != null) ? view.document().undo().recording() : false;
  }

}
