/*
 * Builds a preference page with a show-whitespace checkbox and a two-column table that maps
 * whitespace characters to substitute characters. Add, Edit and Delete buttons open
 * WhitespaceCharacterMappingDialog to change the table. The list in mappingItemlist is also the
 * table viewer's input, so each button changes that list and then refreshes the viewer.
 * updateSettings parses a mapping-table string into a new list and binds it; it serves the first
 * load, Restore Defaults (install values) and reset (values read when the page was built).
 * performOk turns the viewer input back into a string and stores both settings.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.alef.Utilities;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public class WhitespaceCharPreferencePage extends LpexFieldEditorPreferencePage {
    // Fields for show/hide whitespace character button
    private String _initialShowWhitespaceChar;
    /**
     * Together with _initialShowWhitespaceChar, holds the values read when the page contents were
     * built; performReset goes back to these rather than to the install defaults.
     */
    private String _initialMappingTable;
    private LpexBooleanFieldEditor _showWhitespaceCharCheckBox;
    
    // Mapping table of Whitespace characters and their substitution
    private TableViewer mappingList;
    private Button addButton;
    private Button delButton;
    private Button editButton;
    
    /**
     * After updateSettings this is the same list object as the viewer input, so changes made here
     * appear after mappingList.refresh(); each updateSettings call replaces it with a new list
     * rather than clearing it.
     */
    List<WhitespaceCharacterMapping> mappingItemlist;
    
    /**
     * The header order matches the columnIndex cases in the label provider: 0 for the whitespace
     * character, 1 for its substitute.
     */
    private static String[] mappingTableColumnsHeaders = {
       LpexResources.message("preferences.mappingtable.whitespace"),
       LpexResources.message("preferences.mappingtable.substituteChar") };

    public WhitespaceCharPreferencePage() {
        super(LpexResources.message("preferences.tabsTitle"), 1);
    }

    /**
     * Widgets are created in dependency order: the listeners refer to mappingList and the buttons,
     * and updateSettings needs both the checkbox and the viewer, so it must run last.
     */
    @Override
    protected Control createContents(Composite parent) {
        
        Utilities.setHelp(parent, "whitespace_page");

        // Add checkbox for showing whitespace character option
        _showWhitespaceCharCheckBox = new LpexBooleanFieldEditor(parent, "preferences.showWhitespaceChar");
        addField(_showWhitespaceCharCheckBox);
        // Turning the option off disables the table and all three buttons; turning it on
        // re-enables Edit and Delete only when a row is already selected, since both act on the
        // selection.
        _showWhitespaceCharCheckBox.setPropertyChangeListener(new IPropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent event) {
                if (_showWhitespaceCharCheckBox.getBooleanValue()) {
                    mappingList.getTable().setEnabled(true);
                    addButton.setEnabled(true);
                    if (mappingList.getTable().getSelection().length > 0) {
                        delButton.setEnabled(true);
                        editButton.setEnabled(true);
                    }
                } else {
                    mappingList.getTable().setEnabled(false);
                    addButton.setEnabled(false);
                    delButton.setEnabled(false);
                    editButton.setEnabled(false);
                }
            }
        });
        
        // Read before updateSettings below so that performReset can later rebuild this same
        // starting state.
        _initialShowWhitespaceChar = getDefaultValue("showWhitespaceChar");
        _initialMappingTable = getDefaultValue("whitespaceCharMapping");
        
        Label tableTitle = new Label(parent, SWT.NONE);
        tableTitle.setText(LpexResources.message("preferences.WhitespaceCharMappingTableTitle"));
        tableTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Composite compMappingList = new Composite(parent, SWT.NONE);
        GridData mappingListData = new GridData(GridData.FILL_BOTH);
        compMappingList.setLayoutData(mappingListData);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        compMappingList.setLayout(layout);

        // Show whitespace characters
        mappingList = new TableViewer(compMappingList, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER
                | SWT.V_SCROLL | SWT.H_SCROLL);
        // The viewer is created with SWT.SINGLE, so at most one row is selected, which the Edit
        // and Delete handlers rely on when they read only the first selected element; the table
        // gets a 300-pixel height hint.
        GridData mappingListTableData = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        mappingListTableData.heightHint = 300;
        mappingList.getTable().setLayoutData(mappingListTableData);

        // Construct the table
        for (int i = 0; i < mappingTableColumnsHeaders.length; i++) {
            // Each of the two columns is centered and 200 pixels wide.
            final TableColumn col = new TableColumn(mappingList.getTable(), SWT.CENTER);
            col.setText(mappingTableColumnsHeaders[i]);
            col.setWidth(200);
        }
        mappingList.getTable().setHeaderVisible(true);
        mappingList.getTable().setLinesVisible(true);

        mappingList.setLabelProvider(new LabelProvider() {
            /**
             * Label provider to support the table structure
             */
            public String getColumnText(Object element, int columnIndex) {
                // Elements that are not mappings, and any column index other than 0 or 1, get an
                // empty cell; otherwise the cell shows a label followed by the character's hex
                // form in parentheses, with column 0 using the whitespace name instead of the
                // character itself.
                if (element instanceof WhitespaceCharacterMapping) {
                    WhitespaceCharacterMapping mapping = (WhitespaceCharacterMapping) element;
                    switch (columnIndex) {
                    case 0: 
                    	return WhitespaceCharacterUtil.getWhitespaceName(mapping.getOriginal()) + " ( " + WhitespaceCharacterUtil.getCharHexValue(mapping.getOriginal()) + " )";
                    case 1: 
                    	return String.valueOf(mapping.getSubstitute()) + " ( " + WhitespaceCharacterUtil.getCharHexValue(mapping.getSubstitute()) + " )";
                    default: break;
                    }
                }
                return "";
            }
        });

        mappingList.setContentProvider(new ContentProvider(mappingList, null));
        mappingList.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // Edit and Delete are enabled exactly when the selection is non-empty.
                IStructuredSelection selection = (IStructuredSelection) mappingList.getSelection();
                Iterator<?> elements = selection.iterator();
                if (elements.hasNext()) {
                    delButton.setEnabled(true);
                    editButton.setEnabled(true);
                } else {
                    delButton.setEnabled(false);
                    editButton.setEnabled(false);
                }
            }
        });

        Composite tableButtons = new Composite(compMappingList, SWT.NONE);
        tableButtons.setLayout(new GridLayout(1, true));

        tableButtons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        addButton = new Button(tableButtons, SWT.NONE);
        addButton.setText(LpexResources.message("preferences.mappingtable.add_button"));
        addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        addButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The dialog gets a copy of the current mappings so it can reject an original
                // character that is already mapped; the list changes only when the dialog closes
                // with OK.
                WhitespaceCharacterMappingDialog addDialog = new WhitespaceCharacterMappingDialog(getShell());
                addDialog.setUnexpectedMappingList(getExistWhitespaceChar());
                if (addDialog.open() == IDialogConstants.OK_ID) {
                    WhitespaceCharacterMapping mapping = addDialog.getWhitespaceCharacterMapping();
                    mappingItemlist.add(mapping);
                    mappingList.refresh();
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        editButton = new Button(tableButtons, SWT.NONE);
        editButton.setText(LpexResources.message("preferences.mappingtable.edit_button"));
        editButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        editButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                WhitespaceCharacterMappingDialog editDialog = new WhitespaceCharacterMappingDialog(getShell());
                IStructuredSelection selection = (IStructuredSelection) mappingList.getSelection();
                Iterator<?> it = selection.iterator();
                if (!it.hasNext()) return;
                
                WhitespaceCharacterMapping originalMapping = (WhitespaceCharacterMapping) it.next();
                editDialog.init(originalMapping);
                // The edited mapping is removed from the copy so that keeping its own original
                // character is not reported as a duplicate; because WhitespaceCharacterMapping
                // defines no equals, remove and indexOf match this exact object.
                List<WhitespaceCharacterMapping> unexpectedList = getExistWhitespaceChar();
                unexpectedList.remove(originalMapping);
                editDialog.setUnexpectedMappingList(unexpectedList);
                if (editDialog.open() == IDialogConstants.OK_ID) {
                    WhitespaceCharacterMapping newMapping = editDialog.getWhitespaceCharacterMapping();
                    // The replacement goes back in at the old index so the row keeps its place,
                    // e.g. editing the second of three rows removes index 1 and adds the new
                    // mapping at index 1.
                    int index = mappingItemlist.indexOf(originalMapping);
                    mappingItemlist.remove(originalMapping);
                    mappingItemlist.add(index, newMapping);
                    mappingList.refresh();
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        delButton = new Button(tableButtons, SWT.NONE);
        delButton.setText(LpexResources.message("preferences.mappingtable.delete_button"));
        delButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        delButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection selection = (IStructuredSelection) mappingList.getSelection();
                Iterator<?> it = selection.iterator();
                if (!it.hasNext()) return;

                // Only the first element is used; the single-selection table never yields more.
                WhitespaceCharacterMapping originalMapping = (WhitespaceCharacterMapping) it.next();
                mappingItemlist.remove(originalMapping);
                mappingList.refresh();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        // No row is selected yet, so Edit and Delete start disabled.
        delButton.setEnabled(false);
        editButton.setEnabled(false);
        
        // Loads the starting values and sets mappingItemlist, which the button handlers depend on.
        updateSettings(_initialMappingTable, _initialShowWhitespaceChar);

        return parent;
    }

    /**
     * The checkbox field editor is created and registered with addField in createContents instead.
     */
    protected void createFieldEditors() {
        // Do nothing
    }

    @Override
    public boolean performOk() {
        // The |= form still evaluates the second update even when the first returned true, so both
        // settings are always stored; screenShow runs only if either call returned true, and the
        // page always reports success.
        boolean update = updateDefaultValue("showWhitespaceChar", _showWhitespaceCharCheckBox.getOnOffValue());
        update |= updateDefaultValue("whitespaceCharMapping",  WhitespaceCharacterUtil.buildWhitespaceCharMappingTableString((List<WhitespaceCharacterMapping>)mappingList.getInput()));

        if (update) {
            LpexView.doGlobalCommand("screenShow");
        }

        return true;
    }
    
    @Override
    protected void performDefaults() {
        // Reads the install-time values rather than the current ones, then lets the superclass
        // reset its registered field editors.
        String showWhitespaceChar = LpexView.globalQuery("install.showWhitespaceChar");
        String mappingTable = LpexView.globalQuery("install.whitespaceCharMapping");
        updateSettings(mappingTable, showWhitespaceChar);
        super.performDefaults();
    }
    
    /**
     * Replaces the list contents in place with the entries of
     * WhitespaceCharacterUtil.defaultMappingList, adding the same objects rather than copies, so
     * the viewer input stays the same list.
     */
    protected void setDefaultMapping() {
        mappingItemlist.clear();
        for (WhitespaceCharacterMapping wcm : WhitespaceCharacterUtil.defaultMappingList){
            mappingItemlist.add(wcm);
        }
        mappingList.refresh();
    }

    @Override
    protected void performReset() {
        // Goes back to the values read when the page was built, not to the install defaults.
        updateSettings(_initialMappingTable, _initialShowWhitespaceChar);
    }
    
    /**
     * Only the exact string "on" checks the box; any other value, including null, unchecks it. The
     * parsed mapping list becomes both mappingItemlist and the viewer input, keeping the two the
     * same object.
     */
    private void updateSettings(String mappingTable, String showWhitespaceChar) {
        _showWhitespaceCharCheckBox.setSelected("on".equals(showWhitespaceChar));
        mappingItemlist = WhitespaceCharacterUtil.parseWhitespaceCharMappingTable(mappingTable);
        mappingList.setInput(mappingItemlist);
    }
    
    private List<WhitespaceCharacterMapping> getExistWhitespaceChar(){
        // Returns a copy of the viewer input so callers, such as the edit handler that removes an
        // entry, can change it without touching the table's list.
        List<WhitespaceCharacterMapping> input = (List<WhitespaceCharacterMapping>) mappingList.getInput();
        List<WhitespaceCharacterMapping> list = new ArrayList<WhitespaceCharacterMapping>(input);
        return list;
    }
}
