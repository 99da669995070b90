package com.ibm.lpex.hlasm;

/**
 * The instruction table of the assembler: after the tag "[ASM]" the assembler's
 * own instructions, after "[MACHINE]" the general machine instructions and the
 * extended branch mnemonics.  Each entry is a name and its operands, in the
 * syntax of Operand for assembler instructions, and in the format letters the
 * architecture publishes for machine instructions (R register, M mask, I
 * immediate, D2(X2,B2), D2(B2), D1(L,B1), D1(L1,B1)); a relative branch target
 * is written as an immediate operand, I2.
 */
final class HLAsmInstructions
{
   /**
    * Never instantiated; only the static table is used.
    */
   private HLAsmInstructions() {}

   /**
    * Read in order by nextInstruction(). Each tag line sets the type of the entries after it until
    * the next tag, so an entry before the first tag is dropped. A tag must read exactly "[ASM]" or
    * "[MACHINE]" after trimming, and blank lines are skipped. The parser classes every machine
    * instruction whose name starts with B or J as a branch, so BALR, BXLE and JNZ all count. The
    * table is loaded once for all parsers, so a change here takes effect only after
    * clearInstructionTable() and a new load. The comma after the last entry adds no entry.
    */
   static final String[] Instructions = {
      "[ASM]",
      "ACTR count", "AGO seq", "AIF cond...", "ALIAS name", "AMODE 24|31|64|ANY|ANY31|ANY64", "ANOP",
      "AREAD [option]", "CCW code,address,flags,count", "CCW0 code,address,flags,count",
      "CCW1 code,address,flags,count", "CEJECT [lines]", "CNOP byte,boundary", "COM", "COPY member", "CSECT",
      "CXD", "DC value...", "DROP [reg...]", "DS value...", "DSECT", "DXD value...", "EJECT",
      "END [entry],[language]", "ENTRY name...", "EQU value,[length],[type],[program],[assembler]",
      "EXTRN name...", "GBLA name...", "GBLB name...", "GBLC name...", "ICTL begin,[end],[continue]",
      "ISEQ [left],[right]", "LCLA name...", "LCLB name...", "LCLC name...", "LOCTR", "LTORG", "MACRO",
      "MEND", "MEXIT", "MHELP value", "MNOTE text...", "OPSYN [name]", "ORG [expr],[boundary],[offset]",
      "POP option...", "PRINT option...", "PUNCH text", "PUSH option...", "REPRO", "RMODE 24|31|64|ANY",
      "RSECT", "SETA expr...", "SETB expr...", "SETC expr...", "SPACE [count]", "START [address]",
      "TITLE text", "USING base,reg...", "WXTRN name...",
      "[MACHINE]",
      // RR
      "AR R1,R2", "ALR R1,R2", "BALR R1,R2", "BASR R1,R2", "BCR M1,R2", "BCTR R1,R2", "CR R1,R2", "CLR R1,R2",
      "CLCL R1,R2", "DR R1,R2", "LR R1,R2", "LCR R1,R2", "LNR R1,R2", "LPR R1,R2", "LTR R1,R2", "MR R1,R2",
      "MVCL R1,R2", "NR R1,R2", "OR R1,R2", "SR R1,R2", "SLR R1,R2", "SPM R1", "SVC I", "XR R1,R2",
      "IPM R1",
      // RX
      "A R1,D2(X2,B2)", "AH R1,D2(X2,B2)", "AL R1,D2(X2,B2)", "BAL R1,D2(X2,B2)", "BAS R1,D2(X2,B2)",
      "BC M1,D2(X2,B2)", "BCT R1,D2(X2,B2)", "C R1,D2(X2,B2)", "CH R1,D2(X2,B2)", "CL R1,D2(X2,B2)",
      "CVB R1,D2(X2,B2)", "CVD R1,D2(X2,B2)", "D R1,D2(X2,B2)", "EX R1,D2(X2,B2)", "IC R1,D2(X2,B2)",
      "L R1,D2(X2,B2)", "LA R1,D2(X2,B2)", "LH R1,D2(X2,B2)", "M R1,D2(X2,B2)", "MH R1,D2(X2,B2)",
      "N R1,D2(X2,B2)", "O R1,D2(X2,B2)", "S R1,D2(X2,B2)", "SH R1,D2(X2,B2)", "SL R1,D2(X2,B2)",
      "ST R1,D2(X2,B2)", "STC R1,D2(X2,B2)", "STH R1,D2(X2,B2)", "X R1,D2(X2,B2)",
      // RS
      "BXH R1,R3,D2(B2)", "BXLE R1,R3,D2(B2)", "CDS R1,R3,D2(B2)", "CLM R1,M3,D2(B2)", "CS R1,R3,D2(B2)",
      "ICM R1,M3,D2(B2)", "LM R1,R3,D2(B2)", "SLA R1,D2(B2)", "SLDA R1,D2(B2)", "SLDL R1,D2(B2)",
      "SLL R1,D2(B2)", "SRA R1,D2(B2)", "SRDA R1,D2(B2)", "SRDL R1,D2(B2)", "SRL R1,D2(B2)",
      "STCM R1,M3,D2(B2)", "STM R1,R3,D2(B2)",
      // SI and S
      "CLI D1(B1),I2", "MVI D1(B1),I2", "NI D1(B1),I2", "OI D1(B1),I2", "TM D1(B1),I2", "XI D1(B1),I2",
      "STCK D2(B2)", "TS D2(B2)",
      // SS
      "AP D1(L1,B1),D2(L2,B2)", "CLC D1(L,B1),D2(B2)", "CP D1(L1,B1),D2(L2,B2)", "DP D1(L1,B1),D2(L2,B2)",
      "ED D1(L,B1),D2(B2)", "EDMK D1(L,B1),D2(B2)", "MP D1(L1,B1),D2(L2,B2)", "MVC D1(L,B1),D2(B2)",
      "MVN D1(L,B1),D2(B2)", "MVO D1(L1,B1),D2(L2,B2)", "MVZ D1(L,B1),D2(B2)", "NC D1(L,B1),D2(B2)",
      "OC D1(L,B1),D2(B2)", "PACK D1(L1,B1),D2(L2,B2)", "SP D1(L1,B1),D2(L2,B2)", "SRP D1(L1,B1),D2(B2),I3",
      "TR D1(L,B1),D2(B2)", "TRT D1(L,B1),D2(B2)", "UNPK D1(L1,B1),D2(L2,B2)", "XC D1(L,B1),D2(B2)",
      "ZAP D1(L1,B1),D2(L2,B2)",
      // RI and relative branches
      "AHI R1,I2", "CHI R1,I2", "LHI R1,I2", "MHI R1,I2", "TMH R1,I2", "TML R1,I2", "BRAS R1,I2", "BRC M1,I2",
      "BRCT R1,I2", "J I2", "JE I2", "JH I2", "JL I2", "JM I2", "JNE I2", "JNH I2", "JNL I2", "JNM I2",
      "JNO I2", "JNP I2", "JNZ I2", "JO I2", "JP I2", "JZ I2",
      // 64-bit
      "AG R1,D2(X2,B2)", "AGR R1,R2", "CG R1,D2(X2,B2)", "CGR R1,R2", "LG R1,D2(X2,B2)", "LGR R1,R2",
      "LMG R1,R3,D2(B2)", "LTGR R1,R2", "SG R1,D2(X2,B2)", "SGR R1,R2", "STG R1,D2(X2,B2)",
      "STMG R1,R3,D2(B2)",
      // extended branch mnemonics
      "B D2(X2,B2)", "BR R2", "NOP D2(X2,B2)", "NOPR R2", "BE D2(X2,B2)", "BER R2", "BH D2(X2,B2)",
      "BHR R2", "BL D2(X2,B2)", "BLR R2", "BM D2(X2,B2)", "BMR R2", "BNE D2(X2,B2)", "BNER R2",
      "BNH D2(X2,B2)", "BNHR R2", "BNL D2(X2,B2)", "BNLR R2", "BNM D2(X2,B2)", "BNMR R2", "BNO D2(X2,B2)",
      "BNOR R2", "BNP D2(X2,B2)", "BNPR R2", "BNZ D2(X2,B2)", "BNZR R2", "BO D2(X2,B2)", "BOR R2",
      "BP D2(X2,B2)", "BPR R2", "BZ D2(X2,B2)", "BZR R2",
   };
}
