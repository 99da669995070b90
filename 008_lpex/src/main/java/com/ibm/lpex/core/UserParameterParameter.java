/*
 * Stores and reads named user parameters whose scope is chosen by a prefix of the scope id:
 * "view." names go to the view's map, "document." names to the document's map, and any other name
 * to the profile under "userParameter." plus the name. Queries fall back from view to document to
 * profile, so a narrower scope overrides a wider one.
 */
package com.ibm.lpex.core;

import java.util.HashMap;

// the "userParameter." parameter
//
// user parameters are maintained in the profile by default, but they may also be
// maintained in document scope and view scope

final class UserParameterParameter extends Parameter {

  private static UserParameterParameter _parameter;

  static UserParameterParameter getParameter() {
    if (_parameter == null)
      _parameter = new UserParameterParameter();
    return _parameter;
  }

  private UserParameterParameter() {
    super("userParameter.");
  }

  boolean set(View view, String scopeId, String value) {
    // An empty name, or a bare "view." or "document." prefix, names no parameter, so the command
    // is reported as incomplete.
    if (scopeId.length() == 0 || scopeId.equalsIgnoreCase("view.") ||
        scopeId.equalsIgnoreCase("document.")) {
      return CommandHandler.incomplete(view, "set " + name() + scopeId);
    }
    // An empty value becomes null, which unsets the parameter.
    return setValue(view, scopeId, value.length() != 0 ? value : null);
  }

  private boolean setValue(View view, String scopeId, String value) {
    // value equal to null means unset parameter
    if (scopeId.startsWith("view.")) {
      // With no view, view and document settings are dropped but true is still returned.
      if (view != null) {
        scopeId = scopeId.substring("view.".length());
        HashMap<String, String> viewUserParameters = view.userParameters();
        if (value == null) {
          viewUserParameters.remove(scopeId);
        } else {
          viewUserParameters.put(scopeId, value);
        }
      }
    }
    else if (scopeId.startsWith("document.")) {
      if (view != null) {
        scopeId = scopeId.substring("document.".length());
        HashMap<String, String> documentUserParameters = view.document().userParameters();
        if (value == null) {
          documentUserParameters.remove(scopeId);
        } else {
          documentUserParameters.put(scopeId, value);
        }
      }
    }
    else {
      Profile.putString("userParameter." + scopeId, value);
    }
    return true;
  }

  String query(View view, LpexDocumentLocation scopeLocation, String scopeId) {
    if (scopeId.startsWith("view.")) {
      scopeId = scopeId.substring("view.".length());
      String userParameter = getViewScopeValue(view, scopeId);
      if (userParameter != null) {
        return userParameter;
      } else {
        userParameter = getDocumentScopeValue(view, scopeId);
        if (userParameter != null) {
          return userParameter;
        }
      }
    }
    else if (scopeId.startsWith("document.")) {
      scopeId = scopeId.substring("document.".length());
      String userParameter = getDocumentScopeValue(view, scopeId);
      if (userParameter != null) {
        return userParameter;
      }
    }
    // Reached for profile names and after scoped lookups miss; the prefix is already stripped, so
    // "view.tabs" with no view or document entry reads profile key "userParameter.tabs".
    return Profile.getString("userParameter." + scopeId);
  }

  private String getViewScopeValue(View view, String scopeId) {
    return view != null ? view.userParameters().get(scopeId) : null;
  }

  private String getDocumentScopeValue(View view, String scopeId) {
    return view != null ? view.document().userParameters().get(scopeId) : null;
  }
}
