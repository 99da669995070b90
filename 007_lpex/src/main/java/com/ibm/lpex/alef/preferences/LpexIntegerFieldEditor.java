package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;

import org.eclipse.swt.widgets.Composite;

/**
 * This is an integer field editor with range checking. The internal value is represented as a string.
 * However a getIntValue() method is provided to get a numeric value.
 * Two types of range checking are provided:
 *   - minimum and maximum integer values.
 *   - or two ranges of integer values can be set; a value is valid if it is inside either range.
 */
class LpexIntegerFieldEditor extends LpexStringFieldEditor
{

	/**
	 * _minValue starts at 0, so the one-argument editor accepts 0 up to Integer.MAX_VALUE.
	 */
	int _verifyRanges = 1;    // 1 or 2, so one or two ranges of valid integer values can be specified.
	int _minValue;            // Lower bound of range.
	int _maxValue = Integer.MAX_VALUE;     // Upper bound of range.
	int _minValue1;           // Lower bound of second range. Only used for two ranges.
	int _maxValue1;           // Upper bound of second range. Only used for two ranges.
	
	/**
	 * This is an integer field editor with range checking. The internal value is represented as string.
	 * 
	 * @param parent the page this field will be inserted in.
	 * @param labelKey the resource key of the label text.
	 */
	public LpexIntegerFieldEditor(Composite parent, String labelKey)
	{
		// The 3 and null go to LpexStringFieldEditor unchanged.
		super(parent, labelKey, 3, null);
	}

	/**
	 * This is an integer field editor with range checking. The internal value is represented as string.
	 * 
	 * @param parent the page this field will be inserted in.
	 * @param labelKey the resource key of the label text.
	 * @param minValue minimum value to consider for integer range.
	 * @param maxValue maximum value to consider for integer range.
	 */
	public LpexIntegerFieldEditor(Composite parent, String labelKey, int minValue, int maxValue)
	{
		this(parent, labelKey);
		_minValue = minValue;
		_maxValue = maxValue;
	}

	/**
	 * This is an integer field editor with range checking. The internal value is represented as string.
	 * 
	 * @param parent the page this field will be inserted in.
	 * @param labelKey the resource key of the label text.
	 * @param minValue minimum value to consider for integer range.
	 * @param maxValue maximum value to consider for integer range.
	 * @param minValue1 minimum value of second integer range.
	 * @param maxValue1 maximum value of second integer range.
	 */
	public LpexIntegerFieldEditor(Composite parent, String labelKey, int minValue, int maxValue, int minValue1, int maxValue1)
	{
		this(parent, labelKey, minValue, maxValue);
		_verifyRanges = 2;
		_minValue1 = minValue1;
		_maxValue1 = maxValue1;
	}
	
	/**
	 * Checks whether the text input field contains a valid value or not.
	 * 
	 * @return <code>true</code> if the field value is valid, and <code>false</code> if invalid
	 */
	protected boolean checkState()
	{
		boolean result = true;

		// Check for valid range.
		String text = getStringValue();
		try
		{
			int value = Integer.parseInt(text);
			result = _minValue <= value && _maxValue >= value;
			// The second range is tried only when the value is outside the first, e.g. ranges
			// 1..10 and 100..200 accept 150 but not 50.
			if (!result && _verifyRanges == 2)
			{
				result = _minValue1 <= value && _maxValue1 >= value;
			}
		}
		catch (NumberFormatException e)
		{
			result = false;
		}
		
		// Also check with subclass that extends this class.
		result = result && doCheckState();
		
		if (result)
		{
			clearErrorMessage();
		}
		else
		{
			showErrorMessage(LpexResources.message("preferences.incorrectValue", text));
		}
		return result;
	}
	
	/**
	 * Returns the trimmed text of this field, or "0" if it is empty.
	 * 
	 * @return the string value of this field.
	 */
	public String getStringValue()
	{
		String value = super.getStringValue().trim();
		// An empty field reads as "0", so it is checked and saved as zero rather than as a parse
		// error.
		return value.length() == 0 ? "0" : value;
	}
	
	/**
	 * Returns the integer value.
	 * 
	 * @return the int value of this field. If an invalid value, this returns Integer.MIN_VALUE.
	 */
	public int getIntValue()
	{
		int result;
		try
		{
			result = Integer.parseInt(getStringValue());
		}
		catch (NumberFormatException e)
		{
			// Integer.MIN_VALUE marks text that is not an integer, including a value too large for
			// int.
			result = Integer.MIN_VALUE;
		}
		return result;
	}
	
}
