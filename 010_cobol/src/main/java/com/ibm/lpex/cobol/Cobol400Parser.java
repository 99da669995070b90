package com.ibm.lpex.cobol;

import com.ibm.lpex.core.LpexView;

/**
 * Lpex parser of COBOL/400 source: the COBOL parser with the words of
 * Cobol400Words, which has no functions.
 */
public class Cobol400Parser extends CobolParser
{
    public Cobol400Parser(LpexView lpexView)
    {
        // true selects the COBOL/400 words of Cobol400Words instead of ILE COBOL.
        super(lpexView, true);
    }
}
