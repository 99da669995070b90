package com.ibm.lpex.alef.preferences;

/**
 * A screen style of the Appearance page: its name, and which attributes it takes
 * (only a background, bold, an extra line, an outline).
 */
final class StyleNode {

	public final String name;
	public final boolean canBeBackgroundOnly;
	public final boolean usesBold;
	public final boolean usesExtraline;
	public final boolean usesOutline;

	/**
	 * All fields are final, so a style's attributes are fixed once built.
	 */
	StyleNode(String name, boolean canBeBackgroundOnly, boolean usesBold, boolean usesExtraline, boolean usesOutline) {
		this.name = name;
		this.canBeBackgroundOnly = canBeBackgroundOnly;
		this.usesBold = usesBold;
		this.usesExtraline = usesExtraline;
		this.usesOutline = usesOutline;
	}
}
