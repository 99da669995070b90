package com.ibm.lpex.alef.preloadtest;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.alef.internal.LpexPreloadPriority;
import com.ibm.lpex.core.LpexView;

import java.util.Properties;

/** A preload of a test bundle: it adds a parser association to the install profile, at a priority of none. */
public class TestPreload implements LpexPreload, LpexPreloadPriority {

	public void preload() {
		Properties properties = new Properties();
		properties.setProperty("updateProfile.parserAssociation.tst", "sql");
		LpexView.extendInstallProfile(properties);
		// The thread's name and priority are recorded, so a test can see where and at what
		// priority the preload ran.
		System.setProperty("lpex.preloaded", Thread.currentThread().getName() + " " + Thread.currentThread().getPriority());
	}

	public int getPriority() {
		return 0;
	}
}
