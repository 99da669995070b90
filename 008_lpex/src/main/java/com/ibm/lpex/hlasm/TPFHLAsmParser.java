/*
 * Extends the HLASM parser with TPF and TPFDF macro instructions, a user macro file and a PUT
 * level. The constructor registers two element classes, adds them to classAll, and defines the
 * tpfMacros filter action and four query/set commands. While the instruction table loads,
 * nextInstruction hands out the base instructions, then TPFHLAsmInstructions.TPFInstructions, then
 * the user file's lines. getTypeOfTag and createInstruction turn the [TPF] and [TPFDF] tags into
 * TPFmacros and TPFDFmacros entries. Before each parse, the view's PUT level is copied into the
 * static level that TPFmacros checks.
 */
package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Lpex HLASM parser that handles both TPF and TPFDF syntax.
 */
public class TPFHLAsmParser extends HLAsmParser {
	/**
	 * Static, so the position in TPFInstructions is shared by every parser instance;
	 * clearInstructionTable sets it back to 0 so the next load starts at the first entry.
	 */
	static int tpf_ii = 0; // tpf(DF) instruction index
	private static boolean tpf_instructions_loaded=false;
	
	// Special classes for TPF and TPFDF macros
	static final String CLASS_TPFMACRO = "tpfMacro";
	static final String CLASS_TPFDFMACRO = "tpfdfMacro";
  private long classTpfMacro;
  private long classTpfdfMacro;

	private static final int ITYPE_TPF   = 20;
	private static final int ITYPE_TPFDF = 21;
	
	// PUT level information
	int current_put_level = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;

	// Cached instance of the currently active user maccros file name
	private static String loaded_user_macro_file;

	/**
	 * Creates a new LPEX HLAsmParser for TPF macro programs.
	 *
	 * @param view The LpexView associated with this parser.
	 */
  public TPFHLAsmParser(LpexView view) {
    super(view);
    classTpfMacro = this.view.registerClass(CLASS_TPFMACRO);        
    classTpfdfMacro = this.view.registerClass(CLASS_TPFDFMACRO);        

    classAll |= classTpfMacro | classTpfdfMacro;

    createTPFLpexActions();
    loaded_user_macro_file = "";
  }

  private void createTPFLpexActions() {
    LpexAction tpfMacrosAction = new LpexAction() {
      public void doAction(LpexView view) {
        // Shows only elements carrying either TPF class, and clears excludedClasses so no other
        // class setting hides them.
        view.doDefaultCommand("set includedClasses " +
                              CLASS_TPFMACRO + " " +
                              CLASS_TPFDFMACRO);
        view.doDefaultCommand("set excludedClasses");
      }
      
      public boolean available(LpexView view) {
          return true;
      }   
    };
    view.defineAction("tpfMacros", tpfMacrosAction);


        LpexCommand queryusermacrosfile = new LpexCommand() {
            public boolean doCommand(LpexView attachedView, String command) {
                attachedView.doDefaultCommand("set messageText "+
                   retrieveMessage(TPFHLAsmParserConstants.MESSAGE_ID_DISPLAY_MAC_FILE, getUserMacrosFile()));
                return true;
            }
        };
        view.defineCommand("queryUserMacrosFile", queryusermacrosfile);

        LpexCommand setusermacrosfile = new LpexCommand() {
            public boolean doCommand(LpexView attachedView, String command) {
                // The command parameter is the file name. It is stored if it differs, the
                // instruction table is rebuilt and the document reparsed, and then the resulting
                // file name is displayed.
                setUserMacrosFile(command, false, true, true);
                attachedView.doCommand("queryUserMacrosFile");
                return true;
            }
        };
        view.defineCommand("setUserMacrosFile", setusermacrosfile);


        LpexCommand setputlevel = new LpexCommand() {
            public boolean doCommand(LpexView attachedView, String command) {
                // A non-numeric parameter leaves the level unchanged; the current level is shown
                // either way.
                setPUTLevelString(command, true, true); 
                attachedView.doCommand("queryPUTLevel");
                return true;
            }
        };
        view.defineCommand("setPUTLevel", setputlevel);

        LpexCommand queryputlevel = new LpexCommand() {
            public boolean doCommand(LpexView attachedView, String command) {
                attachedView.doDefaultCommand("set messageText "+getPUTLevelString());
                return true;
            }
        };
        view.defineCommand("queryPUTLevel", queryputlevel);
  }


	/**
	 * Space-separated pairs of message key and action name; the TPF entry sits between branches
	 * and comments.
	 */
	public String getPopupViewItems() {
		return (getLanguage() + ".popup.asmInstructions").concat(" ").
		concat("asmInstructions").concat(" ").
		concat(getLanguage() + ".popup.branches").concat(" ").
		concat("branches").concat(" ").
		concat(getLanguage() + ".popup.tpfMacros").concat(" ").
		concat("tpfMacros").concat(" ").
		concat(getLanguage() + ".popup.comments").concat(" ").
		concat("comments").concat(" ").
		concat("popup.errors").concat(" ").
		concat("errors");
	}
	
        public void setStyleAttributes() {
                super.setStyleAttributes();
                // 's' is the default style that TPFmacros and TPFDFmacros set, so macro lines get
                // these colors, converted against the view's background.
                setStyle("s", LpexPaletteAttributes.convert(
                    "0 0 255 255 255 255", "255 255 255", LpexPaletteAttributes.background(view)));
        }
        

        public String getUserMacrosFile() {
            return getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE);
        }

        public void setUserMacrosFile(String filename, boolean force, boolean forreal, boolean reparse) {
            String p = getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE);
            // True when both names are null, or both are set and equal ignoring case; the two
            // sides of ^ cannot hold together, so it acts as or. For example, 'a.mac' against a
            // stored 'A.MAC' counts as the same, and without force nothing happens.
            boolean same = (filename == null && p == null) ^ (filename!=null && filename.equalsIgnoreCase(p));
            if (!same || force) {
                if (!same) setProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE,filename);
                if (forreal) {
                        // With forreal the table is cleared before reloading, so the new file's
                        // macros replace the old ones. With force the reload runs even when the
                        // name is unchanged.
                        clearInstructionTable();
                    // forces reload of instruction table so options can
                    // take effect immediately.
                    loadInstrTable();
                    if (reparse)
                        performReParse();
                }
            }
        }

	protected int getTypeOfTag(String format) {
		int type = super.getTypeOfTag(format);
		// Only tags the base parser maps to 0 are tried here, so base tags keep their types.
		if (type == 0) {
			if (format.equals("[TPF]"))   type = ITYPE_TPF;
			else if (format.equals("[TPFDF]")) type = ITYPE_TPFDF;
		}
		return type;
	}
	
	protected void createInstruction(int type, String format) {
		if (type == ITYPE_TPF)
			loaded_instructions.addInstruction(new TPFmacros(format));
		else if (type == ITYPE_TPFDF)
			loaded_instructions.addInstruction(new TPFDFmacros(format));
		else 
			super.createInstruction(type,format);
	}

	public String nextInstruction() {
		// invoke super to deliver base class instructions
		String next = super.nextInstruction();
		
		// if empty, deliver TPF and TPFDF enums
		if (next == null) {
			if (tpf_ii < TPFHLAsmInstructions.TPFInstructions.length)
				next = TPFHLAsmInstructions.TPFInstructions[tpf_ii++];
			else
				next = nextUserInstruction();
		}
		
		return next;
	}

        /**
         * Returns instructions from the user maccros file.
         */
        protected String nextUserInstruction() {
		// Once the file has been read to its end, nothing more is returned until
		// clearInstructionTable resets the flag.
		if (HLAsmParser.userMacrosRead) return null;
		if (HLAsmParser.userReader == null) {
			try {
                                loaded_user_macro_file = getUserMacrosFile();
				userReader = new BufferedReader(new FileReader(new File(getUserMacrosFile())));
				// The first call only opens the file and returns the [TPF] tag, so each line read
				// after it is created as a TPFmacros entry. If the file is missing, null is
				// returned and the flag stays false, so a later call tries to open it again.
				return "[TPF]";
			} catch (FileNotFoundException e) {
				return null;
			}
		}

		try {
			String next = userReader.readLine();
			if (next != null) return next;
			userReader.close();
		} catch (IOException e) {}
		// End of file and a read error both mark the file as read.
		userMacrosRead = true;
		return null;
	}
	
	public void clearInstructionTable () {
		// Resets the TPF index, the read flag and the reader, so the next loadInstrTable walks the
		// TPF entries again and reopens the user file.
		tpf_ii = 0;
		HLAsmParser.userMacrosRead = false;
		HLAsmParser.userReader = null;
		super.clearInstructionTable();
	}

    public void setPUTLevelString(String levelString, boolean force, boolean reparse) {
        // A null string selects no PUT level.
        int levelval = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;
        if (levelString != null) {
            try {
                levelval = Integer.parseInt(levelString);
            } catch (Exception e) {
                return;
            }
        }
        setPUTLevel(levelval, force, reparse);
    }

    public void setPUTLevel(int putlevel, boolean force, boolean reparse) {

        // A stored level outside the valid range is first reset to none, so the comparison below
        // starts from a valid value.
        if (current_put_level != TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE) {
            if (current_put_level < TPFHLAsmParserConstants.MIN_PUT_LEVEL
                    || current_put_level > TPFHLAsmParserConstants.MAX_PUT_LEVEL) {
                current_put_level = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;
            }
        }

        //if new value is valid and if oldvalue does not equal new value then set PUTLEVEL
        if (putlevel != current_put_level) {
            // Only MIN_PUT_LEVEL through MAX_PUT_LEVEL, or NO_PUT_LEVEL_IN_USE, are taken; any
            // other value is dropped silently. A reparse happens only on a real change, so setting
            // 12 while 12 is current does nothing.
            if ((putlevel >= TPFHLAsmParserConstants.MIN_PUT_LEVEL && putlevel <= TPFHLAsmParserConstants.MAX_PUT_LEVEL)
                    || (putlevel == TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE))
              {
                current_put_level = putlevel;
                if (reparse) {
                    performReParse();
                }
            }
        }
    }
    public int getPUTLevel() {
        return current_put_level;
    }

   public String getPUTLevelString() {
        if (current_put_level == TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE) {
            return retrieveMessage(TPFHLAsmParserConstants.MESSAGE_ID_DISPLAY_NO_PUT_LEVEL, null);
        } else {
            return retrieveMessage(TPFHLAsmParserConstants.MESSAGE_ID_DISPLAY_PUT_LEVEL, String.valueOf(current_put_level));
        }
    }

    void setDefaultPreferences() {
        super.setDefaultPreferences();

        String profileDefaultValue = getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE);
        setUserMacrosFile(profileDefaultValue, false, false, false);

        // The profile's PUT level is applied without a reparse.
        profileDefaultValue = getProperty(TPFHLAsmParserConstants.DOCUMENT_PUT_LEVEL);
        setPUTLevelString(profileDefaultValue, false, false);
    }
    
    public String getParserPropertiesFileName() {
        return TPFHLAsmParserConstants.PROFILE_NAME;
     }

    public void parseAll() {
        // TPFmacros keeps one static level for all its instances, so this view's level is stored
        // there before each parse for processValidateOperands to check.
        TPFmacros.setCurrentPUTLevel(getPUTLevel());
        super.parseAll();
    }

    public void parseElement(int elementIndex) {
        TPFmacros.setCurrentPUTLevel(getPUTLevel());
        super.parseElement(elementIndex);
    }
}
