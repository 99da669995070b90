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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

/**
 * The Dialog for showing the available actions for the current Lpex profile.
 */
class KeyReferenceDialog extends PopupDialog
{
  // handle to supported lpexView and workbench objects
  LpexView _lpexView;
  IWorkbench _workbench;

  // table widget of the dialog
  Table _table;

  // actions names to exclude from the list of actions shown
  static final String hiddenActions[] = {
    // these commands are intended for use with Eclipse menu and toolbars
    "appendToActionArgument",
    "eclipseCopy",
    "eclipseCut",
    "eclipseDelete",
    "eclipsePaste",
    "eclipseRedo",
    "eclipseUndo",
    "nullAction",
    "saveToWriter",
    };

  /**
   * Creates a new Lpex Editor dialog. The dialog allows the user to select
   * the specific actions as assigned to the keys of the current profile.
   *
   * @param lpexView the view the user selects an action for
   */
  KeyReferenceDialog(LpexView lpexView)
  {
    // No parent shell is given here; the action sets it before open when one is needed.
    super(null, 4, true, true, false, false, false, null, null);
    _lpexView = lpexView;

    // Outside a running workbench getWorkbench throws; _workbench then stays null, and that turns
    // off the key assist entry, help and workbench placement.
    try {
      _workbench = PlatformUI.getWorkbench();
    } catch (Exception excep) {
    }

    // build information text
    String profile = _lpexView.query("parser");
    if (profile != null)
      setInfoText(LpexResources.message("keyReferencePP", _lpexView.query("baseProfile"), profile));
    else
      setInfoText(LpexResources.message("keyReferenceP", _lpexView.query("baseProfile")));
  }

  /**
   * Opens the dialog, closing it first if it is already open.
   *
   * @return the return code
   */
  public int open()
  {
    Shell shell = getShell();
    // Closing first means a repeated open rebuilds the table from the current profile instead of
    // reusing old contents.
    if (shell != null)
      this.close();

    create();
    // Placement needs the packed shell size, so it must run after create and before the dialog is
    // shown.
    setLocationAndSize();

    return super.open();
  }

  /**
   * Outside a workbench no theme gives JFace the colors of its popups: the
   * system's tooltip colors serve instead.
   */
  protected Color getBackground()
  {
    Color color = super.getBackground();
    return color != null ? color : Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
  }

  protected Color getForeground()
  {
    Color color = super.getForeground();
    return color != null ? color : Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
  }

  /**
   * Sets the parent shell for this dialog (controlling which display it appears on).
   *
   * Method declared on Dialog
   */
  protected void setParentShell(Shell newParentShell)
  {
    super.setParentShell(newParentShell);
  }

  /**
   * Creates the dialog's contents.
   *
   * Method declared on Dialog.
   *
   * @param parent the parent composite to contain the dialog area
   * @return the dialog area control
   */
  protected Control createDialogArea(Composite parent)
  {
    _table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION);
    _table.setBackground(parent.getBackground());
    _table.setLinesVisible(true);
    
    TableColumn column1 = new TableColumn(_table, SWT.LEFT, 0);
    TableColumn column2 = new TableColumn(_table, SWT.LEFT, 1);

    // Rows are filled before the columns are packed, so the widths fit the longest action name and
    // key text.
    populateTableWithActionKeys();

    column1.pack();
    column2.pack();

    // add listeners
    _table.addListener(SWT.DefaultSelection, new Listener()
    {
      public void handleEvent(Event e)  { selectionEvent();  }
    });
    _table.addListener(SWT.MouseHover, new Listener()
    {
      public void handleEvent(Event e) { hoverEvent(e); }
    });
    // Help is shown through the workbench help system, so the listener is added only when a
    // workbench exists.
    if (_workbench != null)
    {
      _table.addListener(SWT.Help, new Listener()
      {
        public void handleEvent(Event e) { helpEvent(); }
      });
    }

    return _table;
  }

  /**
   * Positions the dialog at the bottom right corner of the workbench window
   * (or of the display), limiting its height to half of that area.
   */
  private void setLocationAndSize() {
    // phase 1: size of shell
    Shell shell = this.getShell();
    int width = shell.getSize().x;
    int height= shell.getSize().y;

    // phase 2: bottom right corner of parent shell
    Rectangle bounds, clientArea;
    int x, y;
    if (_workbench != null)
    {
      // calculate bottom right position relative to the workbench
      bounds = _workbench.getWorkbenchWindows()[0].getShell().getBounds();
      // Height is capped at half the area, e.g. a 900-pixel window limits the dialog to 450
      // pixels; width is not capped.
      int maxHeight = bounds.height / 2;
      if (height > maxHeight)
        height = maxHeight;
      // The 10-pixel margin keeps the dialog just inside the bottom right corner.
      x = bounds.x + bounds.width - width - 10;
      y = bounds.y + bounds.height - height - 10;
    }
    else
    {
      // calculate bottom right position relative to the display
      clientArea = shell.getDisplay().getClientArea();
      int maxHeight = clientArea.height / 2;
      if (height > maxHeight)
        height = maxHeight;
      x = clientArea.width - width - 10;
      y = clientArea.height - height - 10;
    }

    // set the new bounds
    shell.setBounds(x, y, width, height);
  }

  private void populateTableWithActionKeys()
  {
    // TreeSet sorts the names and drops one appearing in both the default and user action lists.
    TreeSet<String> list = new TreeSet<String>();
    LpexStringTokenizer st = new LpexStringTokenizer(_lpexView.query("defaultActions")+" "+_lpexView.query("actions"));
    while (st.hasMoreTokens())
    {
      String actionName = st.nextToken();
      if (showAction(actionName))
      {
        // in Eclipse, the cslAction entry is replaced by the Eclipse key assist
        if (_workbench != null && actionName.equalsIgnoreCase("cslAction"))
          actionName = "Show Eclipse key assist";
        list.add(actionName);
      }
    }

    // set text of table
    Color unavailableColor = _table.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
    Iterator<String> iterator = list.iterator();
    while (iterator.hasNext())
    {
      String actionName = iterator.next();
      int actionId = _lpexView.actionId(actionName);
      String keyList = _lpexView.actionKeyText(actionId);
      TableItem tableItem = new TableItem(_table, SWT.NONE);
      tableItem.setText(0, actionName);
      tableItem.setText(1, keyList != null ? keyList : "");
      tableItem.setData(actionName);
      // Id 0 gets no availability check, so its row keeps the normal color.
      if (actionId != 0 && !_lpexView.actionAvailable(actionId))
        tableItem.setForeground(unavailableColor);
    }
  }

  /**
   * Returns true if the action is to be shown in the list of actions.
   */
  private boolean showAction(String actionName)
  {
    for (int i = 0; i < hiddenActions.length; i++)
      if (hiddenActions[i].equals(actionName))
        return false;
    return true;
  }

  /* (non-Javadoc)
   * Method declared on PopupDialog.
   */
  protected Control getFocusControl()
  {
    return _table;
  }

  /**
   * Trigger the action at the selected index of the table. If the user selects the action at
   * the 'Show Eclipse key assist' entry in the table, then the Eclipse key assist dialog will be
   * opened instead.
   */
  private void selectionEvent()
  {
    int index = _table.getSelectionIndex();
    if (index >= 0)
    {
      // trigger the relevant action
      String actionName = (String)_table.getItem(index).getData();

      // in Eclipse, open the key assist dialog for its entry
      if (_workbench != null && actionName.equalsIgnoreCase("Show Eclipse key assist"))
      {
        // The popup closes before the triggered dialog or action runs, so it does not sit over it.
        super.close();
        // The key assist entry has no Lpex action, so it opens the workbench key assist dialog
        // instead.
        IBindingService service = _workbench.getService(IBindingService.class);
        service.openKeyAssistDialog();
        return;
      }

      int actionId = _lpexView.actionId(actionName);
      // Unavailable actions, shown in gray, do nothing when selected and the dialog stays open.
      if (_lpexView.actionAvailable(actionId))
      {
        super.close();
        _lpexView.triggerAction(actionId);
      }
    }
  }

  /**
   * Sets the table tool tip for the action under the mouse.
   */
  private void hoverEvent(Event e)
  {
    // set the appropriate tool tip
    String toolTip = null;
    TableItem tableItem = _table.getItem(new Point(e.x, e.y));
    if (tableItem != null)
    {
      // get tool tip text of the action
      String actionName = (String)tableItem.getData();
      LpexAction lpexAction = _lpexView.action(actionName);
      if (lpexAction != null && lpexAction instanceof LpexBaseAction)
        toolTip = ((LpexBaseAction)lpexAction).getToolTipText(_lpexView);

      // if action does not have tool tip text, provide a default from the NLS catalog
      if (toolTip == null)
        toolTip = LpexResources.message("popup." + actionName + ".description");
    }
    // A null tooltip clears the previous one when the mouse is over no row.
    _table.setToolTipText(toolTip);
  }

  /**
   * Displays the help for the selected action.
   */
  private void helpEvent()
  {
    int index = _table.getSelectionIndex();
    if (index >= 0)
    {
      // help id of the action, or else the default 'com.ibm.lpex.popup_[actionName]_context'
      String actionName = (String)_table.getItem(index).getData();
      LpexAction lpexAction = _lpexView.action(actionName);
      String helpId = null;
      if (lpexAction != null && lpexAction instanceof LpexBaseAction)
        helpId = ((LpexBaseAction)lpexAction).getHelpId(_lpexView);
      if (helpId == null)
        helpId = "com.ibm.lpex.popup_" + actionName + "_context";

      // show help for the action
      super.close();
      _workbench.getHelpSystem().displayHelp(helpId);
    }
  }
}
