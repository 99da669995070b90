/*
 * Checks the operands of one machine instruction against the operand layout read from its format
 * string. The constructor calls InstrInit, then walks _format from _firstOperandStart, storing one
 * code per operand in _verFuncP and the count in _numOperands. ValidateOperands then cuts the
 * operand text into pieces at operandEnd boundaries and hands each piece to the checker its code
 * selects. Each checker returns 0 to accept and a negative value to reject.
 */
package com.ibm.lpex.hlasm;

final class Machine extends Instruction {

	/**
	 * Count of codes filled in _verFuncP; it stays at most 5, the array's size, because the
	 * constructor's loop stops there.
	 */
	int      _numOperands;
	// per operand: '1' D(X,B), '2' D(B), '3' D(L,B), '4' D(R,B),
	// '5' register, '6' mask, '7' immediate
	char[]	 _verFuncP	 = {'0','0','0','0','0'};
	
	Machine(String iname) {
		// Create machine instruction
		char fileType = HLAsmParser.getInstructionsSpecialColor(iname);
		if (fileType == ' ') fileType = 'q'; // default style if not overridden
		InstrInit(iname, fileType, "machineIns");

		// Letters that match no case, such as operand digits and commas, are skipped, and only the
		// first five operands are recorded.
		int i;
		for (i=_firstOperandStart; 
			 i < _format.length() && _numOperands < 5; 
			 ++i) {
			switch (_format.charAt(i)) {
			case 'R':
				_verFuncP[_numOperands] = '5';
				_numOperands++;
				break;
			case 'I':
				_verFuncP[_numOperands] = '7';
				_numOperands++;
				break;
			case 'M':
				_verFuncP[_numOperands] = '6';
				_numOperands++;
				break;
			case 'D':
				// A displacement is recognised only with one character between 'D' and '(', as in
				// D2(X2,B2), where i is at 'D', i+1 at the digit and j at '('. After a match, i
				// moves to the closing parenthesis so the X, B, L or R inside are not read again
				// as operands. A 'D' of any other shape adds no operand.
				int j = i+2;
				if (j < _format.length() && _format.charAt(j) == '(') {
					j++;
					if (j < _format.length()) {
						char nextCh = _format.charAt(j);
						if (nextCh == 'X' && j+5 < _format.length() 
							&& _format.charAt(j+3) == 'B' 
							&& _format.charAt(j+5) == ')') {
							_verFuncP[_numOperands] = '1';
							_numOperands++;
							i = j + 5;
						} else if (nextCh == 'B' && j+2 < _format.length()
							&& _format.charAt(j+2) == ')') {
							_verFuncP[_numOperands] = '2';
							_numOperands++;
							i = j + 2;
						} else if (nextCh == 'L' && j+5 < _format.length()
							&& _format.charAt(j+3) == 'B'
							&& _format.charAt(j+5) == ')') {
							_verFuncP[_numOperands] = '3';
							_numOperands++;
							i = j + 5;
						} else if (nextCh == 'L' && j+4 < _format.length()
							&& _format.charAt(j+2) == 'B'
							&& _format.charAt(j+4) == ')') {
							// D1(L,B1) has a one-character length, so its ')' sits one place
							// earlier than in D1(L1,B1); both get the same code.
							_verFuncP[_numOperands] = '3';
							_numOperands++;
							i = j + 4;
						} else if (nextCh == 'R' && j+5 < _format.length() 
							&& _format.charAt(j+3) == 'B'
							&& _format.charAt(j+5) == ')') {
							_verFuncP[_numOperands] = '4';
							_numOperands++;
							i = j + 5;
						}
					}
				}
			}
		}

	}

	/**
	 * operandEnd gives the last index of the current piece, and the next piece starts two
	 * characters later, past the separator. The loop stops at the first rejection, after
	 * _numOperands pieces, or when the text runs out, and the checks after it tell which of these
	 * happened.
	 */
	int ValidateOperands(String ops, int offset) {
		int rc = 0, i = 0, nextop = 0, opstart = 0, temp = 0;
		for (; i < _numOperands && rc == 0 && nextop < ops.length(); nextop = temp + 2, ++i) {
			temp = operandEnd(ops, nextop);
			switch (_verFuncP[i]) {
			case '5':
				rc = Register(ops, nextop, temp);
				break;
			case '1':
				rc = DispIndexBase(ops, nextop, temp);
				break;
			case '2':
				rc = DispBase(ops, nextop, temp);
				break;
			case '3':
				rc = DispLenBase(ops, nextop, temp);
				break;
			case '4':
				rc = DispRegBase(ops, nextop, temp);
				break;
			case '7':
				rc = Immediate(ops, nextop, temp);
				break;
			case '6':
				rc = Mask(ops, nextop, temp);
				break;
			}
			// Records the start of the piece just checked, because the loop update moves nextop on
			// before the rc test ends the loop; the error message quotes ops from here to temp.
			opstart = nextop;
		}
		if (rc != 0) {
			if (opstart >= 0 && opstart < temp+1)
				setLastSyntaxError("HLASM.badMachineSpec", ops.substring(opstart, temp+1));
			else
				setLastSyntaxError("HLASM.badMachine");
		} else if (i != _numOperands)
			{ setLastSyntaxError("HLASM.tooFewOps"); rc = -10; }
		else if (nextop < ops.length())
			{ setLastSyntaxError("HLASM.tooManyOps"); rc = -10; }
		return rc;
	}

	/**
	 * Looks for the operand, uppercased, as a whole word in Asm.Registers: a candidate starts
	 * after a space with the same first letter, every further character must match, and a space
	 * must follow in the list. So 'R1' does not match ' R10 '. An operand starting with '&' is
	 * also accepted; anything else gives -15.
	 */
	int Register(String op, int start, int end) {
		String regs = Asm.Registers;
		int optype = regs.length();
		char first = Character.toUpperCase(op.charAt(start));
		for (int i = 0; i < optype; ++i) {
			if (regs.charAt(i) == ' ' && i+1<optype && regs.charAt(i+1) == first) {
				boolean good = true;
				int j=i+2, k=start+1;
				while (good && k <= end && j < optype) {
					if (regs.charAt(j) != Character.toUpperCase(op.charAt(k++))) good = false;
					++j;
				}
				if (good && regs.charAt(j)== ' ') return 0;
				// resume the scan after the compared characters
				i = j - 1;
			}
		}
		if (op.charAt(start) == '&') return 0;
		return -15;
	}
	
	/**
	 * If the operand ends in ')' and does not start with '=', the last '(' opens the register
	 * group, unless an operator comes right before it. For 100(3,12) the displacement 100 is
	 * checked against 4095, then '3' and '12' go to Register. In D(,B) the part before the comma
	 * is empty, so its check is skipped. A non-numeric displacement gets no range check.
	 */
	int DispIndexBase(String op, int ptr, int end) {
		int fullstart = ptr, fullend = end, dispstart = fullstart, dispend = fullstart-1,
			indexstart = fullstart, indexend = fullstart-1;
		if (end>ptr && op.charAt(ptr) != '=' && op.charAt(end) == ')') {
			// Expression - find last '('
			int lastBrack;
			if ((lastBrack = op.lastIndexOf('(', end)) >= ptr 
				&& (lastBrack == ptr || "+-*/".indexOf(op.charAt(lastBrack-1)) == -1)) {
					fullend = lastBrack-1;
					dispstart = lastBrack+1;
					int comma = op.indexOf(',', lastBrack);
					// The comma must lie before end, because indexOf may find one in a later
					// operand.
					if (comma >= lastBrack && comma < end) {
						// two acceptable formats:  D(X,B) or D(,B)
						dispend = comma-1;
						indexstart = comma+1;
						indexend = end-1;
						while (op.charAt(indexend) == ')') --indexend;
					} else {
						// no comma: a single register in the parentheses
						dispend = end-1;
						while (op.charAt(dispend) == ')') --dispend;    // ignore extra parentheses
					}
			}
		}
		try {
			if (fullstart <= fullend)
				if (Integer.valueOf(op.substring(fullstart,fullend+1)).intValue() > 4095) return -1;
		} catch (NumberFormatException e) {}
		if (dispstart <= dispend) 
			if (Register(op, dispstart, dispend) != 0) return -1;
		if (indexstart <= indexend) 
			if (Register(op, indexstart, indexend) != 0) return -1;
		return 0;
	}
	
	/**
	 * Uses the same split as DispIndexBase without the comma step: everything inside the last
	 * parentheses, minus any trailing ')', goes to Register as one name.
	 */
	int DispBase(String op, int ptr, int end) {
		int fullstart = ptr, fullend = end, dispstart = fullstart, dispend = fullstart-1;
		if (end>ptr && op.charAt(ptr) != '=' && op.charAt(end) == ')') {
			// Expression - find last '('
			int lastBrack;
			if ((lastBrack = op.lastIndexOf('(', end)) >= ptr 
				&& (lastBrack == ptr || "+-*/".indexOf(op.charAt(lastBrack-1)) == -1)) {
					fullend = lastBrack-1;
					dispstart = lastBrack+1;
					dispend = end-1;
					// ignore any extra parentheses
					while (op.charAt(dispend) == ')') --dispend;
			}
		}
		try {
			if (fullstart <= fullend)
				if (Integer.valueOf(op.substring(fullstart,fullend+1)).intValue() > 4095) return -1;
		} catch (NumberFormatException e) {}
		if (dispstart <= dispend) 
			if (Register(op, dispstart, dispend) != 0) return -1;
		return 0;
	}

	/**
	 * Inside the parentheses, the part before any comma is the length and the part after it is the
	 * base register. A numeric displacement before '(' must not exceed 4095.
	 */
	int DispLenBase(String op, int ptr, int end) {
		// D(L,B) or D(L): the comma decides whether a base
		// register follows the length
		int fullstart = ptr, fullend = end, dispstart = fullstart, dispend = fullstart-1,
			indexstart = fullstart, indexend = fullstart-1;
		if (end>ptr && op.charAt(ptr) != '=' && op.charAt(end) == ')') {
			// Expression - find last '('
			int lastBrack;
			if ((lastBrack = op.lastIndexOf('(', end)) >= ptr 
				&& (lastBrack == ptr || "+-*/".indexOf(op.charAt(lastBrack-1)) == -1)) {
					fullend = lastBrack-1;
					dispstart = lastBrack+1;
					int comma = op.indexOf(',', lastBrack);
					if (comma >= lastBrack && comma < end) {
						dispend = comma-1;
						indexstart = comma+1;
						indexend = end-1;
						while (op.charAt(indexend) == ')') --indexend;
					} else {
						dispend = end-1;
						// ignore any extra parentheses
						while (op.charAt(dispend) == ')') --dispend;
					}
			}
		}
		try {
			if (fullstart <= fullend)
				if (Integer.valueOf(op.substring(fullstart,fullend+1)).intValue() > 4095) return -1;
		} catch (NumberFormatException e) {}
		if (dispstart <= dispend) {
					// verify length parameter
			int maxLength = 256;
			int registerCount = 0;
					// have to check how many operands are checking for lengths!
			for (int i=0; i<_numOperands; i++)
				if (_verFuncP[i]=='3') registerCount++;
			// The length limit is 15 when the instruction has two D(L,B) operands and 256
			// otherwise; 20(16,5) passes alone but fails when a second such operand exists.
			if (registerCount==2) maxLength=15;
			try {
				if (Integer.valueOf(op.substring(dispstart,dispend+1)).intValue() > maxLength) return -1;
			} catch (NumberFormatException e) {}
		}
		if (indexstart <= indexend) 
			if (Register(op, indexstart, indexend) != 0) return -1;
		return 0;
	}

	int DispRegBase(String op, int ptr, int end) {
		// checked the same way as D(X,B)
		return DispIndexBase(op, ptr, end);
	}

	/**
	 * Accepts decimal up to 15, or B'...' with at most four binary digits closed before end. Any
	 * other text is accepted.
	 */
	int Mask(String op, int start, int end) {
		// 0 to 15 allowed
		try {
			if (Integer.valueOf(op.substring(start,end+1)).intValue() > 15) return -1;
		} catch (NumberFormatException e) {}
		// or binary 4-bit in quotes
		if (end-start>=1 && op.charAt(start) == 'B' && op.charAt(start+1) == '\'') {
			int closeQuote = op.indexOf('\'', start+2);
			if (closeQuote > end || closeQuote-start-2 > 4) return -1;
			for (int i=start+2; i<closeQuote; ++i) {
				if (op.charAt(i) != '0' && op.charAt(i) != '1') return -1;
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Only decimal text is range-checked: values above 255 are rejected, and anything non-numeric
	 * passes.
	 */
	int Immediate(String op, int start, int end) {
		// 0 to 255 allowed
		try {
			if (Integer.valueOf(op.substring(start,end+1)).intValue() > 255) return -1;
		} catch (NumberFormatException e) {}
		return 0;
	}

}
