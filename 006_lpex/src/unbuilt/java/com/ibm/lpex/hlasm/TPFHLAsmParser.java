package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

/** This class is an HLAsm parser for TPF programs. */
public class TPFHLAsmParser extends HLAsmParser {
  ///////////////////////////////// methods //////////////////////////////////

  /** Constructor for the TPFHLAsmParser class: invokes the HLAsmParser
    * constructor and creates the TPF macros action, which displays TPF
    * macros in the main view.
    */
  public TPFHLAsmParser(LpexView view) {
    super(view);

    // add action to display TPF macros
    LpexAction tpfMacros = new LpexAction() {
      public void doAction(LpexView view) {
        // display macros in main view
        view.doDefaultCommand("set includedClasses tpfMacro");     
        view.doDefaultCommand("set excludedClasses");
      }
      public boolean available(LpexView view) { return true; }
    };

    // define the 'tpfMacros' action
    this.view.defineAction("tpfMacros", tpfMacros);
  }


  public String getPopupViewItems() {
    // Each popup entry is a resource key followed by the action it runs; the tpfMacros entry runs
    // the action defined in the constructor.
    return 
      getLanguage() + ".popup.asmInstructions asmInstructions " +
      getLanguage() + ".popup.branches branches " + 
      getLanguage() + ".popup.tpfMacros tpfMacros " + 
      getLanguage() + ".popup.comments comments " +
      "popup.errors errors";
  }
}
