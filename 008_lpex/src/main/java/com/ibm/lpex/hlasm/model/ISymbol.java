package com.ibm.lpex.hlasm.model;

/**
 * The ISymbol is the base interface for HLAsm symbols.
 */
public interface ISymbol
  extends IHLAsmItem
{
  /**
   * True for symbols declared as macro prototype parameters.
   */
  boolean isParameter();
}
