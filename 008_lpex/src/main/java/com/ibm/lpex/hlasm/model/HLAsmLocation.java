package com.ibm.lpex.hlasm.model;

/**
 * Where an item of an assembler document is: its line.
 */
public class HLAsmLocation
{
  /**
   * Stays 0 until it is set.
   */
  public int line;
}
