package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.Instruction;
import com.ibm.lpex.hlasm.MachineInstruction;
import com.ibm.lpex.tpfhlasm.TPFMacroInstructions;

import java.util.Vector;

/**
 * This class holds the model of an assembler document's logical structure:
 * its sections, symbols, macros and USING/DROP instructions. It is filled in
 * by the parser through the updateModel() methods, provides the items shown in
 * the outline view and is used to locate the matching USING or DROP of an
 * instruction. Document changes flag the model as needing an update.
 */
public class HLAsmModel
  implements LpexDocumentListener
{
  /**
   * Request codes for updateModel(int) and the four-argument updateModel; MACRO_CALL and
   * CLEAR_MACRO share values with the private macro states but are never compared against
   * _modelMacroState.
   */
  public final static int CLEAR_MACRO = 0;
  public final static int CLEAR_OPERAND = 1;
  public final static int CLEAR_SYMBOL = 2;
  public final static int MACRO_CALL = 3;
  /**
   * Private macro parsing states: NONE outside a macro, HEADER while reading the macro prototype,
   * PROTO once the header is done, and END for the line that closes a definition.
   */
  private final static int MACRO_NONE = 0;
  private final static int MACRO_HEADER = 1;
  private final static int MACRO_PROTO = 2;
  private final static int MACRO_END = 3;
  public final static int PARSE_COMPLETE = 4;
  public final static int SET_MACRO_END = 5;
  public final static int SET_MACRO_PROTO = 6;
  public final static int SET_MACRO_START = 7;
  private Instruction _currentInstruction;
  private Macro _currentMacro;
  private String _currentOperand;
  private String _currentOperation;
  private ISection _currentSection;
  private ISymbol _currentSymbol;
  /**
   * Each _old vector holds the previous parse's items so that updateModel() can merge the new
   * parse into them and keep existing item objects.
   */
  private Vector _macros;
  private Vector _oldMacros;
  private int _modelMacroState;
  private boolean _needsUpdating;
  private Vector _outlineViewItems;
  private Vector _oldOutlineViewItems;
  private Vector _sections;
  private Vector _oldSections;
  private Vector _symbols;
  private Vector _oldSymbols;
  private Vector _using;
  private Vector _oldUsing;
  /**
   * Start index for DROP searches. A DROP with no operands advances it, so later DROPs skip USINGs
   * that were already dropped.
   */
  private int _usingDropIndex;

  public HLAsmModel()
  {
    // resetModel() clears _needsUpdating, so the flag is set afterwards to force the first parse.
    resetModel();
    _needsUpdating = true;
  }

  /**
   * The macro goes into the innermost open container: the current section, else the current macro,
   * else the top level of the outline.
   */
  private void addMacro(Macro macro)
  {
    _macros.add(macro);

    if (_currentSection != null)
      _currentSection.addItem(macro);
    else if (_currentMacro != null)
      _currentMacro.addItem(macro);
    else
      _outlineViewItems.add(macro);
  }

  private void addSection(ISection section)
  {
    if (section != null)
    {
      _sections.add(section);
      _outlineViewItems.add(section);
    }
  }

  private void addSymbol(ISymbol symbol)
  {
    if (symbol != null)
      _symbols.add(symbol);
  }

  private IReference createDropReference(
    int line, int column, String instruction, 
    Instruction instructionType, ISymbol symbol, String operand)
  {
    DropReference dropRef;

    if (instructionType == null)
      dropRef = new DropReference(
        line, column, instruction, symbol, operand);
    else
      dropRef = new DropReference(
        line, column, instructionType, symbol, operand);

    return dropRef;
  }

  private Macro createMacro(ISymbol symbol)
  {
    return new Macro(symbol);
  }

  private IReference createOperandReference(
    int line, int column, String operand, ISymbol symbol)
  {
    return new OperandReference(line, column, operand, symbol);
  }

  public IReference createReference(
    int line, int column, String text, Instruction instruction,
    ISymbol symbol)
  {
    IReference ref;

    if (instruction == null)
      ref = new Reference(line, column, text, symbol);
    else
      ref = new Reference(line, column, instruction, symbol);

    return ref;
  }

  /**
   * Name checks run in this order, so a name that looks like a sequence symbol is never classified
   * as a variable symbol. Any other name becomes an ordinary symbol.
   */
  private ISymbol createSymbol(String name)
  {
    if (SequenceSymbol.isSequenceSymbolName(name))
      return new SequenceSymbol(name);
    else if (SystemVariableSymbol.isSystemVariableSymbolName(name))
      return new SystemVariableSymbol(name);
    else if (VariableSymbol.isVariableSymbolName(name))
      return new VariableSymbol(name);
    else
      return new OrdinarySymbol(name);
  }

  private Using createUsing(
    String text, ISymbol register, ISymbol base)
  {
    Using using = new Using(text, register, base);
    _using.add(using);
    return using;
  }

  /**
   * Sets the needs updating flag when a document change is detected.
   * 
   * @param view instance of the LpexView object
   */
  public void documentChanged(LpexView view, int type,
    int start, int stop, int leng)
  {
    // flag the model to be re-parsed
    _needsUpdating = true;
  }

  public IHLAsmItem findItem(String name)
  {
    return findItem(name, _outlineViewItems);
  }

  /**
   * Depth-first, case-insensitive search. It returns the first match in outline order, or null
   * when nothing matches or children is null.
   */
  private IHLAsmItem findItem(String name, Vector children)
  {
    IHLAsmItem item = null;

    if (children != null)
    {
      for (int index = 0; item == null && index < children.size(); index++)
      {
        IHLAsmItem child = (IHLAsmItem)children.elementAt(index);

        if (child.getName().equalsIgnoreCase(name))
          item = child;
        else
          item = findItem(name, child.getOutlineViewItems());
      }
    }

    return item;
  }

  public boolean getHasUndefinedMacro()
  {
    for (int index = 0; index < _macros.size(); index++)
    {
      if (!((Macro)_macros.elementAt(index)).isDefined())
        return true;
    }

    return false;
  }

  /**
   * Macros are matched by exact, case-sensitive name. When symbol or its name is null, no lookup
   * is done and a new macro is always created and added.
   */
  private Macro getMacro(ISymbol symbol)
  {
    if (symbol != null && symbol.getName() != null)
    {
      // check for an existing definition of this macro
      for (int index = 0; index < _macros.size(); index++)
      {
        Macro macro = (Macro)_macros.elementAt(index);

        if (macro.getName() != null &&
            macro.getName().equals(symbol.getName()))
          return macro;
      }
    }

    // if we haven't found a definition, create a new macro
    Macro macro = createMacro(symbol);

    addMacro(macro);

    return macro;
  }

  /**
   * Only a macro start instruction creates a macro. Any other operation returns null, which the
   * SET_MACRO_START caller dereferences.
   */
  private Macro getMacro(
    String operation, ISymbol symbol)
  {
    // If a macro start instruction is found, a new macro is added to the
    // macro vector
    if (Macro.isMacroStartInstruction(operation))
    {
      Macro macro = createMacro(symbol);

      addMacro(macro);

      return macro;
    }

    return null;
  }

  /**
   * Matching is done by line only, so the first USING whose reference is on that line is returned.
   * For a DROP, the USING whose drop reference is on that line is returned.
   */
  public IHLAsmItem getMatchItem(String operation,
    int line)
  {
    if (Using.isUsingInstruction(operation))
    {
      for (int index = 0; index < _using.size(); index++)
      {
        Using using = (Using)_using.elementAt(index);

        if (using.getReference().getLocation().line == line)
          return using;
      }
    }
    else if (Using.isDropInstruction(operation))
    {
      for (int index = 0; index < _using.size(); index++)
      {
        Using using = (Using)_using.elementAt(index);

        // a USING may not have been dropped
        if (using.getDropReference() != null &&
            using.getDropReference().getLocation().line == line)
          return using;
      }
    }

    return null;
  }

  public IReference getMatchItemLocation(
    String operation, IHLAsmItem item)
  {
    if (item instanceof Using)
    {
      if (Using.isUsingInstruction(operation))
        return ((Using)item).getReference();
      else if (Using.isDropInstruction(operation))
        return ((Using)item).getDropReference();
    }

    return null;
  }

  /**
   * Returns the opposite end of the pair: a USING maps to its DROP, which may be null, and a DROP
   * maps to its USING.
   */
  public IReference getMatchReference(
    String operation, IHLAsmItem item)
  {
    if (item instanceof Using)
    {
      if (Using.isUsingInstruction(operation))
        return ((Using)item).getDropReference();
      else if (Using.isDropInstruction(operation))
        return ((Using)item).getReference();
    }

    return null;
  }

  public boolean getNeedsUpdating()
  {
    return _needsUpdating;
  }

  public Object[] getOutlineViewObjects()
  {
    return _outlineViewItems.toArray();
  }

  /**
   * Returns null when the instruction does not start a section. A null instruction means the start
   * of the file and yields a FirstSection only while no sections exist yet.
   */
  private ISection getSection(
    ISymbol symbol, Instruction instruction)
  {
    ISection section = null;

    // do we have the start of the file ?
    if (instruction == null)
    {
      // create a section containing the first set of instructions in the file
      // if there is already a section, something else must have started
      // the file, so do not continue
      if (_sections.size() != 0)
        return null;

      section = new FirstSection(symbol);
    }
    else
    {
      // determine what section the new section is based on its instruction
      String sectionType = getInstructionName(instruction);

      if (CommonControlSection.isCommonControlSectionInstruction(sectionType))
        section = new CommonControlSection(symbol);
      else if (DummyControlSection.isDummyControlSectionInstruction(sectionType))
        section = new DummyControlSection(symbol);
      else if (ExternalDummyControlSection.isExternalDummyControlSectionInstruction(sectionType))
        section = new ExternalDummyControlSection(symbol);
      else if (ControlSection.isControlSection(sectionType))
        section = new ControlSection(symbol);
      else if (_sections.size() == 0)
      {
        // machine instructions, TPF macro instructions and instructions that
        // start the first section begin the first section
        if (instruction instanceof MachineInstruction ||
            instruction instanceof TPFMacroInstructions ||
            FirstSection.isInstructionStartOfFirstSection(sectionType) ||
            // so does an instruction without a name
            sectionType == null)
          section = new FirstSection(symbol);
      }
      else if (isLastMacroEnded())
        section = new UnknownSection(symbol);
    }

    // there is a possibility that the previous section has a common name and
    // may have more than one section associated with it
    Vector prevList = null;

    if (section != null)
    {
      // skip the check for a common name if the current section is unnamed
      boolean unnamed =
        (symbol == null || symbol.getName() == null);

      // Finds the first earlier section with the same name, compared case-insensitively. That
      // section's list of like-named sections is seeded with the section itself so the new section
      // gets linked to it.
      for (int index = 0; index < _sections.size() && !unnamed; index++)
      {
        if (((ISection)_sections.elementAt(index)).getName().
          equalsIgnoreCase(symbol.getName()))
        {
          // get the list of like named sections associated with the 
          // previous section
          prevList = ((ISection)_sections.elementAt(index)).getSections();

          // if there are no like named sections yet, the previous item becomes
          // the first one
          if (prevList.size() == 0)
            prevList.add((ISection)_sections.elementAt(index));
          break;
        }
      }
    }

    // A named control section that appears before any other section is still marked as the first
    // section of the file.
    if (section != null &&
        !(section instanceof FirstSection) &&
        _sections.size() == 0)
      // special case where a section has started, but it is not the first one
      // and there have been no previous sections, so set the first section flag        
      section.setFirstSection(true);

    // if the new section shares the same name as the previous one, update the 
    // like named references of all the sections of the same name for this new 
    // section
    if (prevList != null)
      updateSectionReferences(section, prevList);

    // add the new section to the list of sections
    addSection(section);

    return section;
  }

  /**
   * Extracts the name of the instruction from the instruction format by 
   * removing any operands.
   * 
   * @param instruction the current instruction
   * @return String the name of the instruction
   */
  public static String getInstructionName(Instruction instruction)
  {
    if (instruction != null)
    {
      // By removing everything from the first space, one can get the instruction
      // name. If the format has no space then just pass back the format.
      String format = instruction.GetFormat();
      // For example, a format of "MVC D1(L,B1),D2(B2)" gives "MVC", and a format with no space is
      // returned whole.
      int pos = format.indexOf(" ");

      if (pos == -1)
        return format;
      else
        return format.substring(0, pos);
    }

    return null;
  }

  private ISymbol getSymbol(String symbol, Macro curMacro)
  {
    try
    {
      // make sure this is not a self defining term
      Integer.parseInt(symbol);
      return null;
    }
    catch (Exception e)
    {
      // first look into macros  
      if (curMacro != null)
        return getSymbolForMacro(symbol, curMacro);
      else if (symbol != null && symbol.length() > 0)
      {
        // add the symbol to the list if we haven't seen it already
        for (int index = 0; _symbols != null && index < _symbols.size(); index++)
        {
          ISymbol oldSym = (ISymbol)_symbols.elementAt(index);

          if (oldSym.getName().equalsIgnoreCase(symbol))
            return oldSym;
        }

        // create a new symbol
        ISymbol newSym = createSymbol(symbol);
        addSymbol(newSym);

        return newSym;
      }
      else
        return null;
    }
  }

  private ISymbol getSymbolForMacro(String symbol, Macro curMacro)
  {
    // add the symbol to the macro list if we haven't seen it already
    if (symbol != null && symbol.length() > 0 && curMacro != null)
    {
      Vector macSymbols = curMacro.getSymbols();

      for (int index = 0; macSymbols != null && index < macSymbols.size(); index++)
      {
        ISymbol macSymbol = (ISymbol)macSymbols.elementAt(index);

        if (macSymbol.getName().equalsIgnoreCase(symbol))
          return macSymbol;
      }

      // if we haven't found the symbol, add a new one
      ISymbol newSym = createSymbol(symbol);
      curMacro.addSymbol(newSym);

      return newSym;
    }

    return null;
  }

  /**
   * Returns null unless the operation is a DROP that matched something. With a null symbol it
   * collects every undropped USING from _usingDropIndex onward. Otherwise it collects only the
   * first USING whose register or label name matches exactly.
   */
  private Using[] getUsing(String operation, ISymbol symbol)
  {
    Vector matchVect = new Vector();

    if (Using.isDropInstruction(operation))
    {
      for (int index = _usingDropIndex; index < _using.size(); index++)
      {
        Using using = (Using)_using.elementAt(index);

        if (using.getDropReference() == null)
        {
          // DROP instruction with no operands is a special case that drops all
          // using instructions not yet dropped
          if (symbol == null)
          {
            matchVect.add((Using)_using.elementAt(index));
            // save the current index so that later DROPs start their
            // search from here
            _usingDropIndex = index;
          }
          else if ((using.getRegister() != null &&
               using.getRegister().getName().equals(symbol.getName())) ||
              (using.getLabel() != null &&
               using.getLabel().getName().equals(symbol.getName())))
          {
            // the first matching using is dropped
            matchVect.add((Using)_using.elementAt(index));
            break;
          }
        }
      }
    }

    if (matchVect.size() > 0)
    {
      Using matchArray[] = new Using[matchVect.size()];
      System.arraycopy(matchVect.toArray(), 0,
        matchArray, 0, matchVect.size());

      return matchArray;
    }
    else
      return null;
  }

  /**
   * USINGs are keyed by case-insensitive name, and callers build that name as operand text plus
   * ":" plus line. Each operand on a USING line then gets its own Using, and a re-parse of the
   * same line finds it again.
   */
  private Using getUsing(String operation, String usingName,
    ISymbol register, ISymbol base)
  {
    // If we haven't seen a using reference yet, create one
    if (Using.isUsingInstruction(operation))
    {
      for (int index = 0; index < _using.size(); index++)
      {
        if (((Using)_using.elementAt(index)).getUsingName().
          equalsIgnoreCase(usingName))
          return (Using)_using.elementAt(index);
      }

      return createUsing(usingName, register, base);
    }

    return null;
  }

  /**
   * True only when the last top-level outline item is a macro with an end reference set.
   */
  private boolean isLastMacroEnded()
  {
    // get the last outline view item
    if (_outlineViewItems.size() > 0)
    {
      IHLAsmItem lastItem = (IHLAsmItem)_outlineViewItems.elementAt(
        (_outlineViewItems.size() - 1));

      return (lastItem instanceof Macro &&
              ((Macro)lastItem).getEndReference() != null);
    }
    else
      return false;
  }

  // reset all model items to empty vectors
  public void resetModel()
  {
    _oldSections = _sections;
    _sections = new Vector();

    _oldSymbols = _symbols;
    _symbols = new Vector();

    _oldMacros = _macros;
    _macros = new Vector();

    _oldOutlineViewItems = _outlineViewItems;
    _outlineViewItems = new Vector();

    _oldUsing = _using;
    _using = new Vector();

    _needsUpdating = false;
    _usingDropIndex = 0;

    // reset current items to null
    _currentSymbol = null;
    _currentSection = null;
    _currentMacro = null;
    _modelMacroState = MACRO_NONE;
  }

  private void setDropReference(Using usingArray[],
    IReference drop)
  {
    // set the DROP reference for every matched USING that has not yet been set
    for (int index = 0; index < usingArray.length; index++)
    {
      // The DROP is only applied to USINGs that have no DROP yet and come on an earlier line. A
      // DROP can never close a USING at or after its own line.
      if (usingArray[index].getDropReference() == null &&
          usingArray[index].getReference().getLocation().line <
          drop.getLocation().line)
        usingArray[index].setDropReference(drop);
    }
  }

  private void setMacroEnd(Macro currentMac, String fullInstruction,
    int line, int offset, Instruction instruction,
    ISymbol currentSymbol)
  {
    if (currentMac != null)
    {
      // set the end reference of the macro
      currentMac.setEndReference(
        createReference(line, offset, fullInstruction, instruction,
          currentSymbol));
    }
  }

  /**
   * Merges each new vector into its old one and keeps the old vector. All merges share one
   * updated-items list, so an item matched in one pass counts as kept in the others. Called with
   * no prior parse, the old vectors are null.
   */
  private void updateModel()
  {
    Vector items = new Vector();

    // update the macros
    updateModel(_oldMacros, _macros, items);
    _macros = _oldMacros;
    _oldMacros = null;

    // update the sections
    updateModel(_oldSections, _sections, items);
    _sections = _oldSections;
    _oldSections = null;

    // update the symbols
    updateModel(_oldSymbols, _symbols, items);
    _symbols = _oldSymbols;
    _oldSymbols = null;

    // update the Using symbols
    updateModel(_oldUsing, _using, items);
    _using = _oldUsing;
    _oldUsing = null;

    // update the outline view
    updateModel(_oldOutlineViewItems, _outlineViewItems, items);
    _outlineViewItems = _oldOutlineViewItems;
    _oldOutlineViewItems = null;
  }

  /**
   * The updateModel() method is used to match up new items with the items in 
   * the old list. A matching old item is updated from the new one and kept,
   * unmatched new items are inserted into the old list, and old items that
   * were not matched are removed.
   * 
   * @param oldItems old items for comparison
   * @param newItems new items that replace or are added to the old ones
   * @param list list of items which have been updated
   */
  protected static void updateModel(Vector oldItems, Vector newItems, Vector list)
  {
    // Matches are searched only forward from the last match, so order is preserved. Unmatched new
    // items are inserted at that point. For example, with old [A,B,C] and new [A,X,C], the result
    // is [A,X,C] and B is removed.
    int start = 0;

    for (int newIndex = 0; newIndex < newItems.size();)
    {
      IHLAsmItem newChild = (IHLAsmItem)newItems.elementAt(newIndex);
      boolean updated = false;

      // attempt to find a matching old child
      for (int oldIndex = start; oldIndex < oldItems.size(); oldIndex++)
      {
        IHLAsmItem oldChild = (IHLAsmItem)oldItems.elementAt(oldIndex);

        if (oldChild.updateItem(newChild, list))
        {
          // match has been found - the old one has been updated
          // and the old one becomes the list item
          if (!list.contains(oldChild))
          {
            list.add(oldChild);
            newItems.remove(newIndex);
          }
          else
            newIndex++;

          // search for future matches starting with the next item
          start = oldIndex + 1;
          updated = true;
          break;
        }
      }

      // no previous match
      if (!updated)
      {
        newIndex++;
        // add the item to the list
        oldItems.add(start++, newChild);
        // add the item to the list of updated items
        list.add(newChild);
      }
    }

    // now remove all old items that either do not match or have not been updated
    for (int oldIndex = 0; oldIndex < oldItems.size();)
      // if an item matched, we would have already added it to the update list
      if (!list.contains((IHLAsmItem)oldItems.elementAt(oldIndex)))
        oldItems.remove(oldIndex);
      else
        oldIndex++;
  }

  /**
   * Update the model based on the given character by adding it to the
   * current operand.
   * 
   * @param character the character to be added to the model
   */
  public void updateModel(char character)
  {
    _currentOperand += (char)character;
  }

  /**
   * Update the model with an instruction line. Outside a macro definition,
   * this determines whether a new section starts, records references to the
   * current symbol and records calls of TPF macros.
   * 
   * @param instruction the instruction on this line
   * @param instructionText text of the operation
   * @param line the line of the instruction
   * @param offset the offset of the instruction
   */
  public void updateModel(Instruction instruction,
    String instructionText, int line, int offset)
  {
    // sections and symbols are only processed outside a macro header
    if (_modelMacroState == MACRO_NONE ||
        _modelMacroState == MACRO_PROTO)
    {
      if (_currentMacro == null)
      {
        // if an instruction has been found, then determine how to deal with it
        if (instruction != null || 
            instructionText != null && instructionText.length() != 0)
        {
          // determine whether this instruction starts a new section
          ISection newSect = getSection(_currentSymbol, instruction);

          // close the current section
          if (_currentSection != null && newSect != null &&
              _currentSection != newSect)
            // determine the end of the section by taking the start of the
            // present instruction and subtracting 1
            _currentSection.setEndReference(
              createReference(line - 1, offset, 
                instructionText, _currentInstruction, _currentSymbol));

          if (newSect != null)
          {
            // set the new section as the current one
            _currentSection = newSect;
            newSect.setStartReference(
              createReference(line, 1, instructionText,
                _currentInstruction, _currentSymbol));
          }
          // if we are not starting a new section but we still have a
          // symbol, then add a reference to the symbol
          else if (_currentSymbol != null)
            _currentSymbol.addReference(createReference(line, 1,
              instructionText,
              _currentInstruction,
              _currentSymbol));

          // if we didn't create a new section and have a symbol then
          // add the symbol to the current section
          if (newSect == null && _currentSymbol != null && 
              _currentSection != null && instructionText.length() > 0)
            _currentSection.addItem(_currentSymbol);

          // document the reference to the macro
          if (instruction instanceof TPFMacroInstructions)
          {
            // A TPF macro call is recorded as a defined macro, even though no definition appears
            // in the source.
            Macro mac = getMacro(getSymbol(instructionText, null));
            mac.addReference(createReference(line, offset,
              instructionText,
              _currentInstruction,
              _currentSymbol));
            mac.setDefined(true);
          }
        }
      }
      else if (_currentSymbol != null && instructionText.length() > 0)
      {
        // add the symbol to the macro
        _currentMacro.addItem(_currentSymbol);

        // a macro definition item
        _currentSymbol.addReference(createReference(line, 1,
          instructionText,
          _currentInstruction,
          _currentSymbol));
      }
    }
    // the macro has ended, return to normal processing
    else if (_modelMacroState == MACRO_END)
      _modelMacroState = MACRO_NONE;
  }

  /**
   * Update the model by clearing any temp values created during processing.
   * 
   * @param type the type of the clear request
   */
  public void updateModel(int type)
  {
    if (type == CLEAR_SYMBOL)
      // clear the symbol
      _currentSymbol = null;
    else if (type == CLEAR_MACRO)
      // clear the macro instruction
      _currentMacro = null;
    else if (type == SET_MACRO_END)
    {
      // the macro definition has ended
      _currentMacro = null;
      _modelMacroState = MACRO_END;
    }
    else if (type == CLEAR_OPERAND)
      _currentOperand = "";
    else if (type == PARSE_COMPLETE)
      // a parse has been completed on the entire document, update the model
      // to handle any changes
      updateModel();
  }

  /**
   * Update the model indicating whether the operands on this line are valid.
   * 
   * @param valid indicates whether or not the operands are valid
   */
  public void updateModel(boolean valid)
  {
    // Invalid operands end the macro header state as if the prototype were complete.
    if (!valid)
      _modelMacroState = MACRO_PROTO;
  }

  /**
   * Update the model based on the word that has been detected to be the current 
   * symbol.
   * 
   * @param operation name of the symbol
   */
  public void updateModel(String operation)
  {
    _currentSymbol = getSymbol(operation, _currentMacro);
  }

  /**
   * Update the model based on information about the last operand.
   * 
   * @param text the operand text
   * @param thisChar the character for the current operand
   * @param line the line number in this file
   * @param offset the offset on the line
   */
  public void updateModel(String text, char thisChar, int line,
    int offset)
  {
    // a '&' or '.' with no current operand starts a new operand
    if ((thisChar != '&' && thisChar != '.') || _currentOperand.length() != 0)
    {
      if (_currentOperand.length() > 0)
      {
        ISymbol operand = null;

        // find the symbol that this operand refers to
        operand = getSymbol(_currentOperand, _currentMacro);

        if (operand != null)
        {
          // in a macro header, the operands are the macro's parameters
          if (_modelMacroState == MACRO_HEADER &&
              _currentMacro != null)
          {
            // if this is a '&' then assume it is a parameter
            if (operand != null && _currentOperand.charAt(0) == '&')
            {
              if (operand instanceof Symbol)
                ((Symbol)operand).setIsParameter(true);

              // register the parameter with the macro and reference it
              _currentMacro.addParameter(operand);
              operand.addReference(createReference(line,
                (offset - _currentOperand.length()),
                null, _currentInstruction, operand));
            }
          }
          else
          {
            // add an operand reference to the current symbol
            operand.addOperandReference(createOperandReference(
              line, (offset - _currentOperand.length()),
              _currentOperand, operand));

            // get all Using instructions that may refer to this symbol
            Using matchArray[] = getUsing(_currentOperation, operand);

            // determine if a drop references this symbol and update any Usings
            // that require it
            if (matchArray != null)
            {
              // strip any comments from the operand
              int commentIndex = text.indexOf(" ");

              if (commentIndex >= 0)
                text = text.substring(0, commentIndex);

              setDropReference(matchArray,
                createDropReference(line, offset, _currentOperation,
                  _currentInstruction,
                  _currentSymbol, text));
            }
          }
        }
        // clear the operand
        _currentOperand = "";
      }
    }
    else
      _currentOperand += (char)thisChar;
  }

  /**
   * Record the current operation name.
   * 
   * @param operation name of the current operaton
   * @param instructionType the current instruction
   */
  public void updateModel(String operation, Instruction instructionType)
  {
    // save the name of the operation
    _currentOperation = operation;
    // save the instruction of the operation
    _currentInstruction = instructionType;
  }

  /**
   * Record the name of the macro.
   * 
   * @param text text of the current line
   * @param name name of the macro
   * @param line line number of current line
   * @param offset column of current position
   */
  public void updateModel(String text, String name, int line,
    int offset)
  {
    // Requires _currentMacro to be non-null, set by an earlier SET_MACRO_START.
    _modelMacroState = MACRO_HEADER;

    // a name has been found, check if this macro is being defined
    if (!_currentMacro.isNameSet())
    {
      ISymbol macName = getSymbol(name, null);
      // An existing macro of this name, for example one created by an earlier call, replaces the
      // temporary macro, so calls and the definition share one Macro.
      Macro mac = getMacro(macName);

      if (mac != null)
      {
        mac.setMacroName(macName);
        mac.setStartReference(_currentMacro.getStartReference());

        _macros.remove(_currentMacro);

        if (_outlineViewItems.remove(_currentMacro))
          // replace the temp macro with the real one
          _outlineViewItems.add(mac);

        // add a reference to the macro name
        macName.addReference(createReference(line, (offset + 1), name, 
          _currentInstruction, _currentSymbol));

        // replace the temp macro with the real one in the current section
        if (_currentSection != null)
        {
          _currentSection.removeItem(_currentMacro);
          _currentSection.addItem(mac);
        }

        // set the macro that has just been defined as the current macro
        _currentMacro = mac;
      }
      else
      {
        // set the macro name
        _currentMacro.setMacroName(macName);
      }
    }

    // add reference to symbol 
    if (_currentSymbol != null && name.length() > 0)
    {
      // add the current symbol to the macro
      _currentMacro.addItem(_currentSymbol);

      // the reference to the macro on this line
      IReference start = createReference(line, offset, name,
        _currentInstruction, _currentSymbol);

      // add this reference to the macro
      _currentMacro.addReference(start);

      // reference the symbol at its position in the text
      IReference ref = createReference(line,
        text.indexOf(_currentSymbol.getName()),
        name, _currentInstruction,
        _currentSymbol);
      _currentSymbol.addReference(ref);
    }
  }

  /**
   * Update the model based on the updated text: sets the end of the current
   * macro, starts a new macro or records a macro call.
   * 
   * @param text the text of the current instruction
   * @param line the line number in this file
   * @param offset the offset on the line
   * @param type SET_MACRO_END, SET_MACRO_START or MACRO_CALL
   */
  public void updateModel(String text, int line, int offset,
    int type)
  {
    // if this is a macro, then set the end line
    if (type == SET_MACRO_END)
      setMacroEnd(_currentMacro, text, line, offset,
        _currentInstruction, _currentSymbol);
    else if (type == SET_MACRO_START)
    {
      if (_currentSection != null)
      {
      }

      // this must be a macro definition
      _currentMacro = getMacro(_currentOperation, _currentSymbol);
      _currentMacro.setStartReference(createReference(line, (offset + 1),
        text, _currentInstruction,
        _currentSymbol));
      _modelMacroState = MACRO_HEADER;
    }
    else if (type == MACRO_CALL)
    {
      if (text != null && text.length() > 0)
      {
        // this is a macro call
        // find the symbol that this operand refers to
        ISymbol macName = getSymbol(text, _currentMacro);

        // find or create the called macro
        Macro macCall = getMacro(macName);

        // keep track of these reference even if the macro has not been defined
        macCall.addOperandReference(createOperandReference(line, offset,
          text, macName));

        // mark the called macro as undefined
        macCall.setDefined(false);
      }
    }
  }

  /**
   * Update the model at the end of an operand: records the operand reference,
   * USING and DROP instructions that refer to it, and macro parameters.
   * 
   * @param fullInstruction the text of the current line
   * @param instructionName the operand text of the instruction
   * @param offset the offset from which the operation is searched backwards
   * @param line the line number in this file
   * @param debugOffset the offset of the end of the operand
   * @param endsInComment whether the operands continue
   */
  public void updateModel(String fullInstruction,
    String instructionName, int offset, int line,
    int debugOffset, boolean endsInComment)
  {
    if (_currentOperand.length() > 0)
    {
      ISymbol operand = null;

      // find the symbol that this operand refers to   
      operand = getSymbol(_currentOperand, _currentMacro);

      if (operand != null)
      {
        // keep track of these reference even if the symbol has not been defined
        operand.addOperandReference(createOperandReference(
          line, (debugOffset - _currentOperand.length()),
          _currentOperand, operand));
        _currentOperand = "";

        // if this is a USING instruction, find or create its Using item
        Using use = getUsing(_currentOperation,
          instructionName + ":" + line, operand,
          _currentSymbol);
        if (use != null)
        {
          // add the use reference to a section or macro, if one exists
          if (_currentSection != null)
            _currentSection.addItem(use);
          else if (_currentMacro != null)
            _currentMacro.addItem(use);

          // set the location of the USING instruction
          use.setReference(createReference(line,
            (fullInstruction.lastIndexOf(
              _currentOperation, offset + 1) + 1),
            _currentOperation, _currentInstruction,
            _currentSymbol));
        }

        // get all Using instructions that may refer to this register
        Using matchArray[] = getUsing(_currentOperation, operand);

        // determine if a drop references this register and update any Usings
        // that require it
        if (matchArray != null)
          setDropReference(matchArray,
            createDropReference(line, (fullInstruction.lastIndexOf(
              _currentOperation, offset + 1) + 1),
              _currentOperation, _currentInstruction,
              _currentSymbol, instructionName));

        // in a macro header, the operands are the macro's parameters
        if (_modelMacroState == MACRO_HEADER &&
            _currentMacro != null)
        {
          if (operand instanceof Symbol)
            ((Symbol)operand).setIsParameter(true);

          // register the parameter with the macro and reference it
          _currentMacro.addParameter(operand);
          operand.addReference(createReference(line,
            fullInstruction.substring(0, debugOffset).lastIndexOf(
              operand.getName()) + 1, 
              null, _currentInstruction, operand));
        }
      }
      else
        _currentOperand = "";
    }
    else
    {
      // this could be a DROP, check it out
      Using matchArray[] = getUsing(_currentOperation, null);

      // determine if a drop references this register and update any Usings
      // that require it
      if (matchArray != null)
      {
        setDropReference(matchArray,
          createDropReference(line, (fullInstruction.lastIndexOf(
            _currentOperation, offset + 1) + 1),
            _currentOperation, _currentInstruction,
            _currentSymbol, instructionName));
      }
    }

    // the macro header is complete
    if (_modelMacroState == MACRO_HEADER &&
        _currentMacro != null && !endsInComment)
    {
      _modelMacroState = MACRO_PROTO;
    }
  }

  /**
   * Links the new section to every earlier section of the same name, in both directions.
   */
  private void updateSectionReferences(ISection currentSection, Vector prevSects)
  {
    // update the previous section list and the current section
    for (int index = 0; index < prevSects.size(); index++)
    {
      ISection previous = (ISection)prevSects.elementAt(index);
      currentSection.addSection(previous);
      previous.addSection(currentSection);
    }
  }
}
