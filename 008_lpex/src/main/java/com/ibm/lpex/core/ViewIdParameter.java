package com.ibm.lpex.core;

// the "viewId" parameter, which can be queried to get
// the id of the view

final class ViewIdParameter extends ParameterIntegerQuery {

  private static ViewIdParameter _parameter;

  /**
   * Single shared instance, created on first request.
   */
  static ViewIdParameter getParameter() {
    if (_parameter == null)
      _parameter = new ViewIdParameter();
    return _parameter;
  }

  private ViewIdParameter() {
    super("viewId");
  }

  int value(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    // Zero is returned when there is no view.
    return view != null ? view.id() : 0;
  }
}
