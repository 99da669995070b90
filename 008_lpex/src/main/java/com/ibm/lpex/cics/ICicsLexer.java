/*
 * Interface with one method that hands an array of symbol strings to implementers.
 */
package com.ibm.lpex.cics;

public interface ICicsLexer {
	
	  /**
	   * How null or empty arrays are handled is up to each implementation.
	   */
	  public void setTaskTags(String[] symbols);
}
