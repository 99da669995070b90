/*
 * Macro instruction whose entry may carry a PUT range prefix such as <PUT12+> or <PUT14->. The
 * constructor strips the prefix before passing the rest to Assembler and records min_PUT and
 * max_PUT. processValidateOperands rejects the macro when the static current level, set by the
 * parser before each parse, lies outside that range.
 */
package com.ibm.lpex.hlasm;

class TPFmacros extends Assembler {
	static final int MAX_PUT = 1000; // sentinel

	/**
	 * Shared by all instances; NO_PUT_LEVEL_IN_USE skips the range check.
	 */
	static int current_put_level = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;
	int max_PUT;
	int min_PUT;

	public TPFmacros(String format) {
		super(TPFmacros.extractInstructionContent(format));
	
		max_PUT = MAX_PUT;
		min_PUT = -1;

		if (format.startsWith("<PUT")) {
			String putphrase = Asm.word(format, 1);
			if (putphrase.length() > 5) {
				// For <PUT12+> this takes '12+' between '<PUT' and the closing '>'. The last
				// character is the modifier and the rest, 12, is parsed; a non-numeric rest makes
				// parseInt throw out of the constructor. A modifier other than '+' or '-' keeps
				// the unrestricted defaults.
				String temp =
					putphrase.substring(new String("<PUT").length(), putphrase.length() - 1); // narrow
				char modifier = temp.charAt(temp.length() - 1);
				temp = temp.substring(0, temp.length() - 1); // get number
				int rangeNumber = Integer.parseInt(temp);
				if (modifier == '+') {
					max_PUT = MAX_PUT;
					min_PUT = rangeNumber;
				} else if (modifier == '-') {
					max_PUT = rangeNumber;
					min_PUT = -1;
				}
			}
		}
	}

    static String extractInstructionContent(String fullentry) {
        String instruction_part = fullentry;

        if (fullentry!=null && fullentry.startsWith("<PUT")) {
            // Takes everything after the first '>', trimmed, so '<PUT12+> FOO' gives 'FOO'; an
            // entry without '>' is returned as is.
            int endofput = fullentry.indexOf(">");

            if (endofput >=0 && fullentry.length() >= endofput + 1) {
                instruction_part = fullentry.substring(endofput+1).trim();
            }
        }

        return instruction_part;
    }


	/*
	 * The next section contains methods that override generic Assembler
	 * behaviour, allowing different behaviour depending on parse time PUT level.
	 */
	int processValidateOperands(String entry) {
		if (current_put_level != TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE) { // PUT level set
			// Example: at level 11, a <PUT12+> macro fails with -110 and the message text PUT=12+.
			if (current_put_level > max_PUT || current_put_level < min_PUT) {
				// macro not available at the current PUT level
				setLastSyntaxError("HLASM.badPUTLevel",getPUTString()); 
                return -110;
			}
		}

		return super.processValidateOperands(entry);
		
	}
    void setTypeAttributes() {
	DEFAULT_STYLE = 's'; // make parser macro style
	class_type   = TPFHLAsmParser.CLASS_TPFMACRO;
    }
    void setCaseLevels(int case_level) {
        switch (case_level) {
            case 1:
                keyword_before_equal_are_cs = true;
                keyword_after_equal_are_cs =true;
                positional_are_cs = true;
                break;
            case 2:
	        keyword_before_equal_are_cs = false;
                keyword_after_equal_are_cs = true;
                positional_are_cs = true;
                break;
            case 3:
                keyword_before_equal_are_cs = false;
                keyword_after_equal_are_cs = false;
                positional_are_cs = false;
                break;
            default:
                break;
        }
    }

    public String getPUTString() {
        String constructPUT = "";
        // min_PUT of -1 with max_PUT at the sentinel means no restriction; otherwise 14- or 12+ is
        // shown, depending on which bound is set.
        if (min_PUT < 0 && max_PUT >= MAX_PUT) {
            constructPUT = "PUT=ALL";
        } else {
            if (min_PUT < 0) {
                constructPUT = "PUT=" + max_PUT + "-";
            } else {
                constructPUT = "PUT=" + min_PUT + "+";
            }
        }
        return constructPUT;
    }

    public static void setCurrentPUTLevel(int lev) {
        current_put_level = lev;
    }
}
