/*
 * Exposes the view's on/off "topExpanded" setting through one lazily created shared instance;
 * setting passes the value to the view and queries read it back.
 */
package com.ibm.lpex.core;

// the "topExpanded" parameter

final class TopExpandedParameter extends ParameterOnOffOnly {

  private static TopExpandedParameter _parameter;

  static TopExpandedParameter getParameter() {
    if (_parameter == null)
      _parameter = new TopExpandedParameter();
    return _parameter;
  }

  private TopExpandedParameter() {
    super("topExpanded");
  }

  boolean setValue(View view, String scopeId, boolean value) {
    if (view != null)
      view.setTopExpanded(value);
    return true;
  }

  boolean value(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    // Without a view the query reports off.
    return view != null ? view.topExpanded() : false;
  }
}
