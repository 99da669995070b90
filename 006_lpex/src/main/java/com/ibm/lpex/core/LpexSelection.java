/*
 * Clipboard content holding plain text plus an RTF copy: it lists StringSelection's flavors with
 * one RTF flavor appended, and serves RTF requests as a byte stream of the RTF string, leaving
 * every other flavor to the superclass.
 */
package com.ibm.lpex.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;

class LpexSelection extends StringSelection {
    public LpexSelection(String data, String rtf) {
        super(data);
        _rtfData = rtf;
    }
    
    private String _rtfData;
    
    public static final DataFlavor RtfTextFlavor = createFlavor("text/rtf", "text/rtf");

    /**
     * Any exception while building the flavor is swallowed and null is returned, so RtfTextFlavor
     * can be null.
     */
    private static DataFlavor createFlavor(String type, String humanPresentableName) {
        try {
            return new DataFlavor(type, humanPresentableName);
        }
        catch (Exception e) {}
         
        return null;
    }    
    
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor flavors[] = super.getTransferDataFlavors();
        int f = flavors.length;
        // The superclass flavors are copied into slots 0 to f-1 and RTF goes last; with 3 flavors,
        // RTF lands at index 3.
        DataFlavor[] f2 = new DataFlavor[f + 1];
        f2[f] = RtfTextFlavor;
        while (--f >= 0) {
            f2[f] = flavors[f];
        }
        return f2;
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(RtfTextFlavor)) {
            return true;
        }
        return super.isDataFlavorSupported(flavor);
    }
    
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (flavor.equals(RtfTextFlavor)) {
            // getBytes() encodes with the platform default charset.
            return new ByteArrayInputStream(_rtfData.getBytes());
        }
        return super.getTransferData(flavor);
    }
}
