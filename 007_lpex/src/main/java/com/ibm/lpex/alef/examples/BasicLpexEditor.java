package com.ibm.lpex.alef.examples;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

/**
 * Example subclass of LpexTextEditor.
 * @see com.ibm.lpex.alef.LpexTextEditor
 */
public class BasicLpexEditor extends LpexTextEditor {

  public void initializeLpexView(LpexView lpexView) {
    super.initializeLpexView(lpexView);
    // Turn off the end-of-line at file end and allow multiple views, after the base initialization
    // so these settings take precedence.
    lpexView.doDefaultCommand("set fileEndingEol off");
    lpexView.doDefaultCommand("set multipleViews on");
  }
  
  /**
   * Return whether the EditorInput for this editor should be included in the
   * context menu.
   */
  protected boolean isEditorInputIncludedInContextMenu() {
    // Always false, so the editor input is left out of the context menu.
    return false;
  }
  
}
