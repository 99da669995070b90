package com.ibm.lpex.alef;

import com.ibm.lpex.alef.preferences.ParsersPreferencePage;
import com.ibm.lpex.alef.preferences.SequenceNumbersPreferencePage;
import com.ibm.lpex.alef.preferences.SourceEncodingPreferencePage;
import com.ibm.lpex.alef.preferences.ViewBasePreferencePage;
import com.ibm.lpex.alef.preferences.ViewParserPreferencePage;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexUtilities;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A set of static methods used within Lpex.
 */
public final class Utilities {

    /* the preference manager */
    private static PreferenceManager _preferenceManager;
    /* the base Lpex preference node corresponding to the current view */
    private static LpexViewPreferenceNode _baseViewNode;

    /**
     * Default constructor is private, this class cannot be instantiated
     */
    private Utilities() {}

    /**
     * Display the Lpex user preferences pages.
     * 
     * @param  lpexView  an Lpex view
     * @return true if the dialog and user preferences pages were successfully displayed,
     *         false otherwise
     */
    public static boolean doDefaultActionPreferences(LpexView lpexView) {
        // check we have an LpexWindow with a shell before opening dialog
        if (lpexView.window() != null) {
            Shell shell = lpexView.window().getShell();
            // The manager is built once and reused across dialog openings; the view-dependent
            // nodes are attached afterwards by updatePreferencePage().
            createPreferenceManager();
            // Must run after createPreferenceManager(), which it depends on for the base node, and
            // before the dialog is created so the tree includes the current view's pages.
            updatePreferencePage(lpexView);
            // A new dialog is built on each call, but it shares the static manager, so page nodes
            // persist between openings.
            PreferenceDialog dialog = new PreferenceDialog(shell, _preferenceManager);
            dialog.open();
            return true;
        }
        // No window means no shell to parent the dialog, so nothing is shown.
        return false;
    }

    /**
     * Create the preference manager and associated preference pages.
     */ 
    private static void createPreferenceManager() {
        if (_preferenceManager == null) {
            // A space is the node path separator used by find(), so node ids must not contain
            // spaces.
            _preferenceManager = new PreferenceManager(' ');
            LpexPreferenceNode basePreferenceNode = 
                    // Preferences root
                    new LpexPreferenceNode(LpexResources.message("preferences.rootTitle"),
                        "com.ibm.lpex.alef.preferences.LpexBasePreferencePage");
            // The base node's id is its page class name; updatePreferencePage() looks the node up
            // by that same string.
            _preferenceManager.addToRoot(basePreferenceNode);

            //** Appearance page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.appearanceTitle"),
                    "com.ibm.lpex.alef.preferences.AppearancePreferencePage"));

            //** Block Action page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.blockTitle"),
                    "com.ibm.lpex.alef.preferences.BlockPreferencePage"));

            //** Compare page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.compareTitle"),
                    "com.ibm.lpex.alef.preferences.ComparePreferencePage"));

            //** Controls page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.controlsTitle"),
                    "com.ibm.lpex.alef.preferences.ControlsPreferencePage"));

            //** Find Text page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.findTextTitle"),
                    "com.ibm.lpex.alef.preferences.FindTextPreferencePage"));

            //** Parsers page
            LpexPreferenceNode parsersPreferenceNode =
                    new LpexPreferenceNode(LpexResources.message("preferences.parsersTitle"),
                        "com.ibm.lpex.alef.preferences.ParsersPreferencePage");
            // Kept in a local so the two parser sub-pages can be added under it rather than under
            // the root.
            basePreferenceNode.add(parsersPreferenceNode);

            //** Parser Associations page
            parsersPreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.parserAssociationsTitle"),
                    "com.ibm.lpex.alef.preferences.ParserAssociationsPreferencePage"));

            //** Parser Styles page
            parsersPreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.parsers.settingsTitle"),
                    "com.ibm.lpex.alef.preferences.ParserStylesPreferencePage"));

            //** Print page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.printTitle"),
                    "com.ibm.lpex.alef.preferences.PrintPreferencePage"));

            //** Save page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.saveTitle"),
                    "com.ibm.lpex.alef.preferences.SavePreferencePage"));

            //** Tabs page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.tabsTitle"),
                    "com.ibm.lpex.alef.preferences.TabsPreferencePage"));

            //** User Actions page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.userActionsTitle"),
                    "com.ibm.lpex.alef.preferences.UserActionsPreferencePage"));

            //** User Command Aliases page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.userCommandsTitle"),
                    "com.ibm.lpex.alef.preferences.UserCommandsPreferencePage"));

            //** User Key Actions page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.userKeyActionsTitle"),
                    "com.ibm.lpex.alef.preferences.UserKeyActionsPreferencePage"));

            //** User Mouse Actions page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.userMouseActionsTitle"),
                     "com.ibm.lpex.alef.preferences.UserMouseActionsPreferencePage"));

            //** User Profile page
            basePreferenceNode.add(
                new LpexPreferenceNode(LpexResources.message("preferences.userProfileTitle"),
                    "com.ibm.lpex.alef.preferences.UserProfilePreferencePage"));
        }
    }

    /**
     * Create a view-sensitive preference page.
     * 
     * @param  lpexView  the Lpex view
     * @param  nodeType  the type of view sensitive preference node:
     *                   0 base, 1 parser, 2 sequence numbers, 3 source encoding
     */
    static IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType) {
        // Any nodeType other than 0 to 3 returns null.
        IPreferencePage newPage = null;
        switch (nodeType) {
        case 0:
            newPage = new ViewBasePreferencePage(lpexView);
            // Only the base view page is titled, with the view's readable name, so each view gets
            // a distinct entry.
            newPage.setTitle(getViewName(lpexView));
            break;
        case 1:
            newPage = new ViewParserPreferencePage(lpexView);
            break;
        case 2:
            newPage = new SequenceNumbersPreferencePage(lpexView);
            break;
        case 3:
            newPage = new SourceEncodingPreferencePage(lpexView);
        }
        return newPage;
    }

    /**
     * Update the preferences page to reflect the current Lpex view.
     * 
     * @param  lpexView  the current Lpex view
     */
    private static void updatePreferencePage(LpexView lpexView) {
        // This id must stay equal to the class name given for the base node in
        // createPreferenceManager().
        IPreferenceNode baseLpexNode = _preferenceManager.find(
            "com.ibm.lpex.alef.preferences.LpexBasePreferencePage");
        // Guards against the base node being missing; the view pages are then not added.
        if (baseLpexNode == null) {
            return;
        }
        // Only one view's subtree is kept at a time; a different view replaces it, while the same
        // view reuses the existing nodes.
        if (_baseViewNode != null && _baseViewNode.lpexView() != lpexView) {
            // view has changed
            LpexViewPreferenceNode.remove(baseLpexNode, _baseViewNode);
            _baseViewNode = null;
        }
        if (_baseViewNode == null) {
            LpexViewPreferenceNode baseViewNode =
                    new LpexViewPreferenceNode(
                        lpexView, 0);
            // Attached before the children are added, so the whole subtree appears under the base
            // node; the child type numbers 1 to 3 follow createViewPreferencePage().
            baseLpexNode.add(baseViewNode);
            _baseViewNode = baseViewNode;
            baseViewNode.add(
                new LpexViewPreferenceNode(
                    lpexView, 1));
            baseViewNode.add(
                new LpexViewPreferenceNode(
                    lpexView, 2));
            baseViewNode.add(
                new LpexViewPreferenceNode(
                    lpexView, 3));
        }
        // Runs on every opening, even when the nodes are reused, so the parsers page starts on the
        // current view's parser.
        ParsersPreferencePage.setLastParserSelected(lpexView.query("parser"));
    }

    /**
     * Query a readable name from the Lpex view.
     * 
     * @param  lpexView  the current Lpex view
     */
    static String getViewName(LpexView lpexView) {
        // Falls back from source name to name to an "untitled" message built from the document id.
        String name = lpexView.query("sourceName");
        if (name == null) {
            name = lpexView.query("name");
            if (name == null) {
                name = LpexResources.message("untitledDocument",
                    lpexView.query("documentId"));
            }
        }
        // if more than one view on same document
        // add-on view id so get unique name for each view
        if (lpexView.queryInt("documentViews") != 1) {
            name += ": " + lpexView.query("viewId");
        }
        return name;
    }

    /**
     * Query a readable name from the viewer
     * 
     * @param lpexSourceViewer
     * 
     * @return the view name
     */
    static String getViewName(LpexSourceViewer lpexSourceViewer) {
        // Returns null when there is no viewer, no first view, or the view reports no name.
        String name = null;
        if (lpexSourceViewer != null) {
            LpexView firstLpexView = lpexSourceViewer.getFirstLpexView();
            if (firstLpexView != null) {
                name = firstLpexView.query("name");
            }
        }
        return name;
    }
    
    /**
     * Set the help of an SWT control to the specified help id.
     * 
     * @param  helpId  help Id of format <plugin><.><context name>
     */
    public static void setHelp(Control c, String helpId) {
        // The id is prefixed with the plugin namespace; e.g. "editor" becomes
        // "com.ibm.lpex.editor".
        LpexUtilities.setHelp(c, "com.ibm.lpex." + helpId);
    }
}
