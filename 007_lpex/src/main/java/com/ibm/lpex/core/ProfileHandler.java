package com.ibm.lpex.core;

/**
 * A profile handler stores and retrieves the settings of a profile,
 * a collection of key-value based properties.
 */

public interface ProfileHandler
{
  /**
   * Get the name of the current profile.
   *
   * @return  the name of the current profile
   */
  public String name();

  /**
   * Set the name of the current profile.
   *
   * @param  name  the new name of the current profile
   * @return  true if the profile was successfully set; false otherwise
   */
  public boolean setName(String name);

  /**
   * Import profile data from a file.
   *
   * @param  fileName  name of the file to import
   * @return  true if the import was successful; false otherwise
   */
  public boolean importProfile(String fileName);

  /**
   * Export profile data to a file.
   *
   * @param  fileName  name of the file to export
   * @return  true if the export was successful; false otherwise
   */
  public boolean exportProfile(String fileName);

  /**
   * Reset the profile.
   */
  public void resetProfile();

  /**
   * Get the profile information associated with the key.
   *
   * @param  key  key for the profile information
   * @return  profile information associated with key or null if none stored
   */
  public String getString(String key);

  /**
   * Set some profile information for the key. If there is already profile
   * information stored for the key, it is replaced.
   *
   * @param  key    the key for the profile information
   * @param  value  the new value for the profile information
   */
  public void putString(String key, String value);

  /**
   * Remove the profile information associated with the key. If there is
   * no profile information associated with the key, nothing is done.
   *
   * @param  key  key for the profile information
   */
  public void remove(String key);

  /**
   * Ensure the profile data is committed to the backing store.
   */
  public void flush();

  /**
   * Get the list of keys for the profile information.
   *
   * @return  list of keys for the profile information
   */
  public String getKeys();
}
