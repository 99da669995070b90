package com.ibm.lpex.alef.preferences;

import org.eclipse.swt.widgets.Composite;

/**
 * Subclass for checking the classname field for validity while the user is typing
 */
final class ClassNameStringFieldEditor
   extends LpexStringFieldEditor {

   public ClassNameStringFieldEditor(Composite parent, String labelKey, String initialValue) {
      super(parent, labelKey, initialValue);
   }

   protected boolean doCheckState() {
      // A null message means the class name is valid; any other value is shown as the field error.
      String errorMessage = LpexFieldEditorPreferencePage.validateClassName(getStringValue());
      boolean isValid = (errorMessage == null);
      if (!isValid)
         setErrorMessage(errorMessage);
      return isValid;
   }
}
