package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;

final class TPFDFmacros extends TPFmacros {
	public TPFDFmacros(String instruction) {
		super(instruction);
	}

	void setTypeAttributes() {
		DEFAULT_STYLE = 's';
		class_type = TPFHLAsmParser.CLASS_TPFDFMACRO;
	}

	/**
	 * Finds an unused operand whose format token matches op. Returns number for a first-pass
	 * match, otherwise the operand index, or -2 if nothing fits.
	 */
	int validatePositional(String op, int number) {
		int rc = -2;
		Operand o = null;
		int i;
		boolean valid = false;
		boolean noelips = true;
	
		// First pass: only unused operands, and only tokens that do not start with a lowercase
		// letter (literal keywords).
		for (i = 0; (i < valid_operands.size()) && (!valid); i++) {
			o = (Operand) (valid_operands.elementAt(i));
			if (o.getIsUsed()) {

			} else {
				StringTokenizer st = new StringTokenizer(o.getFormat(), "|");
				while (st.hasMoreTokens()) {
					String next = st.nextToken();
					//valid positionals are string tokens that start with Uppercase or are absolute number
					if ((next.length() > 0) && (Character.isLowerCase(next.charAt(0)))) {

					} else {

						//compare token and operand, assign valid is ok
						if (positional_are_cs) {
							valid = charactersValid(next, op); // precise case
						} else {
							valid = charactersValidIgnoreCase(next, op);
						}
						if (valid) {
							break;
						}
					}
				}
			}
		}
	
		//
		// Didn't find a place to squeeze the operand into, so try
		// the tokens not starting with Uppercase, also on operands
		// with an elipse
		//
		if (!valid) {
			// Second pass: also allows used operands marked with an ellipsis, and tokens not
			// starting with uppercase.
			noelips = false;
			for (i = 0; (i < valid_operands.size()) && (!valid); i++) {
				o = (Operand) (valid_operands.elementAt(i));
				if ((o.getIsUsed()) && (!o.getIsElipse())) {

				} else {
					StringTokenizer st = new StringTokenizer(o.getFormat(), "|");
					while (st.hasMoreTokens()) {
						String next = st.nextToken();
						//this pass skips tokens that start with Uppercase
						if ((next.length() > 0) && (Character.isUpperCase(next.charAt(0)))) {

						} else {

							//compare token and operand, assign valid if ok
							if (positional_are_cs) {
								valid = charactersValid(next, op); // precise case
							} else {
								valid = charactersValidIgnoreCase(next, op);
							}
							if (valid) {
								break;
							}
						}
					}
				}
			}
		}
	
		if (valid) {
			if (noelips) {
				rc = number;
	
			} else {
				// The for loop's i++ has already run after the match, so i is one past the matched
				// operand's index.
				rc = i;
			}
			o.setIsUsed(true);
			if (o.getIsRequired()) {
				used_requireds++;
			}
		} else // nothing valid processed
			if (o.getIsElipse()) {
				rc = i; // elipse ok
				if ((!o.getIsUsed()) && (o.getIsRequired())) {
					used_requireds++; // elipse not accessed so far, account for requireds here
				}
				o.setIsUsed(true);
			}
	
		return rc;
	}
	
}
