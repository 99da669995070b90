package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexBaseAction;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.util.Iterator;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

// This popup dialog shows the available Lpex actions, the associated keys and a description.

class KeyReferenceDialog extends PopupDialog {
   
   LpexView _lpexView;
   IWorkbench _workbench;
   Table _table;
   
   // In order to eliminate a lot of noise, hide certain actions.
   static final String hiddenActions[] = { 
                    "appendToActionArgument", 
                    "eclipseCopy", 
                    "eclipseCut",
                    "eclipseDelete",
                    "eclipsePaste",
                    "eclipseRedo",
                    "eclipseUndo",
                    "nullAction",
                    "saveToWriter"
   };

   //--------------------------------------------------
   // KeyReferenceDialog constructor
   //--------------------------------------------------
   KeyReferenceDialog(LpexView lpexView) {
      // No parent shell is given at construction; setParentShell() can supply one later.
      super(null,                 // parent shell; may be set later in setParentShell()
            PopupDialog.INFOPOPUP_SHELLSTYLE,
            true,                 // take focus when opened
            true,                 // persist size
            false,                // persist location
            false,                // show dialog menu
            false,                // show the 'persist' actions
            null,                 // title text
            null);                // info text
      _lpexView = lpexView;
      // Outside Eclipse getWorkbench() can throw; the exception is swallowed and _workbench stays
      // null, which switches off the Eclipse-only features below.
      try {                         // Eclipse workbench, if running in Eclipse
         _workbench = PlatformUI.getWorkbench();
      } catch (Exception e) { }
      String parser = _lpexView.query("parser");
      // for current parser language (Java, C, etc.)
      if (parser != null)
         setInfoText(LpexResources.message("keyReferencePP", _lpexView.query("baseProfile"), parser));
      // no parser
      else
         setInfoText(LpexResources.message("keyReferenceP", _lpexView.query("baseProfile")));
   }

   //--------------------------------------------------
   // open
   //--------------------------------------------------
   @Override
   public int open() {
      Shell shell = getShell();
      // An already created shell is closed first, so each open() builds a new dialog area with a
      // freshly populated table.
      if (shell != null) close();
      create();
      // Placement needs the created shell's preferred size, so this must run after create() and
      // before the shell is shown.
      setLocationAndSize();
      return super.open();
   }

   //--------------------------------------------------
   // Set the parent shell; in our case this is really only
   // necessary for Eclipse help.
   //--------------------------------------------------
   protected void setParentShell(Shell newParentShell) {
      super.setParentShell(newParentShell);
   }

   //--------------------------------------------------
   // createDialogArea
   //--------------------------------------------------
   protected Control createDialogArea(Composite parent) {
      
      // No scroll bars on the table.
      _table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION);
      _table.setBackground(parent.getBackground());
      _table.setLinesVisible(true);
      
      TableColumn actionNameColumn = new TableColumn(_table, SWT.LEFT, 0);
      TableColumn actionKeyColumn = new TableColumn(_table, SWT.LEFT, 1);
      
      populateTableWithActionKeys();
      
      // Make the "action" and "key" column as small as possible.
      actionNameColumn.pack();
      actionKeyColumn.pack();

      // Close the key reference and trigger action associated with the selection.
      _table.addListener(SWT.DefaultSelection, new Listener() {
         public void handleEvent(Event event) { selectionEvent(); }
      });
      
      // We handle this in a somewhat non-standard manner as the mouse can hover
      // over the table but none of the rows be selected.
      _table.addListener(SWT.MouseHover, new Listener() {
         public void handleEvent(Event event) { hoverEvent(event); }
      });
      
      // help event is for Eclipse help
      if (_workbench != null)
         _table.addListener(SWT.Help, new Listener() {
            public void handleEvent(Event event) { helpEvent(); }
         });
      
      return _table;
   }
   
   //--------------------------------------------------
   // setLocationAndSize
   //--------------------------------------------------
   private void setLocationAndSize() {
      Shell shell = getShell();
      int width = shell.getSize().x;
      int height = shell.getSize().y;
      int x, y;
      
      // If running in Eclipse, position relative to the Eclipse workbench window.
      if (_workbench != null) {
         // The first workbench window is used as the anchor; the popup sits 10 pixels in from its
         // bottom-right corner.
         IWorkbenchWindow window = _workbench.getWorkbenchWindows()[0];
         Shell winShell = window.getShell();
         Rectangle bounds = winShell.getBounds();
         // Height is capped at half the anchor's height; e.g. a 900-pixel tall window limits the
         // popup to 450 pixels.
         int maxLimit = bounds.height / 2;
         if (height > maxLimit) height = maxLimit;
         x = bounds.x + bounds.width  - width  - 10;
         y = bounds.y + bounds.height - height - 10;
      }
      
      // Otherwise, position relative to the display area.
      else {
         Rectangle bounds = shell.getDisplay().getClientArea();
         int maxLimit = bounds.height / 2;
         if (height > maxLimit) height = maxLimit;
         // The client area's own x and y are not added here, so the popup is placed from the
         // display's top-left origin.
         x = bounds.width  - width  - 10;
         y = bounds.height - height - 10;
      }
      shell.setBounds(x, y, width, height);
   }

   //--------------------------------------------------
   // populateTableWithActionKeys
   //--------------------------------------------------
   private void populateTableWithActionKeys() {
      
      // Get actions associated with the Lpex document; use a TreeSet to both
      // sort the actions and eliminate any duplicates between defaultActions
      // and actions.
      TreeSet<String> actions = new TreeSet<String>();
      // Both lists are joined with a space so a single tokenizer covers them; the TreeSet then
      // sorts the names and drops duplicates.
      LpexStringTokenizer st = new LpexStringTokenizer(
            _lpexView.query("defaultActions") + " " + _lpexView.query("actions"));
      while (st.hasMoreTokens()) {
         String name = st.nextToken();
         if (showAction(name)) {
            // Replace this action in eclipse for the "Show Eclipse key assist".
            if (_workbench == null || !name.equalsIgnoreCase("cslAction"))
               actions.add(name);
            else
               actions.add("Show Eclipse key assist");
         }
      }
      
      // The color to use for displaying a disabled action.
      Color disabledColor = _table.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY); 
      
      // For each action, get the associated key.
      Iterator<String> iter = actions.iterator();
      while (iter.hasNext()) {
         String actionName = (String)iter.next();
         int actId = _lpexView.actionId(actionName);
         String key = _lpexView.actionKeyText(actId);
         
         // Create a new item in the table and set the action name, associated key
         // and data.  The data is what is returned in the button selection.
         TableItem item = new TableItem(_table, SWT.NONE);
         item.setText(0, actionName);
         // Actions with no bound key get an empty key cell rather than a null text.
         item.setText(1, (key != null) ? key : "");
         // The action name is stored as item data, so selection, hover and help read it back from
         // the item instead of from the cell text.
         item.setData(actionName);
         
         // If the action id is non-zero but not available, use the disabled color
         // as the foreground.
         if (actId != 0 && !_lpexView.actionAvailable(actId)) {
            item.setForeground(disabledColor);
         }
      }
   }

   //--------------------------------------------------
   // showAction - returns true if the specified action should
   // be added to the table (some actions are purposely hidden
   // from view).
   //--------------------------------------------------
   private boolean showAction(String action) {
      for (int i = 0; i < hiddenActions.length; i++) {
         if (hiddenActions[i].equals(action)) {
            return false;
         }
      }
      
      return true;
   }

   //--------------------------------------------------
   // getFocusControl
   //--------------------------------------------------
   protected Control getFocusControl() {
      return _table;
   }
   
   //--------------------------------------------------
   // selectionEvent
   //--------------------------------------------------
   private void selectionEvent() {
      int index = _table.getSelectionIndex();
      if (index >= 0) {
         String actionName = (String)_table.getItem(index).getData();
         
         // For Eclipse, if the action selected is "Show Eclipse key assist", open
         // the key assist dialog.
         if (_workbench != null && actionName.equalsIgnoreCase("Show Eclipse key assist")) {
            // The popup closes before the key assist dialog opens, so the two never appear
            // together.
            super.close();
            IBindingService bindingService = (IBindingService)_workbench.getService(IBindingService.class);
            bindingService.openKeyAssistDialog();
         }
         
         // Normal processing.  Trigger the selected action only if
         // it is available.
         else {
            int actId = _lpexView.actionId(actionName);
            // Selecting an unavailable action does nothing and leaves the popup open.
            if (_lpexView.actionAvailable(actId)) {
               super.close();
               _lpexView.triggerAction(actId);
            }
         }
      }
   }

   //--------------------------------------------------
   // hoverEvent
   //--------------------------------------------------
   private void hoverEvent(Event event) {
      String hoverText = null;
      
      // Get the tableItem corresponding to the mouse hovering point.
      TableItem item = _table.getItem(new Point(event.x, event.y));

      // Determine the hover text.  If the item is not null, get the action
      // name associated with it using getData.  Then see if there is an Lpex
      // action object for this action with a non-null tool tip text.  If
      // not, get the tool tip text from the messages file.
      if (item != null) {
         String actionName = (String)item.getData();
         LpexAction action = _lpexView.action(actionName);
         if (action != null && action instanceof LpexBaseAction)
            hoverText = ((LpexBaseAction)action).getToolTipText(_lpexView);
         if (hoverText == null)
            hoverText = LpexResources.message("popup." + actionName + ".description");
      }

      _table.setToolTipText(hoverText);     // the tool tip text to display
   }

   //--------------------------------------------------
   // helpEvent - for Eclipse help.
   //--------------------------------------------------
   private void helpEvent() {
      int index = _table.getSelectionIndex();
      if (index >= 0) {
         String actionName = (String)_table.getItem(index).getData();

         // Try to get the help id from the action, and, failing that,
         // use the default Eclipse help id.
         LpexAction action = _lpexView.action(actionName);
         String helpId = null;
         if (action != null && action instanceof LpexBaseAction)
            helpId = ((LpexBaseAction)action).getHelpId(_lpexView);
         if (helpId == null)
            helpId = "com.ibm.lpex.popup_" + actionName + "_context";

         super.close();
         // This listener is only added when _workbench is set, so _workbench is not null here.
         _workbench.getHelpSystem().displayHelp(helpId);
      }
   }
}
