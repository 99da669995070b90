/*
 * Holds the help keys shared by the preference panels. One constant names the properties resource
 * that PanelHelp loads, and each of the others is a key looked up in that resource to find the
 * help page for one panel.
 */
package com.ibm.lpex.preferences;

interface HelpConstants
{
   /**
    * Resource name passed to HelpCommand.loadHelpMap; the map it returns is searched with the
    * panel keys below.
    */
   static final String HELP_PREFERENCE_PANELS = "preferencesHelp.properties"; //$NON-NLS-1$

   static final String HELP_COMPARE_PANEL = "compare.panel"; //$NON-NLS-1$
   static final String HELP_BLOCK_PANEL = "block.panel"; //$NON-NLS-1$
   static final String HELP_CONTROLS_PANEL = "controls.panel"; //$NON-NLS-1$
   static final String HELP_FINDTEXT_PANEL = "findtext.panel"; //$NON-NLS-1$
   static final String HELP_FONT_PANEL = "font.panel"; //$NON-NLS-1$
   static final String HELP_PALETTE_PANEL = "palette.panel"; //$NON-NLS-1$
   static final String HELP_PARSERASSOCIATIONS_PANEL = "parserassociations.panel"; //$NON-NLS-1$
   static final String HELP_PARSERS_PANEL = "parsers.panel"; //$NON-NLS-1$
   static final String HELP_POPUP_PANEL = "popup.panel"; //$NON-NLS-1$
   static final String HELP_PRINTFONT_PANEL = "printfont.panel"; //$NON-NLS-1$
   static final String HELP_PRINT_PANEL = "print.panel"; //$NON-NLS-1$
   static final String HELP_ROOT_PANEL = "root.panel"; //$NON-NLS-1$
   static final String HELP_SAVE_PANEL = "save.panel"; //$NON-NLS-1$
   static final String HELP_SEQUENCENUMBERS_PANEL = "sequencenumbers.panel"; //$NON-NLS-1$
   static final String HELP_TABS_PANEL = "tabs.panel"; //$NON-NLS-1$
   static final String HELP_USERACTIONS_PANEL = "useractions.panel"; //$NON-NLS-1$
   static final String HELP_USERCOMMANDS_PANEL = "usercommands.panel"; //$NON-NLS-1$
   static final String HELP_USERKEYACTIONS_PANEL = "userkeyactions.panel"; //$NON-NLS-1$
   static final String HELP_USERMOUSEACTIONS_PANEL = "usermouseactions.panel"; //$NON-NLS-1$
   static final String HELP_USERPROFILE_PANEL = "userprofile.panel"; //$NON-NLS-1$

   /**
    * Keys for the per-view panels follow the same pattern, with a view prefix on the panel name.
    */
   static final String HELP_VIEWPARSER_PANEL = "viewparser.panel"; //$NON-NLS-1$
   static final String HELP_VIEWROOT_PANEL = "viewroot.panel"; //$NON-NLS-1$
   static final String HELP_VIEWSAVE_PANEL = "viewsave.panel"; //$NON-NLS-1$
   static final String HELP_VIEWSEQUENCENUMBERS_PANEL = "viewsequencenumbers.panel"; //$NON-NLS-1$
   static final String HELP_VIEWSOURCEENCODING_PANEL = "viewsourceencoding.panel"; //$NON-NLS-1$
}
