/*
 * Provides the on/off "traceKeys" setting through one lazily created shared instance, storing the
 * flag straight in the view's field and echoing the new state on the screen's message trace line.
 */
package com.ibm.lpex.core;

// the "traceKeys" parameter

final class TraceKeysParameter extends ParameterOnOffOnly {

  private static TraceKeysParameter _parameter;

  static TraceKeysParameter getParameter() {
    if (_parameter == null)
      _parameter = new TraceKeysParameter();
    return _parameter;
  }

  private TraceKeysParameter() {
    super("traceKeys");
  }

  boolean setValue(View view, String scopeId, boolean value) {
    if (view != null) {
      view._traceKeys = value;
      // The echoed text is "traceKeys on" or "traceKeys off".
      view.screen().setMessageTraceText("traceKeys " + (value ? "on" : "off"));
    }
    return true;
  }

  boolean isQueryAvailable(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    // Queries are allowed for any scope, even without a view.
    return true;
  }

  boolean value(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    return view != null ? view._traceKeys : false;
  }
}
