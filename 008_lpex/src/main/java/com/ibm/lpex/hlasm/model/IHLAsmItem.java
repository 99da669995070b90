package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * An HLAsmItem is an item of the HLAsm model shown in the outline view. Items
 * can hold child items and lists of references and operand references.
 */
public interface IHLAsmItem
{
  void addOperandReference(IReference operandReference);

  void addReference(IReference reference);

  Vector getChildren();

  String getIcon();

  String getName();

  Vector getOperandReferences();

  Vector getOutlineViewItems();
  
  IHLAsmItem getOutlineViewParent();

  Vector getReferences();
  
  void setOutlineViewParent(IHLAsmItem parent);

  /**
   * Updates this item from newItem when they match and returns whether they matched. The update
   * vector collects the items being kept.
   */
  boolean updateItem(IHLAsmItem newItem, Vector update);
}
