package com.ibm.lpex.hlasm;

/**
 * The TPF system macros (after the tag "[TPF]") and the TPFDF macros ("[TPFDF]"),
 * by name, each with the operands it must have and then any others, in the syntax
 * of Operand.  An entry may start with a PUT level tag: "<PUT13+>" for a macro of
 * PUT level 13 and later, "<PUT13->" for one up to level 13.
 */
final class TPFHLAsmInstructions
{
   /**
    * Holds only the static table and is never instantiated.
    */
   private TPFHLAsmInstructions() {}

   /**
    * The tag entries "[TPF]" and "[TPFDF]" start their groups; every entry up to the next tag
    * belongs to that group. Each entry is the name, a blank, then comma-separated operands:
    * "level" and "program" are required placeholders, and "[opt...]" is optional and takes any
    * number of values. The trailing comma adds no element.
    */
   static final String[] TPFInstructions = {
      "[TPF]",
      "ATTAC level,[opt...]", "BACKC [opt...]", "BEGIN [NAME=],[VERSION=],[opt...]", "CALOC [opt...]",
      "CORHC [opt...]", "CORUC [opt...]", "CREDC program,[opt...]", "CREEC program,[opt...]",
      "CREMC program,[opt...]", "CRETC [opt...]", "DEFRC [opt...]", "DETAC level,[opt...]", "DLAYC [opt...]",
      "ENTDC program,[opt...]", "ENTNC program,[opt...]", "ENTRC program,[opt...]", "EVNTC [opt...]",
      "EVNWC [opt...]", "EXITC [opt...]", "FILEC level,[opt...]", "FILKW [opt...]", "FILNC level,[opt...]",
      "FILUC level,[opt...]", "FINDC level,[opt...]", "FINHC level,[opt...]", "FINIS [opt...]",
      "FINWC level,[opt...]", "FIWHC level,[opt...]", "FREEC [opt...]", "GETCC level,[opt...]",
      "GETFC level,[opt...]", "GLOBZ [opt...]", "KEYRC [opt...]", "KEYUC [opt...]", "LODIC [opt...]",
      "MALOC [opt...]", "POSTC [opt...]", "RALOC [opt...]", "RELCC level,[opt...]", "RELFC level,[opt...]",
      "ROUTC [opt...]", "SENDC [opt...]", "SERRC [opt...]", "SYNCC [opt...]", "TIMEC [opt...]",
      "WAITC [label],[opt...]", "WTOPC [opt...]",
      "[TPFDF]",
      "DBADD REF=,[opt...]", "DBCLS [REF=],[opt...]", "DBCRE REF=,[opt...]", "DBDEL REF=,[opt...]",
      "DBDSP REF=,[opt...]", "DBIFB REF=,[opt...]", "DBKEY [opt...]", "DBMOD REF=,[opt...]",
      "DBMRG REF=,[opt...]", "DBOPN REF=,[opt...]", "DBRED REF=,[opt...]", "DBREP REF=,[opt...]",
      "DBRET REF=,[opt...]", "DBRST REF=,[opt...]", "DBSPA REF=,[opt...]", "DBSRT REF=,[opt...]",
      "DBTST REF=,[opt...]",
   };
}
