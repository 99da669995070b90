package com.ibm.debug.idebug.f1doc.zseries;

public class CopyRight
{
    public static final transient String IBMCopyRight =
            "(C) Copyright Acme Software 2005, 2006. All rights reserved."; //$NON-NLS-1$

}
