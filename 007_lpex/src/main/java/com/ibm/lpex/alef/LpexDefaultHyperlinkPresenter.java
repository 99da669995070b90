package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexMultiWindow;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenterExtension;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

/**
 * {@link IHyperlinkPresenter} implementation that can be used in {@link LpexTextViewer}s.
 * <p>
 * The hyperlink text region is shown with the {@code @HYPERLINK} mark, which is bound to
 * an underlined style in the view.
 */
public class LpexDefaultHyperlinkPresenter implements IHyperlinkPresenter,
        IHyperlinkPresenterExtension, IPropertyChangeListener {

    /** The LPEX specific text viewer. */
    private LpexTextViewer _textViewer;

    /** The preference store. */
    private IPreferenceStore _preferenceStore;

    /** The name of the hyperlink owner mark. */
    private String MARK_NAME = "@HYPERLINK";
    
    /** The style character of the hyperlink style mark. */
    private char MARK_STYLE = 6;

    /** The style attributes of the hyperlink mark. */
    private String MARK_STYLE_ATTRIBUTES;

    /** The currently active hyperlink region, or {@code null} if none. */
    private IRegion _activeRegion;

    /** The LPEX window that contains the mouse cursor, or {@code null} if none. */
    private LpexWindow _lpexWindow;

    /**
     * Constructor.
     * 
     * @param preferenceStore the preference store
     */
    public LpexDefaultHyperlinkPresenter(IPreferenceStore preferenceStore) {
        _preferenceStore = preferenceStore;
        // The hyperlink color is read from the store right away, and propertyChange() keeps it
        // current after install().
        setMarkStyleAttributes(preferenceStore);
    }

    /**
     * Constructor.
     * 
     * @param color the color to be used inside the hyperlink mark attributes (optional).
     */
    public LpexDefaultHyperlinkPresenter(Color color) {
        setMarkStyleAttributes(color);
    }

    /**
     * Constructor.
     * 
     * @param rgb the color to be used inside the hyperlink mark attributes (optional).
     */
    public LpexDefaultHyperlinkPresenter(RGB rgb) {
        setMarkStyleAttributes(rgb);
    }

    /**
     * Sets the color to be used inside the hyperlink mark attributes.
     * 
     * @param color the color or {@code null} to use the default hyperlink color
     */
    public void setColor(Color color) {
        // setColor() may only be called after install() has set the text viewer.
        Assert.isNotNull(_textViewer);
        setMarkStyleAttributes(color);
    }

    /*
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkPresenter#canShowMultipleHyperlinks()
     */
    public boolean canShowMultipleHyperlinks() {
        // Returning false makes callers pass exactly one hyperlink to showHyperlinks().
        return false;
    }

    /*
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkPresenterExtension#canHideHyperlinks()
     */
    public boolean canHideHyperlinks() {
        // Returning true means hideHyperlinks() can remove the shown hyperlink.
        return true;
    }

    /*
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkPresenter#install(org.eclipse.jface.text.ITextViewer)
     */
    public void install(ITextViewer textViewer) {
        Assert.isNotNull(textViewer);
        _textViewer = (LpexTextViewer) textViewer;
        // A listener is added only when this presenter was built with a preference store. The
        // Color and RGB constructors leave the store null.
        if (_preferenceStore != null) {
            _preferenceStore.addPropertyChangeListener(this);
        }
    }

    /*
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkPresenter#uninstall()
     */
    public void uninstall() {
        _textViewer = null;
        _lpexWindow = null;        
        // This mirrors install(), removing the listener only if one was added.
        if (_preferenceStore != null) {
            _preferenceStore.removePropertyChangeListener(this);
        }
    }

    /*
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkPresenter#showHyperlinks(org.eclipse.jface.text.hyperlink.IHyperlink[])
     */
    public void showHyperlinks(IHyperlink[] hyperlinks) {
        // Only a single hyperlink is accepted, because canShowMultipleHyperlinks() returns false.
        Assert.isLegal(hyperlinks != null && hyperlinks.length == 1);
        
        // get the hyperlink text region
        LpexMultiWindow lpexMultiWindow = _textViewer.getLpexMultiWindow();
        if (lpexMultiWindow == null || lpexMultiWindow.isDisposed()) return;
        IRegion region = hyperlinks[0].getHyperlinkRegion();
        // If the same region is already shown, this returns early so the mark commands and the
        // cursor change are not repeated on every mouse move.
        if (region.equals(_activeRegion)) return;

        // get the LPEX view and LPEX document location
        Point displayPt = lpexMultiWindow.getDisplay().getCursorLocation();
        Point multiWindowPt = lpexMultiWindow.toControl(displayPt);
        // The multi-window can hold several LPEX windows, so the mark goes on the view of the
        // window under the mouse pointer. The display coordinates are first converted to the
        // multi-window's control coordinates.
        _lpexWindow = lpexMultiWindow.getWindow(multiWindowPt.x, multiWindowPt.y);
        if (_lpexWindow == null || _lpexWindow.isDisposed()) return;
        LpexView lpexView = _lpexWindow.getLpexView();
        if (lpexView == null) return;
        LpexDocumentLocation start = _textViewer.getDocumentAdapter().getLpexDocumentLocation(
                region.getOffset());
        // The end location is inclusive, so it points at the last character of the region. For
        // example, offset 10 with length 5 gives an end at offset 14.
        LpexDocumentLocation end = _textViewer.getDocumentAdapter().getLpexDocumentLocation(
                region.getOffset() + region.getLength() - 1);

        // update the owner mark
        lpexView.doCommand(new StringBuilder(64)
                .append("set mark." + MARK_NAME + " ").append(start.element).append(' ')
                .append(start.position).append(' ').append(end.element).append(' ')
                .append(end.position).toString());

        // create the style mark
        String attributes = LpexPaletteAttributes.convert(MARK_STYLE_ATTRIBUTES,
                "255 255 255", LpexPaletteAttributes.background(lpexView));
        // The attributes are written against a white background ("255 255 255") and were converted
        // above to this view's palette background. The style is then defined under style character
        // MARK_STYLE.
        lpexView.doCommand("set styleAttributes." + MARK_STYLE + " " + attributes);

        // bind the owner and style marks
        lpexView.doCommand("set markStyle." + MARK_NAME + " " + MARK_STYLE);

        // highlight the hyperlink region
        lpexView.doCommand("set markHighlight." + MARK_NAME + " on");

        // show it
        _activeRegion = region;
        // The hand cursor goes on the text window of the window under the pointer, and
        // hideHyperlinks() resets it there.
        _lpexWindow.textWindow().setCursor(_lpexWindow.getDisplay().getSystemCursor(SWT.CURSOR_HAND));        
        // This redraws the view so the mark and its style become visible.
        lpexView.doCommand("screenShow view");        
    }

    /*
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkPresenter#hideHyperlinks()
     */
    public void hideHyperlinks() {
        // nothing to do if no hyperlink is currently showing
        if (_activeRegion == null) return;
        // The active region is cleared before the early returns below, so a later showHyperlinks()
        // for the same region is not skipped.
        _activeRegion = null;
        if (_lpexWindow == null || _lpexWindow.isDisposed()) return;                        
        // Passing null restores the default cursor in place of the hand set by showHyperlinks().
        _lpexWindow.textWindow().setCursor(null);
        
        // get the LPEX view and clear the owner mark
        LpexView lpexView = _lpexWindow.getLpexView();
        if (lpexView == null) return;
        lpexView.doCommand("set mark." + MARK_NAME + " clear");
        lpexView.doCommand("screenShow view");
        // The window is dropped only after its mark has been cleared, because that window's view
        // holds the mark.
        _lpexWindow = null;        
    }

    /**
     * Updates the hyperlink mark attributes.
     * 
     * @param pref The preference store to look for properties; never null
     */
    private void setMarkStyleAttributes(IPreferenceStore pref) {
        RGB rgb = null;

        if (pref.contains("hyperlinkColor")) {
            // A store value left at its default is read through the default accessor, while a
            // user-set value is read as the current color.
            if (pref.isDefault("hyperlinkColor"))
                rgb = PreferenceConverter.getDefaultColor(pref, "hyperlinkColor");
            else
                rgb = PreferenceConverter.getColor(pref, "hyperlinkColor");
        }

        // If the store has no "hyperlinkColor" key, rgb stays null and the default attributes are
        // used.
        setMarkStyleAttributes(rgb);
    }

    /**
     * Sets the specified color for hyperlink mark attributes, or use the default.
     * 
     * @param color the color or {@code null} to use the default
     */
    private void setMarkStyleAttributes(Color color) {
        // A null color falls through to the default attributes.
        setMarkStyleAttributes(color == null ? null : color.getRGB());
    }

    /**
     * Sets the specified color for hyperlink mark attributes, or use the default.
     * 
     * @param rgb the color or {@code null} to use the default
     */
    private void setMarkStyleAttributes(RGB rgb) {
        // The format is foreground red, green and blue, then a white background, then underline.
        // For example, pure red gives "255 0 0 255 255 255 underline", and the null default is
        // blue on white.
        if (rgb != null)
            MARK_STYLE_ATTRIBUTES = new StringBuilder(64)
                    .append(rgb.red).append(' ')
                    .append(rgb.green).append(' ')
                    .append(rgb.blue).append(" 255 255 255")
                    .append(" underline")
                    .toString();
        else
            MARK_STYLE_ATTRIBUTES = "0 0 255 255 255 255 underline";
    }

    /**
     * Handles a property change event describing a color change in the preference store and updates
     * the hyperlink mark attributes accordingly.
     * 
     * @param event the property change event
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Only changes to "hyperlinkColor" rebuild the attributes, and the new color is used the
        // next time a hyperlink is shown.
        if ("hyperlinkColor".equals(event.getProperty()))
            setMarkStyleAttributes(_preferenceStore);
    }
}
