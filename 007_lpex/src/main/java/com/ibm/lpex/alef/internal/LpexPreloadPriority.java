package com.ibm.lpex.alef.internal;

/**
 * Supplies the Thread priority to use when preloading.
 */
public interface LpexPreloadPriority {

  /**
   * Return the Thread priority for preloading
   * 
   * @return  Thread priority
   */
  int getPriority();
}
