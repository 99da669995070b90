package com.ibm.lpex.hlasm;

import java.util.HashMap;

/**
 * The instructions a parser knows, by name.  A name defined again keeps its
 * first definition, and the later ones are tried when it fails.
 */
final class InstructionTable
{
   /**
    * Keyed by the upper-case name from InstrInit; only the first definition of each name is stored
    * here.
    */
   private final HashMap<String, Instruction> _instructions = new HashMap<String, Instruction>();

   void addInstruction(Instruction instruction)
   {
      Instruction first = _instructions.get(instruction.name());
      // A first definition goes in the map, a second into its _multiLevel.
      if (first == null)
         _instructions.put(instruction.name(), instruction);
      else if (first._multiLevel == null)
         first._multiLevel = instruction;
      else
      {
         // A third and later definition is appended to the end of the _next chain that starts at
         // _multiLevel, so they are tried in the order they were added.
         Instruction last = first._multiLevel;
         while (last._next != null)
            last = last._next;
         last._next = instruction;
      }
   }

   /** The instruction of a name, in any case; null when there is none. */
   Instruction find(String name)
   {
      // Upper-casing the key matches the name stored by InstrInit; name must not be null.
      return _instructions.get(name.toUpperCase());
   }

   boolean isEmpty()
   {
      return _instructions.isEmpty();
   }

   void clear()
   {
      _instructions.clear();
   }
}
