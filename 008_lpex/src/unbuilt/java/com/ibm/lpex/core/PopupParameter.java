package com.ibm.lpex.core;

/**
 * Parameter for setting or querying a view's popup menu.
 */
final class PopupParameter extends ParameterWordsDefault
{  
  /*
   * Singleton parameter which sets or queries a view's popup menu.
   */
  private static PopupParameter _parameter;

  /*
   * Strings used to implement some popup menu items. In this class, 
   * they are used to remove or insert menu items depending on different 
   * conditions.
   */
  private static final String EDIT_LINE_ITEM = 
    "popup.hexEditLine hexEditLine ";
  /**
   * Only removed once the hex edit line item has gone, since that item is what leaves this submenu
   * empty.
   */
  private static final String SOURCE_SUBMENU = 
    "beginSubmenu popup.sourceMenu separator endSubmenu";
  static final String INSERT_BIDI_ITEMS = 
    " popup.insertLrm insertLtrMark " +
    "popup.insertRlm insertRtlMark";
  private static final String VISUAL_EDIT_ITEM = 
    " popup.visualEditLine visualEditLine";
  private static final String COMPARE_SUBMENU = 
    " beginSubmenu popup.compareMenu popup.compareRefresh " +
    "compareRefresh popup.compareNext compareNext " +
    "popup.comparePrevious comparePrevious separator " +
    "popup.compareLeadingBlanks compareLeadingBlanks " +
    "popup.compareTrailingBlanks compareTrailingBlanks " +
    "popup.compareAllBlanks compareAllBlanks " +
    "popup.compareCase compareCase popup.compareComments " +
    "compareComments popup.compareSequenceNumbers " +
    "compareSequenceNumbers " +
    "separator popup.comparePrint printCompare " +
    "separator popup.compareClear compareClear " + 
    "endSubmenu separator";

  /*
   * Returns the singleton parameter which sets or queries a view's popup menu.
   */
  static PopupParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new PopupParameter();

    return _parameter;
  }

  /********************************* METHODS **********************************/

  /*
   * constructor
   */
  private PopupParameter()
  {
    super("popup", null);
  }

  /**
   * Sets this parameter's value.
   */
  boolean setValue(
    View view, 
    String value)
  {
    if (view != null)
      view.setPopup(value);

    return true;
  }

  /**
   * Returns the install value of this parameter.  On platform 0, the hex
   * edit line item is removed, and with it the then empty Source submenu.
   */
  String installValue()
  {
    String value = super.installValue();

    if (LpexUtilities.getPlatform() == 0)
    {
      // Matching is exact, including the trailing space, so a menu string with different spacing
      // is returned unchanged.
      int i = value.indexOf(EDIT_LINE_ITEM);

      if (i >= 0)
      {
        value = value.substring(0, i) +
          value.substring(i + EDIT_LINE_ITEM.length());

        // The Source submenu is searched for only after the hex edit item was found and cut out,
        // because only then is it empty.
        i = value.indexOf(SOURCE_SUBMENU);

        if (i >= 0)
          value = value.substring(0, i) +
            value.substring(i + SOURCE_SUBMENU.length());
      }
    }

    return value;
  }

  /**
   * Returns this parameter's value.
   */
  String value(View view)
  {
    return (view != null) ? view.popup() : null;
  }

  /**
   * Returns the current value of this parameter, plus any menu items
   * needed by the current Bidi NLS setting, or by the current compare
   * session status.
   */
  String currentPopupMenu(View view)
  {
    String value = currentValue(view);
    
    if (view == null)
      return value;

    // determine if the bidi smart logical popup items should be inserted
    boolean insertBidiItems = view.nls().isSmartLogical();

    // determine if the visual edit popup item should be inserted
    boolean visualEditItem = 
      (LpexUtilities.getPlatform() == 1) &&
      view.nls().isSourceBidi();
    
    // if we need to insert any Bidi items / visual edit item, or if a compare
    // session is in effect, insert the appropriate items
    if (insertBidiItems || visualEditItem || view.compareSession())
    {      
      // A null menu is treated as empty so items can still be added when a compare session or Bidi
      // setting needs them.
      if (value == null)
        value = "";

      StringBuilder menu = new StringBuilder(value.length() + 512);
      menu.append(value);
      int insertPoint = 0;
 
      // add the bidi and visual edit items
      if (insertBidiItems || visualEditItem)
      {
        // Positions are found in the original value but inserted into the builder; this holds
        // because nothing has been inserted into the builder yet.
        int sourceMenu = value.indexOf("popup.sourceMenu");
        
        if (sourceMenu >= 0)
        {
          // this is the preferred case
          insertPoint = sourceMenu + "popup.sourceMenu".length();
          // Each insert goes at the same point, so the last inserted ends up first: Bidi items,
          // then visual edit item, then the separator.
          menu.insert(insertPoint, " separator");
          
          if (visualEditItem)
            menu.insert(insertPoint, VISUAL_EDIT_ITEM);
          
          if (insertBidiItems)
            menu.insert(insertPoint, INSERT_BIDI_ITEMS);
        }
        else
        { 
          // otherwise, check if there is a MARK-Source
          int sourceMark = value.indexOf("MARK-Source");
          
          if (sourceMark >= 0)
          {
            // insert a Source submenu after the Source MARK
            insertPoint = sourceMark + "MARK-Source".length();
            // Inserted in reverse order at one point, giving "beginSubmenu popup.sourceMenu", the
            // items, then "endSubmenu separator" after the mark.
            menu.insert(insertPoint, " endSubmenu separator");
            
            if (visualEditItem)
              menu.insert(insertPoint, VISUAL_EDIT_ITEM);
          
            if (insertBidiItems)
              menu.insert(insertPoint, INSERT_BIDI_ITEMS);
    
            menu.insert(insertPoint, " beginSubmenu popup.sourceMenu "); 
          }
        }
      }

      // add the compare item
      if (view.compareSession())
      {
        // Without a MARK-Compare entry no compare submenu is added, even during a compare session.
        int mark = menu.indexOf("MARK-Compare");
              
        if (mark >= 0)
        {
          // insert a Compare submenu after the Compare MARK
          insertPoint = mark + "MARK-Compare".length();
          menu.insert(insertPoint, COMPARE_SUBMENU);
        }
      }

      value = menu.toString();
    }
    
    return value;
  }
}
