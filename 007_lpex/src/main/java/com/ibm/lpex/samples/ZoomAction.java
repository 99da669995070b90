package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexBaseAction;
import com.ibm.lpex.core.LpexView;

/**
 * The ZoomAction class provides a simple <b>zoom in/out</b> capability.
 * To zoom in, specify a selection (block marked text).
 * Without a selection, the action toggles the existing zoom on or off.
 */
public class ZoomAction extends LpexBaseAction {

    /**
     * The zoom state is read or saved before the mark is toggled, because hideExpandHide checks
     * markIncluded to decide whether to save state. Toggling first would skip saving it or would
     * overwrite it.
     */
    @Override
    public void doAction(LpexView view) {

        // if there is no selection in this view
        if (!view.queryOn("block.inView")) {

            // A mark id of 0 or less means no zoom mark was ever set in this view, so with no
            // selection the action does nothing.
            int zoomMarkId = view.queryInt("markId.@ZoomAction");

            // if zoom action is activated (ie the "zoom" mark is in the view)
            if (zoomMarkId > 0) {

                // determine if the zoom mark is on (ie. included)
                boolean markIsOn = view.queryOn("markIncluded.@ZoomAction");

                // if we're "zoomed in" - then "zoom out"
                if (markIsOn)
                    restoreExpandHide(view);

                // if we're "not zoomed in" - then "zoom in"
                else
                    hideExpandHide(view);

                // toggle the "zoom" mark
                view.doCommand("set markIncluded.@ZoomAction " + (markIsOn ? "off" : "on"));

            }

        }

        // if there is a selection in this view
        else {

            // retrieve the bounds of the selected elements
            int topElement = view.queryInt("block.topElement");
            int bottomElement = view.queryInt("block.bottomElement");

            // "zoom in" to the selected elements
            zoomIn(view, topElement, bottomElement);

            // remove the selection
            view.doCommand("block clear");

        }

    }

    // return the tool tip text for this action
    @Override
    public String getToolTipText(LpexView view) {
        return "Zoom in / out a segment of the document";
    }

    // zoom in to the given range of elements
    static void zoomIn(LpexView view, int topElement, int bottomElement) {

        // store expandHide information and show all elements
        hideExpandHide(view);

        // create the "zoom" mark over the given elements
        view.doCommand("set mark.@ZoomAction sticky element " + topElement + " " + bottomElement);

        // include the "zoom" mark
        view.doCommand("set markIncluded.@ZoomAction on");

    }

    // store expandHide information, then turn expandHide off and show all elements
    static void hideExpandHide(LpexView view) {

        // if expandHide information has not been stored
        if (!view.queryOn("markIncluded.@ZoomAction")) {

            // record the current expandHide state
            view.doCommand("set userParameter.view.ZoomAction.expandHide " + view.query("current.expandHide"));

            // if the document format has hide classes
            String classy = view.query("includedClasses");
            if (classy != null) {

                // record the contents of the "include" set
                view.doCommand("set userParameter.view.ZoomAction.includedClasses " + classy);

            }

            // The exclude set is checked and saved on its own, so a null include set does not stop
            // it being recorded.
            classy = view.query("excludedClasses");
            if (classy != null) {

                // record the contents of the "exclude" set
                view.doCommand("set userParameter.view.ZoomAction.excludedClasses " + classy);

            }

        }

        // turn expandHide off and show all of the document
        view.doCommand("set expandHide off");
        // These run even when state was already saved, so zooming into a new selection while
        // zoomed in still shows everything, and the first saved state is kept.
        view.doAction(view.actionId("showAll"));

    }

    // restore previous expandHide information
    static void restoreExpandHide(LpexView view) {

        // restore the expandHide state
        view.doCommand("set expandHide " + view.query("userParameter.view.ZoomAction.expandHide"));

        // if the document format has hide classes
        String str = view.query("userParameter.view.ZoomAction.includedClasses");
        if (str != null) {

            // restore the "include" set
            view.doCommand("set includedClasses " + str);

        }

        // The exclude set is restored independently of the include set, matching how each was
        // saved.
        str = view.query("userParameter.view.ZoomAction.excludedClasses");
        if (str != null) {

            // restore the "exclude" set
            view.doCommand("set excludedClasses " + str);

        }

    }

}
