package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

import org.eclipse.ui.texteditor.TextNavigationAction;

//
// class for a keyboard binding
//
final class LpexKeyBindingAction extends TextNavigationAction {
   // the editor to which this action applies
   private LpexAbstractTextEditor _editor;
   // the key string for this binding
   private String _keyString;

   public LpexKeyBindingAction(LpexAbstractTextEditor editor, String keyString) {
      super(null, 1);
      this._editor = editor;
      this._keyString = keyString;
      this.setActionDefinitionId(keyString);
   }

   public void run() {
      LpexView view = _editor.getLpexView();
      // Without a view there is nothing to act on.
      if (view == null) return;
      if (_editor._traceCommands) {
         view.doDefaultCommand("set messageText * commandId: " + _keyString);
         view.doDefaultCommand("screenShow view");
      }
      if ("vi".equals(view.query("baseProfile"))) {
         // vi base profile: have the key processed directly
         com.ibm.lpex.core.Utilities.processLpexKey(view, _keyString);
         view.doCommand("screenShow");
         return;
      }
      // get and run the action associated with this key string
      String actionName = "keyAction." + _keyString;
      // Keys pressed in the prefix area look up their own ".p" binding instead of the text-area
      // one.
      if (view.queryOn("inPrefix"))
         actionName += ".p";
      // An id of 0 means nothing is bound to this key, so the key is ignored.
      int actionId = view.actionId(view.query(actionName));
      if (actionId != 0) {
         // Action id 30 does not run; it appends one character to the action argument.
         if (actionId == 30) {
            // adjust the action argument
            int index = _keyString.lastIndexOf('-');
            if (index < 0)
               index = _keyString.lastIndexOf(',');
            // With no separator, or one at position 0, the first character is used; "a-minus"
            // gives '-', "c-x" gives 'x', and a trailing separator keeps the first character.
            char c = _keyString.charAt(0);
            if (index > 0) {
               if (_keyString.startsWith("minus", index + 1))
                  c = '-';
               else if (index < _keyString.length() - 1)
                  c = _keyString.charAt(index + 1);
            }
            // add this to the existing argument
            String argument = view.query("actionArgument");
            // A null argument starts a new argument rather than appending to "null".
            argument = (argument == null ? "" : argument) + c;
            view.doCommand("set actionArgument " + argument);
         }
         else
            view.triggerAction(actionId, true);
      }
   }

}
