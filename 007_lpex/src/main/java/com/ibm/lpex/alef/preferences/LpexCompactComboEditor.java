package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * An editor for a combo box which allows a choice from a list of values. This
 * editor shows the value in a Combo control of style SWT.READ_ONLY. 
 * Pages that use this field can get the control through getComboControl()
 * to lay it out themselves.
 * Here is a code extract from the called page to illustrate this: 
 *    Composite parent = getFieldEditorParent();
 *    parent.setLayout(new GridLayout(numberOfColumns, false));
 *    _cpLabel = new LpexCompactComboEditor(
 *       ..., 
 *       parent, ...;
 *    Combo cb = _cpLabel.getComboControl(parent);
 *    cb.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
 */
final class LpexCompactComboEditor extends FieldEditor
{

	/**
	 * Made by getComboControl or doFillIntoGrid, and set back to null when the widget is disposed.
	 */
	private Combo _combo;

	/**
	 * Creates a combo box field editor.
	 * 
	 * @param labelKey the resource key of the label text.
	 * @param parent the page this field will be inserted in.
	 * @param values the strings values.
	 */
	protected LpexCompactComboEditor(String labelKey, Composite parent, String[] values)
	{
		// With an empty preference name, nothing is loaded from or stored to a preference store;
		// the page reads and sets the value itself.
		init("", LpexResources.message(labelKey)); //No preference name, the value is set and read by the page.
		// createControl calls doFillIntoGrid, so _combo exists before the values are added below.
		createControl(parent);
		for (int i = 0; i < values.length; i++)
		{
		    _combo.add(values[i]);
		}
	}
	
	/**
	 * Returns the currently selected string in the combo box, which is never null.  
	 * 
	 * @return the current string value of the field editor.
	 */
	String getStringValue(){
		return _combo.getText();
	}
	
	/**
	 * Sets the selected string in the combo box.
	 * 
	 * @param value the new string value of the field editor.
	 */
	void setStringValue(String value)
	{
		_combo.setText(value != null ? value : "");
	}
	
	/**
	 * Nothing to adjust.
	 */
	protected void adjustForNumColumns(int numColumns)
	{
	}

	/**
	 * Creates the label and the combo box.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		getLabelControl(parent);
		_combo = getComboControl(parent);
	}

	/**
	 * This field editor does not load from the preference store.
	 */
	protected void doLoad()
	{
		// Nothing to do.
	}

	/**
	 * This field editor does not support a default load from the preference store.
	 */
	protected void doLoadDefault()
	{
		// Nothing to do. Default loading is not supported by this field editor.
	}

	/**
	 * This field editor does not store to the preference store.
	 */
	protected void doStore()
	{
		// Nothing to do.
	}
	
	/**
	 * Returns the Combo control.
	 * 
	 * @param parent The parent composite to create it if not already created yet.
	 * @return the combo box control widget.
	 */
	public Combo getComboControl(Composite parent)
	{
		if (_combo == null)
		{
			// READ_ONLY limits the text to the listed values, so setStringValue with text outside
			// the list may not change the selection.
			_combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
			_combo.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent event) {
					// Clearing the reference lets a later call make a new combo rather than use a
					// disposed one.
					_combo = null;
				}
			});
			_combo.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					valueChanged();
				}
			});
		} else {
			// Calling again with a different parent fails the check instead of reparenting the
			// combo.
			checkParent(_combo, parent);
		}
		return _combo;
	}

	/**
	 * Returns the number of control widgets managed by this field editor.
	 * 
	 * @return the number of control widgets managed by this field editor.
	 */
	public int getNumberOfControls()
	{
		// The label and the combo.
		return 2;
	}
	
	/**
	 * Sets the focus of this field.
	 */
	public void setFocus()
	{
		if (_combo != null)
		{
			_combo.setFocus();
		}
	}	

	/**
	 * Invoked by the widget modifyText listener to process the new value.
	 */
	private void valueChanged()
	{
		clearErrorMessage();
	}
	
	/**
	 * Sets whether this field editor is enabled or disabled.
	 * 
	 * @param enabled <code>true</code> to enable, and <code>false</code> to disable.
	 */
	public void setEnabled(boolean enabled)
	{
		if (_combo != null)
		{
			_combo.setEnabled(enabled);
			// Label and combo are enabled together, and only once the combo exists.
			getLabelControl().setEnabled(enabled);
		}
	}
	
}
