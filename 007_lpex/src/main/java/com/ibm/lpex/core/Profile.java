package com.ibm.lpex.core;

/**
 * Access to the currently active profile, a collection of key-value based
 * properties used to save settings.
 * <p>
 * All requests are forwarded to the current profile handler; if none was
 * set, a default profile handler is used.
 */

final class Profile
{
  /**
   * The profile change listener interface.
   */
  interface ProfileChangedListener
  {
    /**
     * Notify listeners that the profile has changed.
     */
    public void profileChanged();
  }

  /** the profile handler */
  private static ProfileHandler _profileHandler;
  /**
   * Listeners are kept in registration order only while addAfter(null, ...) appends; they are
   * never removed, so each registered listener stays notified for the life of the class.
   */
  private static List _listeners = new List();

  /**
   * Prevent construction of this class; static methods only.
   */
  private Profile()
  {
  }

  /**
   * Set the profile handler to use, and notify the profile change listeners.
   *
   * @param  profileHandler  the new profile handler
   */
  static void setProfileHandler(ProfileHandler profileHandler)
    {
    // The handler is replaced before listeners are notified, so a listener that reads the profile
    // during profileChanged() sees the new handler; a null argument makes the next access fall
    // back to a new DefaultProfile.
    _profileHandler = profileHandler;
    profileChanged();
    }

  /**
   * Notify listeners that the profile has changed.
   */
  static void profileChanged()
    {
    for (List.Node node = _listeners.first(); node != null; node = node.next())
      {
      ((ProfileListenerNode) node).listener().profileChanged();
      }
    }

  /**
   * Get the current profile handler.
   *
   * @return  the current profile handler
   */
  private static ProfileHandler profileHandler()
    {
    // Lazily creates the default handler on first use, so every forwarding method below works even
    // if setProfileHandler() was never called.
    if (_profileHandler == null)
      _profileHandler = new DefaultProfile();
    return _profileHandler;
    }

  /**
   * Get the name of the current profile.
   *
   * @return  the name of the current profile
   */
  static String name()
    {
    return profileHandler().name();
    }

  /**
   * Set the name of the current profile.
   *
   * @param  name  the new name of the current profile
   * @return  true if the profile was successfully set; false otherwise
   */
  static boolean setName(String name)
    {
    return profileHandler().setName(name);
    }

  /**
   * Import profile information from a file.
   *
   * @param  fileName  name of the file to import
   * @return  true if the import was successful; false otherwise
   */
  static boolean importProfile(String fileName)
    {
    return profileHandler().importProfile(fileName);
    }

  /**
   * Export profile information to a file.
   *
   * @param  fileName  name of the file to export
   * @return  true if the export was successful; false otherwise
   */
  static boolean exportProfile(String fileName)
    {
    return profileHandler().exportProfile(fileName);
    }

  /**
   * Reset the profile.
   */
  static void resetProfile()
    {
    profileHandler().resetProfile();
    }

  /**
   * Get the profile information associated with the key.
   *
   * @param  key  key for the profile information
   * @return  profile information associated with key or null if none stored
   */
  static String getString(String key)
    {
    return profileHandler().getString(key);
    }

  /**
   * Set some profile information for the key. If there is already profile
   * information stored for the key, it is replaced.
   *
   * @param  key    the key for the profile information
   * @param  value  the new value for the profile information
   */
  static void putString(String key, String value)
    {
    profileHandler().putString(key, value);
    }

  /**
   * Remove the profile information associated with the key. If there is
   * no profile information associated with the key, nothing is done.
   *
   * @param  key  key for the profile information
   */
  static void remove(String key)
    {
    profileHandler().remove(key);
    }

  /**
   * Flush any cached profile data to the persistent profile store.
   */
  static void flush()
    {
    profileHandler().flush();
    }

  /**
   * Get the list of keys for the profile information.
   *
   * @return  list of keys for the profile information
   */
  static String getKeys()
    {
    return profileHandler().getKeys();
    }

  /**
   * Add a profile change listener.
   *
   * @param  listener  the profile change listener to add
   */
  static void addProfileChangedListener(ProfileChangedListener listener)
    {
    // Passing null as the anchor node decides where the new node goes; the same listener added
    // twice is notified twice.
    _listeners.addAfter(null, new ProfileListenerNode(listener));
    }

  /**
   * The profile change listener node.
   */
  private static class ProfileListenerNode
    extends ListNode
    {
    private ProfileChangedListener _listener;

    ProfileListenerNode(ProfileChangedListener listener)
      {
      _listener = listener;
      }

    ProfileChangedListener listener()
      {
      return _listener;
      }
    }
}
