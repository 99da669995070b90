/*
 * Holds one whitespace character and the character shown in its place; instances are mutable and,
 * with no equals override, are matched by identity in list lookups.
 */
package com.ibm.lpex.alef.preferences;

public class WhitespaceCharacterMapping {
    private char original;
    private char substitute;
    
    public WhitespaceCharacterMapping(char original, char substitute) {
        this.original = original;
        this.substitute = substitute;
    }
    
    public char getOriginal() {
        return original;
    }
    
    public void setOriginal(char original) {
        this.original=original;
    }

    public char getSubstitute() {
        return substitute;
    }
    
    public void setSubstitute(char substitute) {
        this.substitute=substitute;
    }
}
