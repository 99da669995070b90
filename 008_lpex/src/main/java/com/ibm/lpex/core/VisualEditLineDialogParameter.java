/*
 * Exposes the integer "visualEditLineDialog" setting, whose default handling comes from its base
 * class, passing the value to the view and reading it back.
 */
package com.ibm.lpex.core;

// the "visualEditLineDialog" parameter

final class VisualEditLineDialogParameter extends ParameterOnOffDefault {

  private static VisualEditLineDialogParameter _parameter;

  static VisualEditLineDialogParameter getParameter() {
    if (_parameter == null)
      _parameter = new VisualEditLineDialogParameter();
    return _parameter;
  }

  private VisualEditLineDialogParameter() {
    super("visualEditLineDialog", false);
  }

  boolean setValue(View view, int value) {
    if (view != null)
      view.setVisualEditLineDialog(value);
    return true;
  }

  int value(View view) {
    // Without a view the query returns 2.
    return view != null ? view.visualEditLineDialog() : 2;
  }
}
