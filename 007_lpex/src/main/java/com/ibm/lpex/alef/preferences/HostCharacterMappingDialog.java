/*
 * Collects one host character mapping through a JFace title-area dialog: a code page, either a
 * single code point or a from/to range, and a substitute character. Key, modify and selection
 * listeners copy each edited widget into the dialog's own fields, then call validatePageInput to
 * set currentStatus and currentMsg, and updateStatus to turn those into the title-area message and
 * the OK button state. To edit a mapping, init is called before the dialog opens, so that
 * initFields can fill the widgets when createDialogArea runs. getHostCharacterMapping builds the
 * result from the stored fields, where -1 marks a code point not yet given.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.alef.Utilities;
import com.ibm.lpex.core.LpexResources;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for adding and editing mapping item.
 */
public class HostCharacterMappingDialog extends TitleAreaDialog {
	private Combo codePageCombo;
	private Text codePointFromText;
	private Text codePointToText;
	private Text codePointSingleText;
	private Button singleTypeButton;
	private Button rangeTypeButton;
	/**
	 * Both composites sit in codePointParentComp, whose StackLayout shows only the one set as
	 * topControl; the type radio buttons and initFields choose which.
	 */
	private Composite codePointRangeComp, codePointSingleComp;
	private Composite codePointParentComp;

	/**
	 * These fields mirror the widgets and are written by the listeners; getHostCharacterMapping
	 * and validatePageInput read them rather than the widget text.
	 */
	private String codePage;
	private int singleCodePoint;
	private int codePointFrom, codePointTo;
	StackLayout stackLayout;
	private boolean isSingleType;
	/**
	 * When true, createContents validates the prefilled values instead of simply disabling OK, and
	 * then clears the flag.
	 */
	private boolean inEditDialog;

	private Text substituteText;
	private Label fromLabel, toLabel;
	private Text substituteHexText;
	/**
	 * Null means no substitute has been given yet; getHostCharacterMapping returns null while it
	 * is.
	 */
	private Character substituteChar = null;
	/**
	 * Mappings that the current entry must not match, passed to HostCharacterUtil.isMappingExisted
	 * in validatePageInput; it stays null unless setUnexpectedMappingList is called.
	 */
	private List<HostCharacterMapping> unexpectedMappingList = null;

	protected final static int TEXT_FIELD_WIDTH = 100;

	/**
	 * Written by validatePageInput and getDecimalValue and read by updateStatus; currentMsg keeps
	 * the message of the last failing check only.
	 */
	private int currentStatus;
	private String currentMsg;

	public HostCharacterMappingDialog(Shell parentShell) {
		super(parentShell);
		// -1 means unset, so initFields leaves the code point fields empty and
		// getHostCharacterMapping returns null until values are entered.
		this.singleCodePoint = -1;
		this.codePointFrom = -1;
		this.codePointTo = -1;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The OK button exists only after super.createContents has built the button bar, so its
		// state is set here; in createDialogArea, getButton would return null and updateOKButton
		// would do nothing.
		Control contents = super.createContents(parent);
		// An edit starts with complete values, so they are validated and OK is enabled if they
		// pass; a new mapping starts with OK disabled.
		if (inEditDialog) {
			validatePageInput();
			updateStatus();
			inEditDialog = false;
		} else {
			updateOKButton(false);
		}
		return contents;
	}

	// Dialog page
	protected Control createDialogArea(Composite parent) {
		// Created first because the radio listeners and initFields switch its topControl between
		// the single and range composites.
		stackLayout = new StackLayout();
		Utilities.setHelp(parent, "hostChar_mapping_dialog");
		int nColumns = 2;
		initializeDialogUnits(parent);
		setTitle(LpexResources.message("preferences.host.char.dialog.title"));
		setMessage(LpexResources.message("preferences.host.char.dialog.description"), IMessageProvider.INFORMATION);
		getShell().setText(LpexResources.message("preferences.host.char.dialog.shell_title"));

		// Main container
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Code page
		Label codePageLabel = new Label(composite, SWT.NONE);
		codePageLabel.setText(LpexResources.message("preferences.mappingtable.hostCodePage"));
		codePageLabel.setFont(parent.getFont());

		// SWT.DROP_DOWN without SWT.READ_ONLY lets the user type a code page that is not in the
		// list; the modify listener picks up either kind of change.
		codePageCombo = new Combo(composite, SWT.DROP_DOWN);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = TEXT_FIELD_WIDTH;
		codePageCombo.setLayoutData(data);
		codePageCombo.setFont(parent.getFont());

		codePageCombo.setItems(HostCharacterUtil.getCodePageNames());

		// Type choice
		Label codePointTypeLabel = new Label(composite, SWT.NONE);
		codePointTypeLabel.setText(LpexResources.message("preferences.mappingtable.hostCodePointType"));
		codePointTypeLabel.setFont(parent.getFont());

		Composite typeComp = new Composite(composite, SWT.NONE);
		GridLayout typeLayout = new GridLayout();
		typeLayout.numColumns = 2;
		typeComp.setLayout(typeLayout);
		GridData typeData = new GridData(GridData.FILL_HORIZONTAL);
		typeData.widthHint = TEXT_FIELD_WIDTH;
		typeData.horizontalSpan = 1;
		typeComp.setLayoutData(typeData);

		singleTypeButton = new Button(typeComp, SWT.RADIO);
		singleTypeButton.setText(LpexResources.message("preferences.host.char.codePoint.single"));
		singleTypeButton.pack();

		rangeTypeButton = new Button(typeComp, SWT.RADIO);
		rangeTypeButton.setText(LpexResources.message("preferences.host.char.codePoint.range"));
		rangeTypeButton.pack();

		// Code point
		Label codePointLabel = new Label(composite, SWT.NONE);
		codePointLabel.setText(LpexResources.message("preferences.mappingtable.hostCodePoint"));
		codePointLabel.setFont(parent.getFont());

		codePointParentComp = new Composite(composite, SWT.NONE);
		codePointParentComp.setLayout(stackLayout);
		stackLayout.marginWidth = 0;

		// Code point range
		codePointRangeComp = new Composite(codePointParentComp, SWT.NONE);
		GridLayout rangeLayout = new GridLayout();
		// Five columns hold, in order, the from label, from text, to label, to text and the value
		// type label.
		rangeLayout.numColumns = 5;
		codePointRangeComp.setLayout(rangeLayout);
		GridData rangeData = new GridData(GridData.FILL_HORIZONTAL);
		rangeData.widthHint = TEXT_FIELD_WIDTH;
		rangeData.horizontalSpan = 0;
		codePointRangeComp.setLayoutData(rangeData);

		fromLabel = new Label(codePointRangeComp, SWT.NONE);
		fromLabel.setText(LpexResources.message("preferences.host.char.codePoint.from"));
		fromLabel.setFont(parent.getFont());
		codePointFromText = new Text(codePointRangeComp, SWT.BORDER);
		GridData codePointFromData = new GridData(GridData.FILL_HORIZONTAL);
		codePointFromData.widthHint = TEXT_FIELD_WIDTH;
		codePointFromText.setLayoutData(codePointFromData);
		codePointFromText.setFont(parent.getFont());

		toLabel = new Label(codePointRangeComp, SWT.NONE);
		toLabel.setText(LpexResources.message("preferences.host.char.codePoint.to"));
		toLabel.setFont(parent.getFont());
		codePointToText = new Text(codePointRangeComp, SWT.BORDER);
		GridData codePointToData = new GridData(GridData.FILL_HORIZONTAL);
		codePointToData.widthHint = TEXT_FIELD_WIDTH;
		codePointToText.setLayoutData(codePointFromData);
		codePointToText.setFont(parent.getFont());

		Label rangeValueTypeLabel = new Label(codePointRangeComp, SWT.NONE);
		rangeValueTypeLabel.setText(LpexResources.message("preferences.host.char.value.type"));
		rangeValueTypeLabel.setFont(parent.getFont());

		// Code point single
		codePointSingleComp = new Composite(codePointParentComp, SWT.NONE);
		// Reuses the main two-column layout, giving the single text and its value type label one
		// row.
		codePointSingleComp.setLayout(layout);

		codePointSingleText = new Text(codePointSingleComp, SWT.BORDER);
		codePointSingleText.setLayoutData(data);
		codePointSingleText.setFont(parent.getFont());

		Label singleValueTypeLabel = new Label(codePointSingleComp, SWT.NONE);
		singleValueTypeLabel.setText(LpexResources.message("preferences.host.char.value.type"));
		singleValueTypeLabel.setFont(parent.getFont());

		// Substitute
		Label substituteLabel = new Label(composite, SWT.NONE);
		substituteLabel.setText(LpexResources.message("preferences.mappingtable.substituteChar"));
		substituteLabel.setFont(parent.getFont());

		substituteText = new Text(composite, SWT.BORDER);
		GridData substituteData = new GridData(GridData.FILL_HORIZONTAL);
		substituteData.widthHint = TEXT_FIELD_WIDTH;
		substituteText.setLayoutData(substituteData);
		// The limit keeps the field to one character, which the substitute key listener relies on
		// when it reads charAt(0).
		substituteText.setTextLimit(1);
		substituteText.setFont(parent.getFont());

		Label substituteHexLabel = new Label(composite, SWT.NONE);
		substituteHexLabel.setText(LpexResources.message("preferences.mappingtable.substituteHex"));

		substituteHexLabel.setFont(parent.getFont());
		substituteHexText = new Text(composite, SWT.BORDER);
		GridData substituteHexData = new GridData(GridData.FILL_HORIZONTAL);
		substituteHexData.widthHint = TEXT_FIELD_WIDTH;
		substituteHexText.setLayoutData(substituteHexData);
		substituteHexText.setFont(parent.getFont());

		// Listeners are attached before initFields, which is why initFields detaches the combo
		// listener while it sets the code page.
		setupDialogFieldListener();

		// Single type is the default here, but initFields runs next and chooses the view from
		// isSingleType; for a new mapping that flag is still false, so the range view ends up
		// shown.
		singleTypeButton.setSelection(true);
		rangeTypeButton.setSelection(false);
		stackLayout.topControl = codePointSingleComp;
		codePointParentComp.layout();

		initFields();
		return composite;
	}

	public void initFields() {
		if (codePage != null) {
			// Detaching the listener keeps the programmatic setText from running validation and
			// status updates while the fields are being filled.
			codePageCombo.removeModifyListener(codePageComboModifyListener);
			codePageCombo.setText(codePage);
			codePageCombo.addModifyListener(codePageComboModifyListener);
		}

		// Range or single type
		if (isSingleType) {
			singleTypeButton.setSelection(true);
			rangeTypeButton.setSelection(false);
			stackLayout.topControl = codePointSingleComp;
			codePointParentComp.layout();
		} else {
			rangeTypeButton.setSelection(true);
			singleTypeButton.setSelection(false);
			stackLayout.topControl = codePointRangeComp;
			codePointParentComp.layout();
		}

		// Code points are stored as decimal ints; the decimal string is passed to
		// HostCharacterUtil.getHexString for display.
		if (singleCodePoint != -1)
			codePointSingleText.setText(HostCharacterUtil.getHexString(String.valueOf(singleCodePoint)));
		if (codePointFrom != -1)
			codePointFromText.setText(HostCharacterUtil.getHexString(String.valueOf(codePointFrom)));
		if (codePointTo != -1)
			codePointToText.setText(HostCharacterUtil.getHexString(String.valueOf(codePointTo)));
		if (substituteChar != null) {
			substituteText.setText(String.valueOf(substituteChar));
			substituteHexText.setText(HostCharacterUtil.getCharHexValue(substituteChar));
		}
	}

	public void init(HostCharacterMapping editMapping) {
		// Only the fields for the mapping's own type are copied; the other type's code points stay
		// -1, which the radio listeners use to decide whether to carry a value over.
		if (editMapping.isSingleType()) {
			singleCodePoint = editMapping.getSingleCodePoint();
			isSingleType = true;
		} else {
			codePointFrom = editMapping.getCodePointFrom();
			codePointTo = editMapping.getCodePointTo();
			isSingleType = false;
		}
		codePage = editMapping.getCodePage();
		substituteChar = editMapping.getSubstitute();
		updateOKButton(false);
	}

	/**
	 * Held in a field so that initFields can remove and re-add this same instance.
	 */
	private ModifyListener codePageComboModifyListener = new ModifyListener() {

		public void modifyText(ModifyEvent e) {
			String page = codePageCombo.getText();
			if (page != null) {
				codePage = page;
				validatePageInput();
				updateStatus();
			}
		}
	};

	public void setupDialogFieldListener() {
		codePageCombo.addModifyListener(codePageComboModifyListener);

		codePointSingleText.addKeyListener(new KeyListener() {
			// Runs on key release, so the text already includes the typed key. An empty field
			// leaves singleCodePoint unchanged, but validatePageInput still reports an error
			// because getDecimalValue fails on it. Example: "0x41" gives "65", so singleCodePoint
			// becomes 65.
			public void keyReleased(KeyEvent event) {
				String s = codePointSingleText.getText();
				isSingleType = true;
				if (s.trim().length() != 0) {
					String decimalValue = getDecimalValue(s);
					if (decimalValue != null) {
						singleCodePoint = Integer.parseInt(decimalValue);
					}
				}
				validatePageInput();
				updateStatus();
			}

			public void keyPressed(KeyEvent event) {
			}
		});

		codePointFromText.addKeyListener(new KeyListener() {
			// Typing in either range field switches the mode to range, so validation then checks
			// the range fields.
			public void keyReleased(KeyEvent event) {
				isSingleType = false;
				String s = codePointFromText.getText();
				if (s.trim().length() != 0) {
					String decimalValue = getDecimalValue(s);
					if (decimalValue != null) {
						codePointFrom = Integer.parseInt((getDecimalValue(decimalValue)));
					}
				}
				validatePageInput();
				updateStatus();
			}
			
			public void keyPressed(KeyEvent event) {
			}
		});

		codePointToText.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent event) {
				isSingleType = false;
				String s = codePointToText.getText();
				if (s.trim().length() != 0) {
					String decimalValue = getDecimalValue(s);
					if (decimalValue != null) {
						codePointTo = Integer.parseInt(getDecimalValue(decimalValue));
					}
				}
				validatePageInput();
				updateStatus();
			}
			
			public void keyPressed(KeyEvent event) {
			}
		});

		substituteText.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent event) {
				// Once the field holds exactly one character, it is stored and its hex form is
				// shown in the hex field. If the field is emptied, substituteChar keeps its old
				// value, but validatePageInput reports the empty field.
				String s = substituteText.getText();
				if (s.length() == 1) {
					substituteChar = substituteText.getText().charAt(0);
					substituteHexText.setText(HostCharacterUtil.getCharHexValue(substituteChar));
				}
				validatePageInput();
				updateStatus();
			}

			public void keyPressed(KeyEvent event) {
			}
		});

		substituteHexText.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent event) {
				// The value is accepted with or without a 0x prefix, in either case. Example:
				// "0x2A" becomes "2A", then 42, then '*'.
				String hexValue = substituteHexText.getText().trim().toUpperCase();
				if (hexValue.toUpperCase().startsWith("0X")) {
					hexValue = hexValue.substring(2).trim();
				}
				try {
					int charValue = Integer.parseInt(hexValue, 16);
					// The cast keeps only the low 16 bits, so 0x10041 becomes 0x0041.
					substituteChar = (char) charValue;
				} catch (Exception e) {
					currentStatus = IStatus.ERROR;
					currentMsg = LpexResources.message("preferences.host.char.dialog.display.hex.error");
				}
				// This writes the parsed character back so that both substitute fields agree. If
				// substituteChar is still null, the substitute field is left as it is.
				if (substituteChar != null)
					substituteText.setText(String.valueOf(substituteChar));
				validatePageInput();
				updateStatus();
			}
			
			public void keyPressed(KeyEvent event) {
			}
		});

		singleTypeButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				// If no single value exists yet, the range start carries over. Example: from 0x40
				// becomes single 0x40, and it is shown in the single field.
				isSingleType = true;
				if (singleCodePoint == -1 && codePointFrom != -1) {
					singleCodePoint = codePointFrom;
					codePointSingleText.setText(HostCharacterUtil.getHexString(String.valueOf(singleCodePoint)));
				}
				stackLayout.topControl = codePointSingleComp;
				codePointParentComp.layout();
				validatePageInput();
				updateStatus();
			}
		});

		rangeTypeButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				// This mirrors the single case: an existing single value becomes the range start
				// when no start has been given.
				isSingleType = false;
				if (codePointFrom == -1 && singleCodePoint != -1) {
					codePointFrom = singleCodePoint;
					codePointFromText.setText(HostCharacterUtil.getHexString(String.valueOf(codePointFrom)));
				}
				stackLayout.topControl = codePointRangeComp;
				codePointParentComp.layout();
				validatePageInput();
				updateStatus();
			}
		});
	}

	private void validatePageInput() {
		// Every check runs in turn, and each failure sets ERROR and overwrites currentMsg, so the
		// message shown comes from the last failing check. Example: with both the substitute and
		// the code page empty, the code page message is shown.
		currentStatus = IStatus.OK;
		if (substituteText.getText().length() < 1) {
			currentStatus = IStatus.ERROR;
			currentMsg = LpexResources.message("preferences.host.char.dialog.display.empty");
		}

		// Validate range type
		if (!isSingleType) {
			// A range is incomplete while either end is still -1.
			if (codePointTo == -1 || codePointFrom == -1) {
				currentStatus = IStatus.ERROR;
				currentMsg = LpexResources.message("preferences.host.char.dialog.code.point.range.Incomplete");
			}
		}

		// Validate code point
		String s;
		if (!isSingleType) {
			s = codePointFromText.getText();
			if (s != null) {
				// On a parse failure, getDecimalValue also sets the error status itself; the
				// explicit assignment below repeats it.
				s = getDecimalValue(s);
				if (s == null) {
					currentStatus = IStatus.ERROR;
					currentMsg = LpexResources.message("preferences.host.char.dialog.code.point.incorrect");
				}
			}

			s = codePointToText.getText();
			if (s != null) {
				s = getDecimalValue(s);
				if (s == null) {
					currentStatus = IStatus.ERROR;
					currentMsg = LpexResources.message("preferences.host.char.dialog.code.point.incorrect");
				}
			}

			if (codePointFrom != -1 && codePointTo != -1) {
				// The start must be strictly below the end. Example: 0x41 to 0x41 is rejected, and
				// such a one-point entry has to use single type.
				if (codePointTo <= codePointFrom) {
					currentStatus = IStatus.ERROR;
					currentMsg = LpexResources.message("preferences.host.char.dialog.code.point.range.unreasonable");
				}
			}
		}

		if (isSingleType) {
			s = getDecimalValue(codePointSingleText.getText());
			if (s == null) {
				currentStatus = IStatus.ERROR;
				currentMsg = LpexResources.message("preferences.host.char.dialog.code.point.incorrect");
			}
		}

		// The duplicate check uses the stored fields, not the widget text, and is skipped while
		// the mapping is incomplete, that is, while getHostCharacterMapping returns null.
		HostCharacterMapping currentMapping = getHostCharacterMapping();
		if (currentMapping != null && HostCharacterUtil.isMappingExisted(currentMapping, unexpectedMappingList)) {
			currentStatus = IStatus.ERROR;
			currentMsg = LpexResources.message("preferences.host.char.dialog.host_char_exists");
		}

		if (codePageCombo.getText() == null || codePageCombo.getText().trim().isEmpty()) {
			currentStatus = IStatus.ERROR;
			currentMsg = LpexResources.message("preferences.host.char.dialog.codepage.empty");
		}
	}

	private String getDecimalValue(String s) {
		// The result is the number as a decimal string, or null if it cannot be parsed. Text with
		// a 0x prefix (either case) is read as hex; anything else is read as decimal, so "41"
		// means 41, not 0x41. Text outside the int range, or empty text, fails the parse and sets
		// the error status as a side effect.
		if (s == null)
			return null;
		String hexValue = s.trim().toUpperCase();
		int numValue = 0;
		try {
			if (hexValue.toUpperCase().startsWith("0X")) {
				hexValue = hexValue.substring(2).trim();
				numValue = Integer.parseInt(hexValue, 16);
			} else {
				numValue = Integer.parseInt(hexValue);
			}
		} catch (Exception e) {
			currentStatus = IStatus.ERROR;
			currentMsg = LpexResources.message("preferences.host.char.dialog.code.point.incorrect");
			return null;
		}
		return String.valueOf(numValue);
	}

	protected void updateStatus() {
		// Any status other than ERROR is treated like OK: the description is shown and OK is
		// enabled.
		switch (currentStatus) {
		case IStatus.OK:
			setMessage(LpexResources.message("preferences.host.char.dialog.description"), IMessageProvider.INFORMATION);
			updateOKButton(true);
			break;
		case IStatus.ERROR:
			setMessage(currentMsg, IMessageProvider.ERROR);
			updateOKButton(false);
			break;
		default:
			setMessage(LpexResources.message("preferences.host.char.dialog.description"), IMessageProvider.INFORMATION);
			updateOKButton(true);
		}
	}

	public HostCharacterMapping getHostCharacterMapping() {
		// Null is returned whenever a value the current type needs is unset. Only the fields for
		// the current type are checked, so stale values of the other type do not matter.
		if (isSingleType) {
			if (codePage == null || singleCodePoint == -1 || substituteChar == null)
				return null;
			return new HostCharacterMapping(codePage, singleCodePoint, substituteChar.charValue());
		} else {
			if (codePage == null || codePointFrom == -1 || codePointTo == -1 || substituteChar == null)
				return null;
			return new HostCharacterMapping(codePage, codePointFrom, codePointTo, substituteChar.charValue());
		}
	}

	private void updateOKButton(boolean enable) {
		// getButton returns null before the button bar exists, for example when init runs before
		// the dialog opens, so the call is then skipped.
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null && !okButton.isDisposed())
			okButton.setEnabled(enable);
	}

	/**
	 * The list is only read, in validatePageInput, to reject an entry that matches one of its
	 * mappings.
	 */
	public void setUnexpectedMappingList(List<HostCharacterMapping> unexpectedMappingList) {
		this.unexpectedMappingList = unexpectedMappingList;
	}

	protected void setInEditDialog(boolean inEditDialog) {
		// Must be called before the dialog opens, so that createContents sees the flag and
		// validates the prefilled values.
		this.inEditDialog = true;
	}
}
