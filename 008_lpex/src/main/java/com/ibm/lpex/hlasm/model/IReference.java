package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.Instruction;

/**
 * The IReference is the base interface for HLAsm references. A reference is 
 * used to store a pointer to and information about symbols and instructions
 * within the assembler file.
 */
public interface IReference
  extends IHLAsmItem
{
  Instruction 
    getInstruction();
  
  String 
    getInstructionName();
  
  HLAsmLocation 
    getLocation();
  
  ISymbol 
    getSymbol();
  
  /**
   * Length of the referenced symbol's text.
   */
  int 
    getSymbolLength();
}
