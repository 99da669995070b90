/*
 * Supplies the rows of a JFace table viewer from a java.util.List input, and asks the table to
 * redraw whenever that input changes.
 */
package com.ibm.lpex.alef.preferences;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * The rows of a mapping table: the mappings of the list that is its input.
 */
final class ContentProvider implements IStructuredContentProvider {

	private final TableViewer _tableViewer;

	/**
	 * The second argument is not kept.
	 */
	ContentProvider(TableViewer tableViewer, Object unused) {
		_tableViewer = tableViewer;
	}

	public Object[] getElements(Object input) {
		// Any input that is not a List, null included, gives no rows. A List gives its elements in
		// order, as a new array.
		return input instanceof List ? ((List<?>) input).toArray() : new Object[0];
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Skips the redraw when no table was given or its control is already disposed, since SWT
		// throws on a disposed widget.
		if (_tableViewer != null && !_tableViewer.getControl().isDisposed())
			_tableViewer.getControl().redraw();
	}

	/**
	 * Nothing to free, because the provider holds no resources of its own.
	 */
	public void dispose() {
	}
}
