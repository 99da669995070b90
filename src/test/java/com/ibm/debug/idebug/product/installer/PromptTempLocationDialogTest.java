/*
 * Opens the temp-location dialog on "/tmp" with a required size in KB. Once the dialog's contents
 * are built, a queued task records its error message and presses the given button, so open()
 * returns without a user. The caller gets three strings back: the error message seen, the return
 * code of open(), and the directory the dialog kept.
 */
package com.ibm.debug.idebug.product.installer;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class PromptTempLocationDialogTest {

	/** Opens the dialog, notes its error message and OK button, then presses the button. */
	private static String[] open(long requiredKB, int button) throws Exception {
		InstallHandlersTest.commands("root");
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		String[] seen = new String[3];
		PromptTempLocationDialog dialog = new PromptTempLocationDialog(shell, "/tmp", requiredKB) {
			@Override
			protected Control createContents(Composite parent) {
				Control contents = super.createContents(parent);
				// asyncExec runs only once open() is in its event loop, after the contents, and so
				// any error message, exist.
				display.asyncExec(() -> {
					seen[0] = getErrorMessage();
					buttonPressed(button);
				});
				return contents;
			}
		};
		// String.valueOf makes a null directory or message the text "null" instead of failing.
		seen[1] = String.valueOf(dialog.open());
		seen[2] = String.valueOf(dialog.getDirectory());
		shell.dispose();
		return seen;
	}

	@Test
	public void chosenDirectoryIsKeptAfterOk() throws Exception {
		String[] seen = open(1, IDialogConstants.OK_ID);
		assertNull(seen[0]);
		assertEquals(String.valueOf(Window.OK), seen[1]);
		assertEquals(new File("/tmp").getPath(), seen[2]);
	}

	@Test
	public void tooLittleSpaceIsReportedAndCancelIsSeen() throws Exception {
		// No file system has this many KB free, so the dialog shows its not-enough-space message.
		String[] seen = open(Long.MAX_VALUE / 2, IDialogConstants.CANCEL_ID);
		assertEquals(Messages.getString("PromptTempLocationDialog.11"), seen[0]);
		assertEquals(String.valueOf(Window.CANCEL), seen[1]);
	}
}
