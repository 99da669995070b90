package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * The ISection is the base interface for HLAsm sections. A section is a part
 * of a file that contains a series of source instructions. Sections of the
 * same name are linked to each other.
 */
public interface ISection
  extends IHLAsmItem
{
  void addItem(IHLAsmItem item);
  
  void addSection(ISection addition);
  
  IReference getEndReference();
  
  /**
   * thisOnly selects only this section's references rather than those of all like-named sections.
   */
  Vector getOperandReferences(boolean thisOnly);
  
  Vector getReferences(boolean thisOnly);
  
  /**
   * Other sections that share this section's name.
   */
  Vector getSections();
  
  IReference getStartReference();
  
  ISymbol getSymbol();
  
  boolean isFirstSection();
  
  boolean isUnnamed();
  
  void removeItem(IHLAsmItem item);
  
  void setEndReference(IReference end);
  
  void setFirstSection(boolean firstSection);
    
  void setStartReference(IReference start);
}
