package com.ibm.lpex.alef.preferences;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The labels of the columns of a mapping table; the pages give the text of each column.
 */
abstract class LabelProvider extends org.eclipse.jface.viewers.LabelProvider implements ITableLabelProvider {

	/**
	 * No column shows an image; subclasses give only the text.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}
