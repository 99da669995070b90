/*
 * A title-area dialog for entering one whitespace-to-substitute mapping through four linked
 * fields: a combo of whitespace names, the whitespace hex code, the substitute character and the
 * substitute hex code. Key and modify listeners keep each name or character field in step with its
 * hex field. They then call validatePageInput, which derives originalChar and substituteChar from
 * the hex fields and records a status, and updateStatus, which shows the message and enables or
 * disables OK. The caller sets the existing mappings, may seed values with init, opens the dialog,
 * and reads the result with getWhitespaceCharacterMapping.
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
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WhitespaceCharacterMappingDialog extends TitleAreaDialog {
    private Combo whitespaceCombo;
    private Text whitespaceHexText;
    private Text substituteText;
    private Text substituteHexText;
    
    /**
     * The current characters behind the fields; null until init seeds them or the user enters a
     * value, and validation always re-derives them from the hex fields.
     */
    private Character originalChar = null;
    private Character substituteChar = null;
    
    /**
     * Mappings whose original character may not be chosen again; validatePageInput loops over it,
     * so it must be set before any input is validated.
     */
    private List<WhitespaceCharacterMapping> unexpectedMappingList = null;
    
    protected static final int TEXT_FIELD_WIDTH = 100;

    /**
     * Result of the last validatePageInput call, read by updateStatus; currentMsg only matters
     * when the status is ERROR.
     */
    private int currentStatus;
    private String currentMsg;
    
    /**
     * When set, createContents validates the seeded values at once and then clears the flag, so it
     * applies only to the first build.
     */
    private boolean inEditDialog;

    private static final String OK_MSG = LpexResources.message("preferences.whitespace.dialog.description");
    
    public WhitespaceCharacterMappingDialog(Shell parent) {
        super(parent);
    }
    
    /**
     * Runs after createDialogArea and after the button bar exists, so the OK button can be
     * switched here; without the edit flag, OK starts disabled until a field change passes
     * validation.
     */
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        
        // In the edit window, there are some initial values, 
        // so we should validate these values and set OK button.
        if (inEditDialog) {
            validatePageInput();
            updateStatus();
            inEditDialog = false;
        } else {
            updateOKButton(false);
        }
        return contents;
    }

    protected Control createDialogArea(Composite parent) {
        Utilities.setHelp(parent, "whitespace_mapping_dialog");

        int nColumns = 2;
        initializeDialogUnits(parent);
        setTitle(LpexResources.message("preferences.whitespace.dialog.title"));
        
        setMessage(OK_MSG, IMessageProvider.INFORMATION);
        getShell().setText(LpexResources.message("preferences.whitespace.dialog.shell_title"));
        
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = nColumns;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label whitespaceLabel = new Label(composite, SWT.NONE);
        whitespaceLabel.setText(LpexResources.message("preferences.mappingtable.whitespace"));
        whitespaceLabel.setFont(parent.getFont());
        
        whitespaceCombo = new Combo(composite, SWT.DROP_DOWN);
        GridData whitespaceData = new GridData(GridData.FILL_HORIZONTAL);
        whitespaceData.widthHint = TEXT_FIELD_WIDTH;
        whitespaceCombo.setLayoutData(whitespaceData);
        whitespaceCombo.setFont(parent.getFont());
        // The combo is SWT.DROP_DOWN, so the user may also type into it; typed text that matches
        // no name leaves originalChar unchanged.
        whitespaceCombo.setItems(WhitespaceCharacterUtil.getWhitespaceCharacterNames());
        
        Label whitespaceHexLabel = new Label(composite, SWT.NONE);
        whitespaceHexLabel.setText(LpexResources.message("preferences.mappingtable.whitespaceHex"));
        whitespaceHexLabel.setFont(parent.getFont());
        whitespaceHexText = new Text(composite, SWT.BORDER);
        GridData whitespaceHexData = new GridData(GridData.FILL_HORIZONTAL);
        whitespaceHexData.widthHint = TEXT_FIELD_WIDTH;
        whitespaceHexText.setLayoutData(whitespaceHexData);
        whitespaceHexText.setFont(parent.getFont());
        
        Label substituteLabel = new Label(composite, SWT.NONE);
        substituteLabel.setText(LpexResources.message("preferences.mappingtable.substituteChar"));
        substituteLabel.setFont(parent.getFont());
        substituteText = new Text(composite, SWT.BORDER);
        GridData substituteData = new GridData(GridData.FILL_HORIZONTAL);
        substituteData.widthHint = TEXT_FIELD_WIDTH;
        substituteText.setLayoutData(substituteData);
        // Limits typing to one character, matching the single-character check in the substitute
        // key listener.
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
        
        // Listeners are added before initFields, which is why initFields detaches the combo
        // listener while it sets the combo text.
        setupDialogFieldListener();
        initFields();
        
        return composite;
    }
    

    /**
     * Initialize the value of the fields
     */
    public void initFields() {
        // Setting the combo text would otherwise fire the modify listener, which rewrites the hex
        // field and runs validation before the substitute fields are filled.
        if (originalChar != null) {
            whitespaceCombo.removeModifyListener(whitesapceComboModifyListener);
            whitespaceCombo.setText(WhitespaceCharacterUtil.getWhitespaceName(originalChar));
            whitespaceHexText.setText(WhitespaceCharacterUtil.getCharHexValue(originalChar));
            whitespaceCombo.addModifyListener(whitesapceComboModifyListener);
        }
        
        if (substituteChar != null) {
            substituteText.setText(String.valueOf(substituteChar));
            substituteHexText.setText(WhitespaceCharacterUtil.getCharHexValue(substituteChar));
        }
    }

    /**
     * Init the original char and substitute char.
     * It used for editing the mapping which is already in the preference.
     * @param mapping
     */
    public void init(WhitespaceCharacterMapping mapping) {
        // Only stores the values; initFields copies them into the fields when the dialog area is
        // created, so this must be called before open.
        this.originalChar = mapping.getOriginal();
        this.substituteChar = mapping.getSubstitute();
    }
    
    /**
     * Modify listener for whitespaceCombo
     */
    private ModifyListener whitesapceComboModifyListener = new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
            // Names that match no known whitespace character are ignored, so partly typed text
            // keeps the previous character and hex value.
            Character whitespaceChar = WhitespaceCharacterUtil.getWhitespaceCharacterByName(whitespaceCombo.getText());
            if ( whitespaceChar != null) {
                originalChar = whitespaceChar;
                whitespaceHexText.setText(WhitespaceCharacterUtil.getCharHexValue(whitespaceChar));
                validatePageInput();
                updateStatus();
            }
            
        }
    };
    
    /**
     * Setup all modify/key listeners of the dialog's text boxes.
     */
    public void setupDialogFieldListener() {
        
        // add modify listener
        whitespaceCombo.addModifyListener(whitesapceComboModifyListener);
        
        whitespaceHexText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Validation parses the hex text into originalChar first; the combo then shows
                // that character's name, with its listener detached so the combo change does not
                // write back into the hex field being typed in.
                validatePageInput();
                whitespaceCombo.removeModifyListener(whitesapceComboModifyListener);
                String charName = WhitespaceCharacterUtil.getWhitespaceName(originalChar);
                // A code with no known name leaves the combo text as it was.
                if (charName != null) {
                    whitespaceCombo.setText(charName);
                }
                whitespaceCombo.addModifyListener(whitesapceComboModifyListener);
                updateStatus();
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        
        substituteText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent e) {
                String text = substituteText.getText();
                // The hex field is updated only for exactly one character; an empty field leaves
                // substituteChar unchanged and validation reports it as empty.
                if (text.length() == 1) {
                    substituteChar = substituteText.getText().charAt(0);
                    substituteHexText.setText(WhitespaceCharacterUtil.getCharHexValue(substituteChar));
                }
                validatePageInput();
                updateStatus();
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
            
        });
        
        substituteHexText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent e) {
                validatePageInput();
                // Validation re-derives substituteChar from the hex text and the character field
                // is then rewritten from it, so text that does not parse shows the previous
                // substituteChar again.
                substituteText.setText(String.valueOf(substituteChar));
                updateStatus();
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
            
        });
    }
    

    /**
     * Checks whether the dialog input is correctly specified
     */
    private void validatePageInput() {
        // Each check below can overwrite the status and message, so when several fail, the message
        // of the last failing check is shown; the status never returns to OK within one call.
        currentStatus = IStatus.OK;
        
        // First check the whitespace character input box.
        String hexValue = whitespaceHexText.getText().trim().toUpperCase();
        // An optional 0x prefix is accepted in either case, with spaces allowed around the digits,
        // e.g. " 0x 2003 " becomes "2003", which parses to 8195.
        if (hexValue.startsWith("0X")) {
            hexValue = hexValue.substring(2).trim();
        }
        
        try {
            int value = Integer.parseInt(hexValue, 16);
            // The int is narrowed to a char, keeping only the low 16 bits, e.g. hex 12020 (73760)
            // becomes the character with code 0x2020.
            originalChar = (char) value;
            String charName = WhitespaceCharacterUtil.getWhitespaceName(originalChar);
            // A code is accepted only if it has a known whitespace name and is not already the
            // original character of a listed mapping.
            if (charName != null) {
                for(WhitespaceCharacterMapping mapping : unexpectedMappingList) {
                    if ( mapping.getOriginal() == originalChar.charValue()) {
                        currentStatus = IStatus.ERROR;
                        currentMsg = LpexResources.message("preferences.whitespace.dialog.whitespace_exists");
                    }
                }
            } else {
                currentStatus = IStatus.ERROR;
                currentMsg = LpexResources.message("preferences.whitespace.dialog.whitespace.hex.unknown");
            }
        } catch (Exception exception) {
            // Any exception in the block above, including a parse failure on empty or non-hex
            // text, is reported with the whitespace hex error message.
            currentStatus = IStatus.ERROR;
            currentMsg = LpexResources.message("preferences.whitespace.dialog.whitespace.hex.error");
        }
        
        // Second check the display text box
        if (substituteText.getText().length() < 1) {
            // Only emptiness is checked here; the substitute used for the result comes from the
            // hex field parsed next.
            currentStatus = IStatus.ERROR;
            currentMsg = LpexResources.message("preferences.whitespace.dialog.display.empty");
        }
        
        // Third check the hex box of display text box
        hexValue = substituteHexText.getText().trim().toUpperCase();
        if (hexValue.startsWith("0X")) {
            hexValue = hexValue.substring(2).trim();
        }
        
        try {
            int value = Integer.parseInt(hexValue, 16);
            // Only a parse failure is an error here; any parsed code is accepted as the substitute
            // after narrowing to a char.
            substituteChar = (char) value;
        } catch (Exception exception) {
            currentStatus = IStatus.ERROR;
            currentMsg = LpexResources.message("preferences.whitespace.dialog.display.hex.error");
        }
    }

    /**
     * Maps the last validation result to the title-area message and the OK button; any status
     * other than ERROR is treated like OK.
     */
    protected void updateStatus() {
        switch (currentStatus) {
            case IStatus.OK:
                // Msg ok - ensure buttons are enabled and msg is set back to default.
                setMessage(OK_MSG,IMessageProvider.INFORMATION);
                updateOKButton(true);
                break;
            case IStatus.ERROR:
                setMessage(currentMsg, IMessageProvider.ERROR);
                updateOKButton(false);
                break;
            default:
                setMessage(OK_MSG,IMessageProvider.INFORMATION);
                updateOKButton(true);
                break;
        }
    }

    /**
     * Get the new set mapping.
     * @return the mapping of the current original and substitute characters
     */
    public WhitespaceCharacterMapping getWhitespaceCharacterMapping() {
        // Unboxing needs both characters to be non-null; a validation that ends in OK has set both
        // from their parsed hex fields.
        return new WhitespaceCharacterMapping(originalChar, substituteChar);
    }
    
    /**
     * Enable or disable the OK button.
     * @param enable
     */
    private void updateOKButton(boolean enable) {
        // getButton can return null before the button bar exists, and the button may already be
        // disposed; in either case nothing happens.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null && !okButton.isDisposed()) {
            okButton.setEnabled(enable);
        }
    }

    /**
     * Set the existing mapping list into dialog. It will prevent user using the
     * mapping which is already exists.
     * @param unexpectedMappingList - List of the existing mappings.
     */
    public void setUnexpectedMappingList(List<WhitespaceCharacterMapping> unexpectedMappingList) {
        // The list is stored as given, not copied; the preference page passes in a copy of its
        // mappings.
        this.unexpectedMappingList = unexpectedMappingList;
    }

    /**
     * If the dialog is used by the edit window. 
     * @param inEditDialog
     */
    protected void setInEditDialog(boolean inEditDialog) {
        // Must be set before open to take effect, since createContents reads the flag and then
        // clears it.
        this.inEditDialog = inEditDialog;
    }
}
