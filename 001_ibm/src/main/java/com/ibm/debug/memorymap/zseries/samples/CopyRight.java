package com.ibm.debug.memorymap.zseries.samples;

public class CopyRight {
	   public final static transient String  IBMCopyRight =
		   "(C) Copyright Example Corp. 2006, 2012. All rights reserved.";	
}
