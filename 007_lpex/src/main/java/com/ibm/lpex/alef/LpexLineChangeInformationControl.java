package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.jface.internal.text.revisions.Colors;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IInformationControlExtension;
import org.eclipse.jface.text.IInformationControlExtension3;
import org.eclipse.jface.text.IInformationControlExtension5;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LpexLineChangeInformationControl implements IInformationControl,
		IInformationControlExtension,
		IInformationControlExtension3,
		IInformationControlExtension5,
		DisposeListener
	{

	/**
	 * Lpex view from which invoked / documents to show
	 **/
	private LpexView _parentView;

	/**
	 * Lpex view that shows the content
	 **/
	private LpexView _lpexView;

	/**
	 * Lpex window corresponding to _lpexView
	  */
	private LpexWindow _lpexWindow;

	/**
	 * The shell where all the widgets are drawn
	 */
	private Shell _shell;
	
	/**
	 * Space for status text, <code>null</code> if not used.
	 */
	private Label fStatusField;
	
	/**
	 * The status text font.
	 */
	private Font fStatusTextFont;
	
	/**
	 * The optional status text foreground color.
	 */
	private Color fStatusTextForegroundColor;
	
	/**
	 * Maximum width to use
	 */
	private int _maxWidth;

	/**
	 * Maximum height to use
	 */
	private int _maxHeight;

	/**
	 * The separator line between the text and the status bar
	 */
	private Label fSeparator;
		
	/**
	 * Creates a <code>LpexLineChangeInformationControl</code> that is not resizable and has no status field.
	 */
	public LpexLineChangeInformationControl(Shell parent, LpexView parentView)
		{
		this(parent, parentView, false, null);
		}

	/**
	 * Creates a <code>LpexLineChangeInformationControl</code>
	 */
	public LpexLineChangeInformationControl(Shell parent, LpexView parentView, boolean isResizable, String statusFieldText)
		{
		super();
		
		_parentView = parentView;

		// SWT.TOOL gives a small borderless-style window, and ON_TOP keeps the hover above the
		// editor.
		_shell = new Shell(parent, SWT.TOOL | (isResizable ? SWT.RESIZE : 0) | SWT.ON_TOP);
		Display display = _shell.getDisplay();
		// Black background shows through the zero-margin layout as a thin border.
		_shell.setBackground(display.getSystemColor(SWT.COLOR_BLACK));

		GridLayout layout= new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		_shell.setLayout(layout);

		Composite composite = new Composite(_shell, SWT.NONE);		
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		if (statusFieldText != null)
			{
			// Status field group's layout
			composite = new Composite(composite, SWT.NONE);
			layout= new GridLayout(1, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			composite.setLayout(layout);
			GridData gd= new GridData(GridData.FILL_BOTH);
			composite.setLayoutData(gd);
			composite.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			composite.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			}

		createLpexText(composite, isResizable);

		if (statusFieldText != null)
			{
			fSeparator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.LINE_DOT);
			fSeparator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
			fStatusField = new Label(composite, SWT.RIGHT);
			fStatusField.setText(statusFieldText);
			
			Font font = fStatusField.getFont();
			FontData[] fontDatas = font.getFontData();
			for (int i = 0; i < fontDatas.length; i++)
				fontDatas[i].setHeight(fontDatas[i].getHeight() * 9 / 10);
			// This font is created here and must be disposed with the control.
			fStatusTextFont = new Font(fStatusField.getDisplay(), fontDatas);
			fStatusField.setFont(fStatusTextFont);
			
			GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_BOTH);
			fStatusField.setLayoutData(gd);
			
			// The status text color is a blend of the info background and foreground, giving a
			// muted gray tone.
			fStatusTextForegroundColor = new Color(fStatusField.getDisplay(), Colors.blend(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB(), display.getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB(), 0.56f));
			
			// Setting these colors make the widget have the same other
			// as the status field.    Without them it looks like a standard
			// information control
			fStatusField.setForeground(fStatusTextForegroundColor);
			fStatusField.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			}
		// Registered last so disposing the shell, including via the escape action, also disposes
		// the Lpex view.
		addDisposeListener(this);
		}
	
	/**
	 * Create the Lpex field that will hold the content
	 * @param parent	Parent of the text field widget
	 */
	private void createLpexText(Composite parent, boolean isResizable)
		{
		// Create the text field
		_lpexWindow = new LpexWindow(parent);
		
		// Show scroll bars only if we allow the view to be resized
		_lpexWindow.setForceNoScrollBars(!isResizable);
		// Exactly one of the two scroll bar flags is set; addInternalTrim and setLocation test
		// them to decide layout.
		_lpexWindow.setForceScrollBars(isResizable);

		_lpexWindow.setLayoutData(new GridData(GridData.FILL_BOTH | SWT.BEGINNING));
		
		// Get the view and link it to the window
		_lpexView = new LpexView(false);
		_lpexView.setWindow(_lpexWindow);

		// Turn off things we don't want in the hover view
		_lpexView.doDefaultCommand("set statusLine off");		
		_lpexView.doDefaultCommand("set formatLine off");
		_lpexView.doDefaultCommand("set messageLine off");
		_lpexView.doDefaultCommand("set commandLine off");
		_lpexView.doDefaultCommand("set highlightCurrentLine off");
		
		// Match the font with the parent view
		_lpexView.setFont(_parentView.getFont());

		// Copies the parent's tab stops so tabbed content lines up the same as in the editor.
		_lpexView.doDefaultCommand("set tabs " + _parentView.query("current.tabs"));

		// Use the platform information colors
		Color fg = parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		Color bg = parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		_lpexView.doDefaultCommand(
			"set styleAttributes.! " 
			+ fg.getRed() +  " " + fg.getGreen() + " " + fg.getBlue() 
			+ " " + bg.getRed() +  " " + bg.getGreen() + " " + bg.getBlue());

		fg = parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		_lpexView.doDefaultCommand(
			"set styleAttributes.prefixArea " 
			+ fg.getRed() +  " " + fg.getGreen() + " " + fg.getBlue() 
			+ " " + bg.getRed() +  " " + bg.getGreen() + " " + bg.getBlue());
		
		// fg still holds dark gray from the prefix area step, so the background style uses dark
		// gray on the info background.
		_lpexView.doDefaultCommand(
			"set styleAttributes.background " 
			 + fg.getRed() +  " " + fg.getGreen() + " " + fg.getBlue() 
			 + " " + bg.getRed() +  " " + bg.getGreen() + " " + bg.getBlue());

		// Need to use this prefix area format so that the line numbers show
		// correctly
		_lpexView.doDefaultCommand("set sequenceNumbers 1 0 1 2");
		_lpexView.doDefaultCommand("set prefixAreaText sequenceNumbers");
		_lpexView.doDefaultCommand("set sequenceNumbersFormat X");
		_lpexView.doDefaultCommand("set prefixAreaMargin 2");
		_lpexView.doDefaultCommand("set prefixArea on");
		
		// Add in an action to dispose the view upon escape
		_lpexView.defineAction("escape",new LpexAction()
			{
			// Escape closes the whole shell; the dispose listener then frees the view.
			public void doAction(LpexView view){_shell.dispose();}
            public boolean available(LpexView view){return true;}
			});
		// doCommand rather than doDefaultCommand is used for the key binding.
		_lpexView.doCommand("set keyAction.escape escape");
		}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setInformation(java.lang.String)
     */
    public void setInformation(String content) 
    	{
    	// Set the view to contain the content
    	_lpexView.setText(content);
    	
    	// Screen show again to ensure the view truly displays the content
		_lpexView.doDefaultCommand("screenShow view");
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setVisible(boolean)
     */
    public void setVisible(boolean visible) 
    	{
		_shell.setVisible(visible);
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#dispose()
     */
    public void dispose() 
    	{
        // If the shell is already gone, its dispose event will not fire again, so cleanup is
        // called directly.
        if (_shell != null && !_shell.isDisposed())
			_shell.dispose();
		else
			widgetDisposed(null);
    	}

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
     */
    public void widgetDisposed(DisposeEvent e)
    	{
        // Runs both from the shell's dispose event and directly from dispose(), so the view is
        // released once either way, and later calls find a null view and do nothing.
        _shell = null;
		if (_lpexView != null)
			{
			_lpexView.dispose();
			_lpexView = null;
			}
		if (fStatusTextFont != null)
			{
			fStatusTextFont.dispose();
			fStatusTextFont = null;
			}
		if (fStatusTextForegroundColor != null)
			{
			fStatusTextForegroundColor.dispose();
			fStatusTextForegroundColor = null;
			}
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setSize(int, int) 
     */
    public void setSize(int width, int height)
    	{
		if (fStatusField != null)
			{
			// Need to set the heightHint on the GridData of the text
			// field widget so it will layout correctly as part of the
			// grid layout
			GridData gd = (GridData) _lpexWindow.getLayoutData();
			Point statusSize = fStatusField.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			Point separatorSize = fSeparator.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			// The text area gets what is left after the status label and separator, so the three
			// rows together fill the requested height. A small height can make this hint zero or
			// negative.
			gd.heightHint = height - statusSize.y - separatorSize.y;
			}

		_shell.setSize(width, height);
	
		// Not sure why this is necessary but it also forces the
		// text to be layed out correctly at default size and on first
		// computeSizeHint
		if (fStatusField != null)
			_shell.pack(true);
		}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setLocation(org.eclipse.swt.graphics.Point)
     */
    public void setLocation(Point location)
    	{
        Rectangle trim = _shell.computeTrim(0, 0, 0, 0);
        Point textLocation = _lpexWindow.getLocation();
		if (_lpexWindow.getForceNoScrollBars())
			{
        	// Without scroll bars, shift the shell by the trim offset less the text's own offset
        	// so the text, not the shell border, lands on the requested point. The caller's Point
        	// is changed in place.
        	location.x += trim.x - textLocation.x;
        	location.y += trim.y - textLocation.y;
			}
		_shell.setLocation(location);
		}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setSizeConstraints(int, int)
     */
    public void setSizeConstraints(int maxWidth, int maxHeight) 
    	{
		_maxWidth = maxWidth;
		_maxHeight = maxHeight;
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#computeSizeHint()
     */
    public Point computeSizeHint()
    	{
		// Get a Point that is what we would like the new shell to be.
		int x = SWT.DEFAULT;
		int y = SWT.DEFAULT;
		Point size = _shell.computeSize(x, y);
		
		// Figure out the width of the text that would be displayed.
		// Remember that computeSize is likely a "guess"
		int width = _parentView.queryInt(
			"pixelPosition", 
			new LpexDocumentLocation(1, 2));
			
		int prefixWidth = _lpexView.queryInt("prefixAreaMargin");
		// The extra 1 allows for one character beyond the sequence number format, matching the
		// space the prefix area takes.
		int prefixNumChars = _lpexView.query("sequenceNumbersFormat").length() + 1;
		
		// Widen the shell's own guess by the prefix area: one character width times (format length
		// + 1), plus the margin. With format "X" and a 7 pixel character that is 7 * 2 + 2 = 16
		// pixels.
		size.x += width * prefixNumChars + prefixWidth;

		// Now reconcile what we want with the max allowed
		size.x = Math.min(size.x, _maxWidth);
		size.y = Math.min(size.y, _maxHeight);

		return size;
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#addDisposeListener(org.eclipse.swt.events.DisposeListener)
     */
    public void addDisposeListener(DisposeListener listener)
    	{
        _shell.addDisposeListener(listener);
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#removeDisposeListener(org.eclipse.swt.events.DisposeListener)
     */
    public void removeDisposeListener(DisposeListener listener) 
    	{
        _shell.removeDisposeListener(listener);
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setForegroundColor(org.eclipse.swt.graphics.Color)
     */
    public void setForegroundColor(Color foreground)
    	{
    	// Match color scheme of the parent
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setBackgroundColor(org.eclipse.swt.graphics.Color)
     */
    public void setBackgroundColor(Color background) 
    	{
    	// Match color scheme of the parent
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#isFocusControl()
     */
    public boolean isFocusControl()
    	{
    	// Focus is judged by the active shell, not by the Lpex window having focus.
    	if (_shell.getDisplay().getActiveShell() == _shell)
    		return true;
    	return false;
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#setFocus()
     */
    public void setFocus()
    	{
    	// Force focus to this view
    	if (_shell != null)
  	    	_shell.forceFocus();
 
    	if (_lpexWindow != null && !_lpexWindow.isDisposed())
    		_lpexWindow.setFocus();
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#addFocusListener(org.eclipse.swt.events.FocusListener)
     */
    public void addFocusListener(FocusListener listener)
    	{
        _lpexWindow.addFocusListener(listener);
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControl#removeFocusListener(org.eclipse.swt.events.FocusListener)
     */
    public void removeFocusListener(FocusListener listener) 
    	{
        _lpexWindow.removeFocusListener(listener);
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControlExtension#hasContents()
     */
    public boolean hasContents()
    	{
        // Empty text counts as no contents, so the hover is not shown.
        if (_lpexView.text().length() > 0)
			return true;
		return false;
    }

/*
 * @see org.eclipse.jface.text.IInformationControlExtension3#computeTrim()
 */
	public Rectangle computeTrim()
		{
		Rectangle trim= _shell.computeTrim(0, 0, 0, 0);
		addInternalTrim(trim);
		return trim;
		}
	
    /**
     * Add the internal trim from widgets not returned by computeTrim implementations.
     * 
     * @param trim already computed size
     */
    private void addInternalTrim(Rectangle trim) 
    	{
		if (fStatusField != null)
			{
			// computeTrim on the shell only counts its border, so the separator and status label
			// heights are added here for the caller to reserve room for them.
			trim.height += fSeparator.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
			trim.height += fStatusField.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
			}

		// Scroll bar room is added only when they are forced on, which happens only for resizable
		// controls.
		if (_lpexWindow.getForceScrollBars())
			{
			trim.height += _lpexWindow.horizontalScrollBar().getSize().y;
			trim.width += _lpexWindow.verticalScrollBar().getSize().x;
			}
    	}

/*
 * @see org.eclipse.jface.text.IInformationControlExtension3#getBounds()
 */
	@Override
	public Rectangle getBounds()
		{
		return _shell.getBounds();
		}
	
    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControlExtension3#restoresLocation()
     */
	@Override
    public boolean restoresLocation()
    	{
        // The manager places and sizes this control each time; nothing is remembered.
        return false;
    	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.text.IInformationControlExtension3#restoresSize()
     */
	@Override
    public boolean restoresSize()
    	{
        return false;
    	}

	/*
	 * @see org.eclipse.jface.text.IInformationControlExtension5#computeSizeConstraints(int, int)
	 */
	@Override
	public Point computeSizeConstraints(int widthInChars, int heightInChars)
		{
		// Determine the size of the numbers in the current font size
		int width = _parentView.queryInt(
			"pixelPosition", 
			new LpexDocumentLocation(1, 2));
			
		// And height is easy because it is a property too
		int height = _parentView.queryInt("rowHeight");
		// Both values come from the parent view's font, so the constraints follow the editor's
		// character cell, not this control's font.
		return new Point(widthInChars * width, heightInChars * height);
		}

	/*
	 * @see org.eclipse.jface.text.IInformationControlExtension5#containsControl(org.eclipse.swt.widgets.Control)
	 */
	 @Override
	public boolean containsControl(Control control)
		{
		do
			{
			// Walk up the parent chain, stopping at the first shell: any other shell, even a child
			// of this one, counts as outside.
			if (control == _shell)
				return true;
			if (control instanceof Shell)
				return false;
			control = control.getParent();
			} while (control != null);
		return false;
		}

	/*
	 * @see org.eclipse.jface.text.IInformationControlExtension5#getInformationPresenterControlCreator()
	 */
	 @Override
	public IInformationControlCreator getInformationPresenterControlCreator()
		{
		return new IInformationControlCreator()
			{	
			   public IInformationControl createInformationControl(Shell parent)
					{
					// The presenter is always resizable and has no status field, so it shows
					// scroll bars and skips the status layout.
					return new LpexLineChangeInformationControl(parent,_parentView, true, null);
					}
			};
		}
    	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.IInformationControlExtension5#isVisible()
	 */
	 @Override
	public boolean isVisible()
		{
	    if (_shell != null && !_shell.isDisposed() && _shell.isVisible())
			return true;
		else
	    	return false;
		}	
	}
