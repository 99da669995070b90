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
		owner._lpexView.doAction(owner._lpexView.actionId("quit"));
	}

	public void windowClosed(WindowEvent e) {
		// The count is shared by all frames; the last one closed ends the program.
		Lpex._windowCount--;
		if (Lpex._windowCount == 0)
			System.exit(0);
	}
}
