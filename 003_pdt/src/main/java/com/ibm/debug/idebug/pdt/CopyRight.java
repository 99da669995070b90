package com.ibm.debug.idebug.pdt;

public class CopyRight
{
  public final static transient String IBMCopyRight = "(C) Copyright IBM Corporation 2005, 2006. All rights reserved.";
}
