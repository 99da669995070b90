package com.ibm.lpex.core;

/**
 * Profile methods proxied to the current profile handler
 */ 
final class Profile
{
  /*
   * The current profile handler.
   */
  private static ProfileHandler _profileHandler; 
  
  /*
   * List of listeners for changes to the current profile.
   */
  private static List _listeners = new List();
  
  
  /*
   * constructor - private, methods are static 
   */
  private Profile() {}
  
  /*
   * Sets the current profile handler to the specified profile handler.
   */
  static void setProfileHandler(ProfileHandler profileHandler)
  {
    // Listeners are told after the handler is replaced, so they read from the new handler; passing
    // null makes the next access fall back to a new DefaultProfile.
    _profileHandler = profileHandler;
    
    // notify the listeners since the profile changed
    profileChanged();
  }
  
  /*
   * Notify all listeners of a change to the current profile.
   */
  static void profileChanged()
  {
    // Listeners are called in list order; each is called once per change, and nothing here guards
    // against one that throws.
    for (List.Node node=_listeners.first(); node != null; node=node.next())
    {
      ((ProfileListenerNode) node).listener().
        profileChanged();
    }
  }

  /*
   * Returns the current profile handler.
   */
  private static ProfileHandler profileHandler()
  {
    // if no profile handler has been set, use the default
    if (_profileHandler == null)
      _profileHandler = new DefaultProfile();
    
    return _profileHandler;
  }
  
  /*
   * Returns the name which uniquely identifies the current profile.
   */
  static String name()
  {
    return profileHandler().name();
  }

  /*
   * Sets the name which uniquely identifies the current profile.
   */
  static boolean setName(String name)
  {
    return profileHandler().setName(name);
  }

  /*
   * Imports the specified profile into the current profile.
   */
  static boolean importProfile(String name)
  {
    return profileHandler().importProfile(name);
  }
  
  /*
   * Exports the current profile to the specified file.
   */
  static boolean exportProfile(String name)
  {
    return profileHandler().exportProfile(name);
  } 

  /*
   * Resets the current profile.
   */
  static void resetProfile()
  {
    profileHandler().resetProfile();
  }
  
  /*
   * Returns the value of the specified profile entry.
   */
  static String getString(String key)
  {
    return profileHandler().getString(key);
  }  

  /*
   * Sets the value of the specified profile entry.
   */
  static void putString(String key, String value)
  {
    profileHandler().putString(key, value);
  }

  /*
   * Removes the specified profile entry.
   */
  static void remove(String key)
  {
    profileHandler().remove(key);
  }
  
  /*
   * Flushes the current profile.
   */   
  static void flush()
  {
    profileHandler().flush();
  }
  
  /*
   * Returns all keys in the current profile.
   */
  static String getKeys()
  {
    return profileHandler().getKeys();
  }
  
  /*
   * Adds a listener for changes to the profile.
   */
  static void addProfileChangedListener(ProfileChangedListener listener)
  {
    // Adding after null puts the new listener at the head of the list, so newer listeners are
    // notified first; the same listener added twice is notified twice.
    _listeners.addAfter(null, new ProfileListenerNode(listener));
  }  
   
  /**
   * Profile changed listener interface.
   */
  interface ProfileChangedListener
  {
    void profileChanged();
  }
  
  /*
   * Node in a list of ProfileChangedListener objects.
   */
  private static class ProfileListenerNode extends ListNode
  {
    /*
     * The profile changed listener for this node.
     */
    private ProfileChangedListener _listener;
    
    /*
     * constructor
     */ 
    ProfileListenerNode(ProfileChangedListener listener)
    {
      _listener = listener;
    }
  
    /*
     * Returns the profile changed listener for this node.
     */   
    ProfileChangedListener listener()
    {
      return _listener;
    }
  
  } // end of ProfileListenerNode class

} // end of Profile class
