package com.ibm.lpex.core;

/**
 * This abstract class provides default implementations of applicable methods from the {@link LpexAction}
 * interface.  Subclasses should override the required methods.
 */
public abstract class LpexBaseAction implements LpexAction
{

    /**
     * By default all actions are available.
     * 
     * @return true
     */
    public boolean available(LpexView view)
    {
        // Subclasses override this to disable the action for a given view.
        return true;
    }


    /**
     * By default this action is not checkable.
     * 
     * @return false
     */
    public boolean checkable()
    {
        // Returning false means checked() is not consulted for a checkable state.
        return false;
    }


    /**
     * By default this action is not checked.
     * 
     * @param view
     *            the view containing the current document
     * 
     * @return false
     */
    public boolean checked(LpexView view)
    {
        return false;
    }


    /**
     * By default, help is not provided.
     * 
     * @param view
     *            the view containing the current document
     */
    public String getHelpId(LpexView view)
    {
        // A null return means no help is available for this action.
        return null;
    }


    /**
     * By default, no tooltip is provided.
     * 
     * @param view
     *            the view containing the current document
     */
    public String getToolTipText(LpexView view)
    {
        // A null return means the action shows no tooltip.
        return null;
    }


    /**
     * Default screen show value.
     * 
     * @param view
     *            the view containing the current document
     * 
     * @return 2
     */
    public int screenShow(LpexView view)
    {
        // Subclasses that need a different screen show value override this default of 2.
        return 2;
    }

}
