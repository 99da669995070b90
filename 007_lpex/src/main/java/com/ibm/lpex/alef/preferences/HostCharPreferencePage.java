/*
 * Builds a preference page with a show-host-characters check box and an editable table of host
 * character substitutions, one HostCharacterMapping per row. createContents creates the widgets
 * and loads the stored values through updateSettings. The Add, Edit and Delete buttons change
 * mappingItemList, which is the same object as the table's input, and then refresh the viewer. The
 * check box listener enables or disables the table and its buttons. performOk writes both settings
 * back and redraws the screens when either one changed, while performDefaults and performReset
 * reload the install values or the initial values through updateSettings.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.alef.Utilities;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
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

/**
 * Preference page for showing host characters and editing the host character
 * substitution mapping table.
 */
public class HostCharPreferencePage extends LpexFieldEditorPreferencePage {

	/**
	 * Values read when the page is created; performReset puts the page back to them.
	 */
	private String _initialShowHostChar;
	private String _initialMappingTable;

	private LpexBooleanFieldEditor _showHostCharCheckBox;

	private TableViewer mappingListTable;
	private Button addButton;
	private Button delButton;
	private Button editButton;

	/**
	 * Backing list of the table: updateSettings makes this same object the viewer's input, so the
	 * buttons edit it directly and then only need a refresh.
	 */
	List<HostCharacterMapping> mappingItemList;

	/**
	 * Header texts for the code page, code point and substitute columns, in the column order that
	 * getColumnText uses.
	 */
	private static String[] mappingTableColumnsHeaders = { LpexResources.message("preferences.mappingtable.hostCodePage"),
			LpexResources.message("preferences.mappingtable.hostCodePoint"),
			LpexResources.message("preferences.mappingtable.substituteChar") };

	/*---------------------------------------------------------
	 * Constructor
	 *---------------------------------------------------------*/

	public HostCharPreferencePage() {
		super(LpexResources.message("preferences.tabsTitle"), FieldEditorPreferencePage.GRID);
	}

	/*---------------------------------------------------------
	 * createContents
	 *---------------------------------------------------------*/

	protected Control createContents(Composite parent) {
		Utilities.setHelp(parent, "hostChar_page");

		_showHostCharCheckBox = new LpexBooleanFieldEditor(parent, "preferences.showHostChar");
		addField(_showHostCharCheckBox);

		// Keeps the table and its buttons in step with the check box. The null checks are needed
		// because this listener is set before the table is built further down in this method.
		_showHostCharCheckBox.setPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (_showHostCharCheckBox.getBooleanValue()) {
					if (mappingListTable != null) {
						mappingListTable.getTable().setEnabled(true);
						addButton.setEnabled(true);
						// Delete and Edit are enabled again only when a row is selected, since
						// both act on the selection.
						if (mappingListTable.getTable().getSelection().length > 0) {
							delButton.setEnabled(true);
							editButton.setEnabled(true);
						}
					}
				} else {
					if (mappingListTable != null) {
						mappingListTable.getTable().setEnabled(false);
						addButton.setEnabled(false);
						delButton.setEnabled(false);
						editButton.setEnabled(false);
					}
				}

			}
		});

		// Captured once so that performReset can bring back the values the page opened with.
		_initialShowHostChar = getDefaultValue("showHostChar");
		_initialMappingTable = getDefaultValue("hostCharMapping");

		Label tableTitle = new Label(parent, SWT.NONE);
		tableTitle.setText(LpexResources.message("preferences.HostCharMappingTableTitle"));
		tableTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite compMappingList = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		compMappingList.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		compMappingList.setLayout(layout);
		// SWT.SINGLE limits the selection to one row, which the Edit and Delete handlers rely on
		// when they take only the first selected element.
		mappingListTable = new TableViewer(compMappingList,
				SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);

		GridData gd2 = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd2.heightHint = 300;
		mappingListTable.getTable().setLayoutData(gd2);

		for (int i = 0; i < mappingTableColumnsHeaders.length; i++) {
			TableColumn col = new TableColumn(mappingListTable.getTable(), SWT.CENTER);
			col.setText(mappingTableColumnsHeaders[i]);
			col.setWidth(200);
		}

		mappingListTable.getTable().setHeaderVisible(true);
		mappingListTable.getTable().setLinesVisible(true);

		mappingListTable.setLabelProvider(new LabelProvider() {

			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof HostCharacterMapping) {
					HostCharacterMapping mapping = (HostCharacterMapping) element;

					// Column indexes match mappingTableColumnsHeaders; any other index, or an
					// element that is not a mapping, gives an empty cell.
					switch (columnIndex) {
					case 0:/* codePage */
						return mapping.getCodePage();
					case 1:/* codePoint */
						return mapping.getCodePointString();
					case 2:/* char */
						return String.valueOf(mapping.getSubstitute());
					}
				}
				return "";
			}

		});

		mappingListTable.setContentProvider(new ContentProvider(mappingListTable, null));

		// Delete and Edit follow the selection: they are enabled while a row is selected and
		// disabled when the selection clears.
		mappingListTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) mappingListTable.getSelection();
				Iterator<HostCharacterMapping> elements = selection.iterator();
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
			public void widgetSelected(SelectionEvent e) {
				HostCharacterMappingDialog addDialog = new HostCharacterMappingDialog(getShell());
				// The dialog receives a copy of the current mappings, so changes it makes to that
				// list do not reach the table.
				addDialog.setUnexpectedMappingList(getExistMappingList());
				if (addDialog.open() == HostCharacterMappingDialog.OK) {
					HostCharacterMapping mapping = addDialog.getHostCharacterMapping();
					mappingItemList.add(mapping);
					mappingListTable.refresh();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {}

		});

		editButton = new Button(tableButtons, SWT.NONE);
		editButton.setText(LpexResources.message("preferences.mappingtable.edit_button"));
		editButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		editButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				HostCharacterMappingDialog editDialog = new HostCharacterMappingDialog(getShell());
				IStructuredSelection selection = (IStructuredSelection) mappingListTable.getSelection();
				Iterator<HostCharacterMapping> elements = selection.iterator();
				if (!elements.hasNext()) {
					return;
				}

				// Only the first selected mapping is edited; with SWT.SINGLE there is at most one.
				HostCharacterMapping originalMapping = elements.next();
				editDialog.init(originalMapping);

				// The edited mapping is removed from the copy, so the dialog gets every existing
				// mapping except the one being edited.
				List<HostCharacterMapping> unexpectedList = getExistMappingList();
				unexpectedList.remove(originalMapping);
				editDialog.setUnexpectedMappingList(unexpectedList);
				editDialog.setInEditDialog(true);
				if (editDialog.open() == HostCharacterMappingDialog.OK) {
					HostCharacterMapping newMapping = editDialog.getHostCharacterMapping();

					// The new mapping goes back in at the old index, so an edit keeps the row's
					// position. indexOf and remove match by equals, which HostCharacterMapping
					// does not override, so both find this exact object.
					int index = mappingItemList.indexOf(originalMapping);
					mappingItemList.remove(originalMapping);
					mappingItemList.add(index, newMapping);
					mappingListTable.refresh();
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {}

		});

		delButton = new Button(tableButtons, SWT.NONE);
		delButton.setText(LpexResources.message("preferences.mappingtable.delete_button"));
		delButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		delButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) mappingListTable.getSelection();
				Iterator<HostCharacterMapping> elements = selection.iterator();
				if (!elements.hasNext()) {
					return;
				}

				HostCharacterMapping originalMapping = elements.next();
				// Removes the selected object from the backing list; refresh then drops its row
				// from the table.
				mappingItemList.remove(originalMapping);
				mappingListTable.refresh();
			}

			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		// No row is selected yet, so Delete and Edit start disabled.
		delButton.setEnabled(false);
		editButton.setEnabled(false);

		// Loads the stored values into the check box and into a freshly parsed mapping list.
		updateSettings(_initialMappingTable, _initialShowHostChar);

		return parent;
	}

	/*---------------------------------------------------------
	 * createFieldEditors
	 *---------------------------------------------------------*/

	protected void createFieldEditors() {}

	/*---------------------------------------------------------
	 * performOk
	 *---------------------------------------------------------*/

	public boolean performOk() {

		// The |= form runs both updates even when the first one reports a change; the screens are
		// redrawn only if either setting changed.
		boolean update = updateDefaultValue("showHostChar", _showHostCharCheckBox.getOnOffValue());
		// The table input is mappingItemList, so this saves the list as edited, turned back into
		// its stored string form.
		update |= updateDefaultValue("hostCharMapping", HostCharacterUtil.buildHostCharMappingListString((List<HostCharacterMapping>) mappingListTable.getInput(),null));
		if (update) {
			LpexView.doGlobalCommand("screenShow");
		}

		return true;
	}

	/*---------------------------------------------------------
	 * performDefaults
	 *---------------------------------------------------------*/

	protected void performDefaults() {

		// Takes the install values rather than the stored ones and only shows them; nothing is
		// saved until performOk.
		String showHostChar = LpexView.globalQuery("install.showHostChar");
		String mappingTable = LpexView.globalQuery("install.hostCharMapping");
		updateSettings(mappingTable, showHostChar);

		super.performDefaults();
	}

	/**
	 * Refills the existing list in place instead of replacing it, so it stays the table's input
	 * and a refresh shows the defaults.
	 */
	protected void setDefaultMapping() {
		mappingItemList.clear();
		for (HostCharacterMapping wcm : HostCharacterUtil.defaultMappingList) {
			mappingItemList.add(wcm);
		}
		mappingListTable.refresh();
	}

	/*---------------------------------------------------------
	 * performReset
	 *---------------------------------------------------------*/

	protected void performReset() {
		// Discards unsaved edits by going back to the values captured when the page was created.
		updateSettings(_initialMappingTable, _initialShowHostChar);
	}

	/*---------------------------------------------------------
	 * updateSettings
	 *---------------------------------------------------------*/
	private void updateSettings(String mappingTable, String showHostChar) {
		// Only the exact string "on" selects the check box; null or any other value clears it.
		_showHostCharCheckBox.setSelected("on".equals(showHostChar));

		// Replaces the backing list and sets it as the new input, so edits made to the old list
		// are dropped.
		mappingItemList = HostCharacterUtil.parseHostCharMappingString(mappingTable);
		mappingListTable.setInput(mappingItemList);

	}

	private List<HostCharacterMapping> getExistMappingList() {
		// Returns a copy, so callers can remove entries without changing the table or
		// mappingItemList.
		List<HostCharacterMapping> list = new ArrayList<HostCharacterMapping>((List<HostCharacterMapping>) mappingListTable.getInput());
		return list;
	}

}
