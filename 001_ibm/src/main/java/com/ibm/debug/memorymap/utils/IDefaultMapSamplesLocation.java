package com.ibm.debug.memorymap.utils;

/**
 * Tells the memory map support where a plug-in keeps its sample memory maps.
 */
public interface IDefaultMapSamplesLocation {

   /**
    * Returns the samples folder as a file-system path in OS form, or null when there is none.
    */
   public String getDefaultMapSamplesLocation();
}
