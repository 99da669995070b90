/*
 * Attaches a workbench help context, prefixing the id with "com.ibm.lpex.", to a control; null ids
 * are skipped.
 */
package com.ibm.lpex.alef.preferences;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

final class Utilities
{
  static void setHelp(final Control control, final String helpId)
  {
    if (helpId != null) PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.lpex." + helpId);
  }
}
