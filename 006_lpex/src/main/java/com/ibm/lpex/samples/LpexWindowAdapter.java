package com.ibm.lpex.samples;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LpexWindowAdapter extends WindowAdapter {

	private final Lpex owner;
	
	LpexWindowAdapter(Lpex lpex) {
		owner = lpex;
	}
	
	// Terminate program.
	public void windowClosing(WindowEvent e) {
		// Closing the window goes through the quit action, so it takes the same path as f3 and the
		// quit command.
		// The editor runs on the SWT thread, so the action is handed to it.
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(() ->
			owner._lpexView.doAction(owner._lpexView.actionId("quit")));
	}

	// The frame is active: so is the SWT window it holds, which then gets every key.
	public void windowActivated(WindowEvent e) {
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> {
			if (owner._lpexWindow != null && !owner._lpexWindow.isDisposed())
				owner._lpexWindow.getShell().forceActive();
		});
	}

	public void windowClosed(WindowEvent e) {
		// The count is shared by all frames; the last one closed ends the program.
		Lpex._windowCount--;
		if (Lpex._windowCount == 0)
			System.exit(0);
	}
}
