/*
 * Shows a push button whose image is a colour swatch, lets the user pick a new colour with a
 * ColorDialog, and keeps the chosen RGB for callers to read back. The constructor makes a blank
 * image, and the selection, dispose and paint listeners route to updateColor, handleDisposed and
 * handlePaint. updateColor redraws the one image in place and swaps the owned Color, and disposing
 * the button frees both.
 */
package com.ibm.lpex.alef.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

final class ColorEditor {
  
 /**
  * This class is used to inject a ColorDialog into a Field
  */
   
  private Button _button;
  /**
   * One image reused for every redraw and freed only when the button is disposed.
   */
  private Image _image;
  private Point _extent;
  private RGB _colorValue;
  /**
   * Built from _colorValue and owned here, so it is disposed before each replacement and on
   * dispose.
   */
  private Color _color;
  
  ColorEditor(Composite parent) {
      
    _button = new Button(parent, SWT.PUSH);
    _extent = computeImageSize(parent);
    // The image starts filled with the button background, so no swatch shows until a value is set.
    _image = new Image(parent.getDisplay(), _extent.x, _extent.y); 
      
    GC gc = new GC(_image);
    gc.setBackground(_button.getBackground());
    gc.fillRectangle(0, 0, _extent.x, _extent.y);
    gc.dispose();
      
    _button.setImage(_image);
    
    _button.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        ColorDialog colorDialog = new ColorDialog(_button.getShell());
        colorDialog.setRGB(_colorValue);
        // open returns null on cancel, which leaves the current value unchanged.
        RGB newRgb = colorDialog.open();
        if (newRgb != null)
          updateColor(newRgb);
      }
    });   
      
    _button.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent event) {
        handleDisposed();
      }
    });
    
    _button.addPaintListener(new PaintListener() {
      public void paintControl(PaintEvent e) {
        handlePaint(e);
      }
    });
  }
    
  private void handleDisposed() {
    if (_image != null) {
      _image.dispose();
      _image = null;
    }
    if (_color != null) {
      _color.dispose();
      _color = null;
    }
  }
    
  private void handlePaint(org.eclipse.swt.events.PaintEvent e) {
    if (!_button.getEnabled())
    {
      e.gc.setBackground(_button.getBackground());
      // When disabled, covers the centred image with background, one pixel wider and taller; a
      // 40x20 button with a 30x12 image fills from (5,4).
      e.gc.fillRectangle((_button.getSize().x - _extent.x) / 2,
                         (_button.getSize().y - _extent.y) / 2,
                         _extent.x + 1, _extent.y + 1);
    }   
  }
    
  Button getButton() {
    return _button;
  }
    
  RGB getColorValue() {
    return _colorValue;
  }
    
  /**
   * A disabled button has a null value, so it is re-enabled before the new colour is drawn.
   */
  void setColorValue(RGB newRgb) {
    if (!_button.getEnabled())
      _button.setEnabled(true);
    updateColor(newRgb);
  }
    
  void setEnabled(boolean enabled) {
    // Disabling clears the value, so getColorValue then returns null.
    if (!enabled)
      updateColor(null);
    _button.setEnabled(enabled);
  }
    
  private void updateColor(RGB newRgb) {
    _colorValue = newRgb;
      
    if (_color != null)
      _color.dispose();
      
    GC gc = new GC(_image);
    if (_colorValue != null ) {
      Display display = _button.getDisplay();        
      gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        
      // Draw box Margin
      gc.drawRectangle(0, 2, _extent.x - 1, _extent.y - 4);
        
      _color = new Color(display, _colorValue);
        
      gc.setBackground(_color);
      gc.fillRectangle(1, 3, _extent.x - 2, _extent.y - 5);
    }  
    else {
      // Clearing the reference stops a later update or dispose from disposing this Color a second
      // time.
      _color = null; 
      gc.setBackground(_button.getBackground());
      gc.fillRectangle(0, 0, _extent.x, _extent.y);
    }
      
    gc.dispose();
    _button.setImage(_image);
  }
    
  private Point computeImageSize(Control window) {
    int height = 12;
    // A fixed height of 12 gives a 30x12 swatch whatever control is passed.
    return new Point(3*height - 6, height);
  }
}
