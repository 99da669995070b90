package com.ibm.lpex.core;

import java.io.File;
import javax.swing.UIManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.internal.BidiUtil;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Utilities of the editor that reach outside it: the platform, its dialogs and
 * look-and-feel.
 */
public final class LpexUtilities {

    private LpexUtilities() {}

    // the editor's version, from its jar's manifest; empty when it runs from classes
    static String getVersion() {
        String version = LpexUtilities.class.getPackage().getImplementationVersion();
        return version != null ? version : "";
    }

    // the toolkit the editor runs on: 0 for AWT/Swing, 1 for SWT, as this one is
    static int getPlatform() {
        // This always returns 1, for SWT.
        return 1;
    }

    /**
     * Asks for a file in a file dialog with the title, starting from the file
     * name given; null when cancelled, or when there is no user interface to ask in.
     */
    static String fileDialog(View view, String title, boolean propertiesFiles, String fileName) {
        Display display = Display.getCurrent();
        // Display.getCurrent is null off the user-interface thread, so no dialog is shown there.
        if (display == null)
            return null;
        Shell shell = display.getActiveShell();
        boolean ownShell = shell == null;
        // With no active window, a shell of its own parents the dialog. The finally disposes only
        // that shell, never the active one.
        if (ownShell)
            shell = new Shell(display);
        try {
            // SWT.SAVE lets the user type the name of a file that does not exist yet.
            FileDialog dialog = new FileDialog(shell, SWT.SAVE);
            dialog.setText(title);
            File file = new File(fileName);
            if (file.getParent() != null)
                dialog.setFilterPath(file.getParent());
            dialog.setFileName(file.getName());
            if (propertiesFiles)
                dialog.setFilterExtensions(new String[] {"*.properties", "*"});
            return dialog.open();
        }
        finally {
            if (ownShell)
                shell.dispose();
        }
    }

    // whether a window can be used: it is there and not disposed
    static boolean okToUse(org.eclipse.swt.widgets.Widget widget) {
        return widget != null && !widget.isDisposed();
    }

    // the help of a control: its context id in the workbench's help system, when a workbench runs
    public static void setHelp(org.eclipse.swt.widgets.Control control, String contextId) {
        // Outside a running workbench no help is set, so the editor also works without one.
        if (org.eclipse.ui.PlatformUI.isWorkbenchRunning())
            org.eclipse.ui.PlatformUI.getWorkbench().getHelpSystem().setHelp(control, contextId);
    }

    static void beep() {
        org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getCurrent();
        if (display != null)
            display.beep();
    }

    /** The class of a name as the editor loads a setting's class (its class loaders, then the extensions class path); null when none does. */
    public static Class<?> loadClass(String className) {
        return ClassLoaderList.loadClass(className, null);
    }

    // whether the text is shown as bidirectional text, as in an Arabic or Hebrew locale
    // fonts as the preference pages store them: the FontData strings of JFace's StringConverter
    public static org.eclipse.swt.graphics.FontData[] fontDataFromString(String string) {
        return org.eclipse.jface.resource.StringConverter.asFontDataArray(string);
    }

    public static String fontDataToString(org.eclipse.swt.graphics.FontData[] fontData) {
        return org.eclipse.jface.resource.StringConverter.asString(fontData);
    }

    /**
     * This follows the default locale, not the text.
     */
    static boolean isBidi() {
        return LpexNls.isBidi();
    }

    // the language of the keyboard: 1 for a right-to-left one
    static int getKeyboardLanguage() {
        return BidiUtil.getKeyboardLanguage();
    }

    // the multiple window that holds the view's window, or null
    private static LpexMultiWindow multiWindow(View view) {
        LpexWindow window = view.window();
        // Only a window whose parent is an LpexMultiWindow belongs to a split window. Any other
        // window gives null, and the callers below then do nothing.
        return window != null && window.getParent() instanceof LpexMultiWindow ?
            (LpexMultiWindow) window.getParent() : null;
    }

    // the "splitWindow.orientation" of the multiple window of the view, null for the default
    static String splitWindowOrientationParm(View view) {
        LpexMultiWindow multiWindow = multiWindow(view);
        return multiWindow != null ? multiWindow.orientationParm() : null;
    }

    static void setSplitWindowOrientationParm(View view, String orientation) {
        LpexMultiWindow multiWindow = multiWindow(view);
        if (multiWindow != null)
            multiWindow.setOrientationParm(orientation);
    }

    // the windows of the multiple window are arranged in the orientation now in effect
    static void splitWindowOrientationChanged(View view) {
        LpexMultiWindow multiWindow = multiWindow(view);
        if (multiWindow != null)
            multiWindow.setOrientation(SplitWindowParameters.OrientationParameter.getParameter().currentValue(view));
    }

    // the text on the system clipboard, null when it holds none
    static String getClipboardContents() {
        // A clipboard holds platform resources, so it is disposed after each use. This must run on
        // the user-interface thread, where Display.getCurrent is not null.
        Clipboard clipboard = new Clipboard(Display.getCurrent());
        try {
            return (String) clipboard.getContents(TextTransfer.getInstance());
        }
        finally {
            clipboard.dispose();
        }
    }

    // puts text on the system clipboard, with its RTF form when there is one
    static void setClipboardContents(String text, String rtf) {
        Clipboard clipboard = new Clipboard(Display.getCurrent());
        try {
            if (rtf != null)
                clipboard.setContents(new Object[] {text, rtf},
                                      new Transfer[] {TextTransfer.getInstance(), RTFTransfer.getInstance()});
            else
                clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
        }
        finally {
            clipboard.dispose();
        }
    }

    // the Swing look-and-feel in use, by class name
    static String getLookAndFeel() {
        return UIManager.getLookAndFeel() != null ? UIManager.getLookAndFeel().getClass().getName() : null;
    }

    // the installed Swing look-and-feels, by class name, separated by blanks
    static String getLookAndFeels() {
        StringBuilder names = new StringBuilder();
        // No separator goes before the first name, so the string has no leading blank.
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            names.append(names.length() == 0 ? "" : " ").append(info.getClassName());
        return names.toString();
    }

    // sets the Swing look-and-feel, the cross-platform one for null
    static boolean setLookAndFeel(String className) {
        try {
            // Any failure, such as an unknown class or one that is not a look-and-feel, gives
            // false.
            UIManager.setLookAndFeel(className != null ? className : UIManager.getCrossPlatformLookAndFeelClassName());
            return true;
        }
        catch (Exception x) {
            return false;
        }
    }
}
