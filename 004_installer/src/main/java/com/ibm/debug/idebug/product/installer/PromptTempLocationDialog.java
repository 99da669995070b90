/*
 * Shows a dialog where the user picks a directory and sees the filesystem holding it, that
 * filesystem's free space and the space required, with OK enabled only when the free space covers
 * the requirement. createDialogArea sets the titles and delegates to createDirectoryBrowseArea,
 * which builds the widgets, fills the combo with mount points through primeCombo, registers the
 * dialog as the combo's modify listener and runs update. update queries InstallerUnixUtilities for
 * the typed path, fills the labels, sets the error message and the OK state, and remembers the
 * path. It runs again when the button bar is built and on every text change, and getDirectory
 * hands out the last path it saw.
 */
package com.ibm.debug.idebug.product.installer;

import java.io.File;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PromptTempLocationDialog extends TitleAreaDialog
    implements ModifyListener
{
    /**
     * Appended to both the available and required figures, so the two are shown with the same
     * unit.
     */
    private static final String  KB = " KB";

    private String  defaultLocation = null;
    /**
     * Compared directly with the filesystem record's free-space field, so it must be in that
     * field's unit.
     */
    private long    requiredSpace = 0;

    private Composite composite = null;
    private Combo    directoryCombo = null;
    private Label    filesystemLabel = null;
    private Label    availableSpaceLabel = null;
    private Label    requiredSpaceLabel = null;
    private File     directory = null;

    /**
     * Guards primeCombo, update and getDirectory so none of them touches widgets, or reports a
     * path, before the dialog area exists.
     */
    private boolean  compositeCreated = false;


    public PromptTempLocationDialog(Shell parentShell, String defaultLocation, long requiredSpace)
    {
        super(parentShell);

        // Both a null location and a negative size raise NullPointerException.
        if ((defaultLocation == null) || (requiredSpace < 0))
            throw new NullPointerException();

        this.defaultLocation = defaultLocation;
        this.requiredSpace = requiredSpace;
    }

    protected Control createDialogArea(Composite parent)
    {
        setTitle(Messages.getString("PromptTempLocationDialog.0")); //$NON-NLS-1$
        setMessage(Messages.getString("PromptTempLocationDialog.1"), IMessageProvider.INFORMATION); //$NON-NLS-1$

        IProduct product = Platform.getProduct();
        String title = (product != null)? product.getName() : null;
        if (title != null)
            getShell().setText(product.getName());

        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayout(new GridLayout(1, true));

        createDirectoryBrowseArea(composite);

        Dialog.applyDialogFont(composite);

        return composite;
    }

    protected Control createDirectoryBrowseArea(Composite parent)
    {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Three columns hold the directory label, the combo and the browse button; the info group
        // below spans all three.
        composite.setLayout(new GridLayout(3,false));

        Label directoryLabel = new Label(composite, SWT.NONE);
        directoryLabel.setText(Messages.getString("PromptTempLocationDialog.2")); //$NON-NLS-1$

        directoryCombo = new Combo(composite, SWT.BORDER);
        directoryCombo.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, true, false));

        // Made with the dialog's createButton so a click on it still goes through buttonPressed,
        // where OPEN_ID is handled.
        createButton(composite, IDialogConstants.OPEN_ID, Messages.getString("PromptTempLocationDialog.3"), false); //$NON-NLS-1$

        Group filesystemInfoGroup = new Group(composite, SWT.NONE);
        filesystemInfoGroup.setText(Messages.getString("PromptTempLocationDialog.4")); //$NON-NLS-1$
        filesystemInfoGroup.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, true, 3, 1));

        // Three equal columns: the three header labels fill the first row and the three value
        // labels below fill the second, so each value sits under its heading.
        filesystemInfoGroup.setLayout(new GridLayout(3,true));

        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);

        Label label = new Label(filesystemInfoGroup, SWT.NONE);
        label.setText(Messages.getString("PromptTempLocationDialog.5")); //$NON-NLS-1$
        label.setLayoutData(gridData);

        label = new Label(filesystemInfoGroup, SWT.NONE);
        label.setText(Messages.getString("PromptTempLocationDialog.6")); //$NON-NLS-1$
        label.setLayoutData(gridData);

        label = new Label(filesystemInfoGroup, SWT.NONE);
        label.setText(Messages.getString("PromptTempLocationDialog.7")); //$NON-NLS-1$
        label.setLayoutData(gridData);

        filesystemLabel = new Label(filesystemInfoGroup, SWT.NONE);
        filesystemLabel.setLayoutData(gridData);

        availableSpaceLabel = new Label(filesystemInfoGroup, SWT.NONE);
        availableSpaceLabel.setLayoutData(gridData);

        requiredSpaceLabel = new Label(filesystemInfoGroup, SWT.NONE);
        requiredSpaceLabel.setLayoutData(gridData);

        compositeCreated = true;

        // The listener is added only after priming, and update() is then called once by hand so
        // the labels reflect the default path; the OK button is set once the button bar is built.
        primeCombo();

        directoryCombo.addModifyListener(this);

        update();

        return composite;
    }

    protected void primeCombo()
    {
        if (!compositeCreated)
            return;

        // Results arrive as a flat array of six-entry records: index 0 is the filesystem name, 3
        // the free space and 5 the mount point.
        String[] fsInfo = InstallerUnixUtilities.getFileSystemInfo(new File(new String())); // Get all filesystems

        if ((fsInfo == null) || (fsInfo.length == 0))
            return;

        // If the length is not a multiple of six the records cannot be split, so the combo stays
        // empty and the default location is not set either.
        if ((fsInfo.length%6) != 0)
            return;

        // With 12 entries, i takes the values 5 and 11, reading the mount point of each of the two
        // records.
        for (int i = 5; i < fsInfo.length; i+=6)
        {
            String mountPoint = fsInfo[i];

            if (mountPoint != null)       // The combo box rejects null items
                directoryCombo.add(mountPoint);
        }

        // Set before the modify listener is attached, so this does not trigger update.
        directoryCombo.setText(defaultLocation);
    }

    protected void update()
    {
        if (!compositeCreated)
            return;

        File path = new File(directoryCombo.getText());
        // Kept for getDirectory, which is called after the dialog has closed and the combo is gone.
        directory = path;

        boolean valid = true;
        long availableSpace = 0;

        String[] fsInfo = InstallerUnixUtilities.getFileSystemInfo(path); // Get single filesystem

        // Only the first record is read, even if several are returned.
        if ((fsInfo != null) && (fsInfo.length != 0) && ((fsInfo.length%6) == 0))
        {
            filesystemLabel.setText(fsInfo[0]);

            try
            {
                // For example, free space "2048" with requiredSpace 4096 fails the check below and
                // disables OK, while requiredSpace 1024 passes.
                availableSpace = Long.valueOf(fsInfo[3]).longValue();
                availableSpaceLabel.setText(fsInfo[3] + KB);
            }
            catch (NumberFormatException ex)
            {
                availableSpaceLabel.setText(Messages.getString("PromptTempLocationDialog.8")); //$NON-NLS-1$
                availableSpace = 0;

                setErrorMessage(Messages.getString("PromptTempLocationDialog.10")); //$NON-NLS-1$
                valid = false;
            }

            requiredSpaceLabel.setText(String.valueOf(requiredSpace) + KB);

            // The valid test keeps the parse-error message from being replaced by the space
            // message.
            if (valid && (requiredSpace > availableSpace))
            {
                setErrorMessage(Messages.getString("PromptTempLocationDialog.11")); //$NON-NLS-1$
                valid = false;
            }
        }
        else
        {
            filesystemLabel.setText(Messages.getString("PromptTempLocationDialog.8")); //$NON-NLS-1$
            availableSpaceLabel.setText(Messages.getString("PromptTempLocationDialog.8")); //$NON-NLS-1$
            availableSpace = 0;
            requiredSpaceLabel.setText(String.valueOf(requiredSpace) + KB);

            setErrorMessage(Messages.getString("PromptTempLocationDialog.9")); //$NON-NLS-1$

            valid = false;
        }

        if (!valid)
        {
            // Invalid input turns the required figure red; the valid branch clears the error and
            // restores the default colour.
            requiredSpaceLabel.setForeground(requiredSpaceLabel.getDisplay().getSystemColor(SWT.COLOR_RED));

            // During the first call from createDirectoryBrowseArea the button bar is not built
            // yet, so getButton returns null and OK is left alone until the later call.
            Button ok = getButton(IDialogConstants.OK_ID);
            if (ok != null)
                ok.setEnabled(false);
        }
        else
        {
            setErrorMessage(null);

            requiredSpaceLabel.setForeground(null);

            Button ok = getButton(IDialogConstants.OK_ID);
            if (ok != null)
                ok.setEnabled(true);
        }
    }

    /**
     * Returns the path from the last update, whether or not it passed validation, or null if the
     * dialog area was never created.
     */
    public File getDirectory()
    {
        if (!compositeCreated)
            return null;

        return directory;
    }


    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);

        // Runs the check again now that the OK button exists, so its enabled state matches the
        // current path.
        update();
    }

    protected void buttonPressed(int buttonId)
    {
        if (buttonId == IDialogConstants.OPEN_ID)
        {
            DirectoryDialog dialog = new DirectoryDialog(getShell());
            dialog.setText(Messages.getString("PromptTempLocationDialog.12")); //$NON-NLS-1$
            dialog.setMessage(Messages.getString("PromptTempLocationDialog.13")); //$NON-NLS-1$
            // The browser opens at the current text; cancelling returns null and the combo keeps
            // its text, while a choice sets the text and so triggers update.
            dialog.setFilterPath(directoryCombo.getText());

            String dir = dialog.open();
            if (dir != null)
                directoryCombo.setText(dir);
        }
        else
            super.buttonPressed(buttonId);
    }

    public void modifyText(ModifyEvent e)
    {
        // Fires on typing, on picking a mount point from the list, and on text set from the browse
        // button.
        update();
    }
}
