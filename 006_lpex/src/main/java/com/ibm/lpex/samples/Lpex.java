package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewListener;
import com.ibm.lpex.core.LpexWindow;

import java.awt.Canvas;
import java.awt.Rectangle;

import javax.swing.JFrame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/*
 * This is a basic AWT LPEX-editor.
 * 
 * It has an open command and an openView action on the ctrl-o key.
 * It has a quit command and a quit action on the f3 key.
 * It displays the document name in the title bar.
 * It shows a message when a readonly document is being altered.
 *
 */

public class Lpex extends JFrame {

	/**
	 * Count of open frames across all instances; the process exits when it drops back to zero.
	 */
	static int _windowCount = 0;
	LpexView _lpexView;
	LpexWindow _lpexWindow;

	/*
	 * Start an AWT Lpex from command line: java
	 * com.ibm.lpex.samples.Lpex filename
	 */
	public static void main(String args[]) {
		String fileName = null;
		if (args.length > 0) {
			fileName = args[0];
		}
		// AWT embeds the SWT window of each frame's canvas (XEmbed on X)
		System.setProperty("sun.awt.xembedserver", "true");
		Display display = new Display();
		new Lpex(fileName, new Rectangle(100, 100, 640, 500));
		while (_windowCount > 0)
			if (!display.readAndDispatch())
				display.sleep();
	}

	/*
	 * Constructs a window which holds an Lpex document in an LpexWindow
	 * component. The Lpex document is stored in an LpexView object, which is
	 * displayed by the window. Use one or more LpexView and LpexWindow
	 * objects to construct Lpex applications.
	 */
	public Lpex(String fullName, Rectangle rectangle)
	{
		// Counted before anything can fail, and balanced by the decrement in windowClosed.
		_windowCount++;
		addWindowListener(new LpexWindowAdapter(this));
	    	
		_lpexView = new LpexView(fullName);

		// Set application specific title, for example: AWT Lpex - foo.java
		String title = _lpexView.query("name");
		if (title == null) {		    
		    // A view with no name, as with a null file name, is titled by its document id.
		    title = "Untitled Document "+_lpexView.query("documentId");
		}
		setTitle("AWT Lpex - " + title);
		// Defines this sample's commands and keys at construction; the listener below repeats this
		// whenever the profile is updated, since an update would otherwise drop them.
		updateProfile(_lpexView);
				
		// Catch Title changes to keep dynamically track document name.
		LpexViewListener lvl = 
			new LpexViewListener() {
			public void showing(LpexView lpexView) {
			}
			public void shown(LpexView lpexView) {
			}
			// Returning false lets the save go ahead; the same holds for renaming.
			public boolean saving(LpexView lpexView) {
				return false;
			}
			public void saved(LpexView lpexView) {
			}
			public boolean renaming(LpexView lpexView) {
				return false;
			}
			public void renamed(LpexView lpexView) {
                // Reads from _lpexView, not the parameter; the two are the same since the listener
                // is only added to _lpexView. The title prefix here differs from the one set at
                // construction.
                String title = _lpexView.query("name");
                if (title == null) {
                    title = "Untitled Document "+_lpexView.query("documentId");
                }
			    setTitle("Lpex - " + title);
			}

			public void readonly(LpexView lpexView) {
			    lpexView.doCommand("set messageText The document is readonly!");
			}
			
			// Qualified with Lpex.this because this listener method has the same name as the outer
			// method.
			public void updateProfile(LpexView lpexView) {
			   Lpex.this.updateProfile(lpexView);
			}
			
			public void disposed(LpexView lpexView) {
				// The lpexView is disposed, not the window!
			}
		};
		// add the defined listener to the document.
		_lpexView.addLpexViewListener(lvl);

		// The SWT window is held by a canvas of the frame, shown first so that it has a native window.
		Canvas canvas = new Canvas();
		getContentPane().add(canvas);
		setBounds(rectangle);
		show();
		Shell shell = SWT_AWT.new_Shell(Display.getDefault(), canvas);
		shell.setLayout(new FillLayout());
		_lpexWindow = new LpexWindow(shell, SWT.NONE);
		shell.layout();
		// The view is tied to its window before screenShow, so the global command has a window to
		// draw in.
		_lpexView.setWindow(_lpexWindow);

        // Show the document.
		LpexView.doGlobalCommand("screenShow");

		// Focus goes to the text window so keystrokes reach the editor at once.
		_lpexWindow.textWindow().setFocus();
	}

	/*
	 * Defines this sample's commands, actions and keys in the given view.
	 * Called on construction and when the view's profile is updated.
	 */
	void updateProfile(LpexView v)
	{
		// ''open'' command

		v.defineCommand("open", new LpexCommand() {
			public boolean doCommand(LpexView v, String parms) {
				// Each new window is offset 20 pixels right and down from this one, e.g. (100,100)
				// opens at (120,120).
				Rectangle r = getBounds();
				r.x += 20;
				r.y += 20;
				// A blank or all-space parameter is made null, so "open" with no file name opens
				// an untitled document.
				if (parms != null && parms.trim().length() == 0)
				    parms = null;
				new Lpex(parms, r);
				return true;
			}
		});

		// ''quit'' command

		v.defineCommand("quit", new LpexCommand() {
			public boolean doCommand(LpexView v, String parms) {
				// The view and the SWT window it is shown in are disposed before the frame; disposing
				// the frame fires windowClosed, which lowers the window count.
				v.dispose();
				_lpexWindow.getShell().dispose();
				Lpex.this.dispose();
				return true;
			}
		});
	
		// ''openView'' action, opens the document in a new window
		v.defineAction("openView", new LpexAction() {
			public void doAction(LpexView v) {
				Rectangle r = getBounds();
				r.x += 20;
				r.y += 20;
				// The new window opens the same file by name as a separate view; for an unnamed
				// document the name is null and an untitled one opens.
				new Lpex(v.query("name"), r);
			}
			public boolean available(LpexView v) {
				return true;
			}
		});	
		v.defineAction("quit", new LpexAction() {
			public void doAction(LpexView v) {
				v.doCommand("quit");
			}
			public boolean available(LpexView v) {
				return true;
			}
		});			
		// print the document name, parser and parser language to standard output
		v.defineCommand("info", new LpexCommand() {
			public boolean doCommand(LpexView v, String parms) {
				// display the document's name

				String title = v.query("name");
				if (title == null) {		    
					title = "Untitled Document "+v.query("documentId");
				}
				System.out.println("\n*** INFO ***");				
				System.out.println(" - File name: " + title);
				System.out.println("   Document: " + v.query("documentId"));
				
				// display the parser being used

				LpexParser parser = v.parser();

				if (parser == null) {
					System.out.println("No parser active...");
					return true;
				}

				System.out.println(" - Parser: " + parser.getClass().getName());
				
				// issue message if parser doesn't extend LpexCommonParser

				Class lpexCommonParserClass = LpexCommonParser.class;
				if (!lpexCommonParserClass.isAssignableFrom(parser.getClass())) {
					System.out.println("Parser doesn't extend LpexCommonParser...");
					return true;
				}

				// display the parse language being used

				String language = ((LpexCommonParser) parser).getLanguage();

				if (language != null) {
					System.out.println(" - Language:  " + language);
				}

				return true;
			}
		});
		// toggle token highlight on/off for the language being parsed
		v.defineCommand("th", new LpexCommand() {
			public boolean doCommand(LpexView v, String parms) {
				// display the parser being used

				LpexParser parser = v.parser();

				if (parser == null) {
					System.out.println("No parser active...");
					return true;
				}

				Class lpexCommonParserClass = LpexCommonParser.class;
				if (!lpexCommonParserClass.isAssignableFrom(parser.getClass())) {
					System.out.println("Parser doesn't extend LpexCommonParser...");
					return true;
				}

				// display the parse language being used

				String language = ((LpexCommonParser) parser).getLanguage();

				if (language != null) {
					System.out.println("th - Language: " + language);
				}

				// get current setting, display it, toggle it, and display that

				String tokenHighlight = ((LpexCommonParser) parser).getProperty(
						"tokenHighlight");
				System.out.print("     Previous token highlight setting = " + tokenHighlight + ", now turned ");
				// Only an exact "off" turns highlighting on; null or any other value turns it off.
				String newSetting = tokenHighlight != null && tokenHighlight.equals("off") ? "on" : "off";
				System.out.println(newSetting + "...");
				((LpexCommonParser) parser).setProperty("tokenHighlight",newSetting);
				
				// have the profile updated so changes will take effect
				v.doDefaultCommand("updateProfile all");

				return true;
			}
		});
		
		
		// bind ctrl-o to openView and f3 to quit when no base profile or
		// the lpex base profile is in use
		String baseProfile = v.query("baseProfile");
		// Keys are bound only under the lpex base profile or none, so other base profiles keep
		// their own ctrl-o and f3.
		if (baseProfile == null || "lpex".equals(baseProfile)) {
			v.doDefaultCommand("set keyAction.c-o.t.p.c openView");
			v.doDefaultCommand("set keyAction.f3.t.p.c quit");
		}
	}
}
