/*
 * Provides the on/off "traceMouseEvents" setting through one lazily created shared instance,
 * storing the flag in the view, echoing the new state on the message trace line and dropping any
 * earlier mouse trace.
 */
package com.ibm.lpex.core;

// the "traceMouseEvents" parameter

final class TraceMouseEventsParameter extends ParameterOnOffOnly {

  private static TraceMouseEventsParameter _parameter;

  static TraceMouseEventsParameter getParameter() {
    if (_parameter == null)
      _parameter = new TraceMouseEventsParameter();
    return _parameter;
  }

  private TraceMouseEventsParameter() {
    super("traceMouseEvents");
  }

  boolean setValue(View view, String scopeId, boolean value) {
    if (view != null) {
      view._traceMouseEvents = value;
      view.screen().setMessageTraceText("traceMouseEvents " + (value ? "on" : "off"));
      // Each toggle discards the view's held mouse trace, so tracing after the change starts
      // without earlier state.
      view._mouseTrace = null;
    }
    return true;
  }

  boolean isQueryAvailable(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    // Queries are allowed for any scope, even without a view.
    return true;
  }

  boolean value(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    return view != null ? view._traceMouseEvents : false;
  }
}
