package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexMultiWindow;
import com.ibm.lpex.core.LpexView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * An example that does a host's part for Syncher: a shell with two views of a
 * file side by side, the second scrolled with the first.
 * "java com.ibm.lpex.samples.SyncherExample file".
 */
public class SyncherExample {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Syncher - " + args[0]);
        shell.setLayout(new FillLayout());
        shell.setSize(800, 500);
        LpexMultiWindow multiWindow = new LpexMultiWindow(shell, SWT.NONE);
        // Two views of the same file; main leads and sync follows it.
        LpexView main = new LpexView(args[0]);
        LpexView sync = new LpexView(args[0]);
        multiWindow.newWindow(main, SWT.NONE);
        multiWindow.newWindow(sync, SWT.NONE);
        // Installed after both views have their windows in multiWindow.
        Syncher.install(main, sync);
        shell.open();
        // Run after shell.open(), once the windows are on screen.
        LpexView.doGlobalCommand("screenShow");
        // Runs until the shell is closed, then disposes the display to free its system resources.
        while (!shell.isDisposed())
            if (!display.readAndDispatch())
                display.sleep();
        display.dispose();
    }
}
