/*
 * Opens a new key reference dialog for the view, parented to the shell of the view's window, and
 * is offered only while the view has a window.
 */
package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

public class KeyReferenceAction implements LpexAction
{
  public void doAction(LpexView lpexView)
  {
    KeyReferenceDialog keyReferenceDialog = new KeyReferenceDialog(lpexView);
    // Sets the parent before open(), because open() creates the dialog's shell.
    if (keyReferenceDialog.getShell() == null)
      keyReferenceDialog.setParentShell(lpexView.window().getShell());

    keyReferenceDialog.open();
  }

  public boolean available(LpexView lpexView)
  {
    if (lpexView.window() != null)
      return true;
    return false;
  }
}
