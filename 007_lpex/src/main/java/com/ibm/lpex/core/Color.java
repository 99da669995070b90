package com.ibm.lpex.core;

import org.eclipse.swt.graphics.Device;

/**
 * An RGB color.
 *  
 * <p>
 * The normal usage is to specify the color in RGB values in the <tt>Color</tt>
 * constructor, then to access the actual color, which is cached, through
 * <tt>getColor</tt>.
 */
final class Color
{
  // ---- CORE PRIVATE ----

  private int _red; // the red intensity of the color

  private int _green; // the green intensity of the color

  private int _blue; // the blue intensity of the color

  private Device _device; // the graphics device

  private org.eclipse.swt.graphics.Color _color; // the SWT Color instance for the specified RGB colors

  /**
   * Constructs a <tt>Color</tt> instance and sets the internal red, green and
   * blue values to the specified values (0 is no intensity, 255 is full
   * intensity).
   * 
   * @param device
   *          The graphics device to associate it with.
   * @param red
   *          The red component of the color.
   * @param green
   *          The green component of the color.
   * @param blue
   *          The blue component of the color.
   */
  Color( Device device, int red, int green, int blue )
  {
    _device = device;
    _red = red;
    _green = green;
    _blue = blue;
  }

  /**
   * Constructs a <tt>Color</tt> instance and sets the internal red, green and
   * blue values to the values in the specified <tt>Color</tt>.
   * 
   * @param device
   *          The graphics device to associate this with.
   * @param color
   *          The color to copy the red, green and blue values from.
   */
  Color( Device device, Color color )
  {
    // Only the RGB values are copied; the source's cached SWT color is not shared, so this
    // instance creates and disposes its own.
    this( device, color.getRed(), color.getGreen(), color.getBlue() );
  }

  /**
   * Constructs a <tt>Color</tt> instance with no graphics device.
   * <p>
   * The internal red, green and blue values are set to the specified values
   * (0 is no intensity, 255 is full intensity).
   * 
   * @param red
   *          The red component of the color.
   * @param green
   *          The green component of the color.
   * @param blue
   *          The blue component of the color.
   */
  Color( int red, int green, int blue )
  {
    // A null device is passed as is to the SWT Color constructor in getColor(), so SWT decides
    // which device the native color uses.
    this( null, red, green, blue );
  }

  // ---- CORE INTERNAL PACKAGE ----

  /**
   * Gets the red part of the color.
   * 
   * @return The red component of the <tt>Color</tt>.
   */
  int getRed()
  {
    // ---- PACKAGE ----
    return _red;
  }

  /**
   * Gets the green part of the color.
   * 
   * @return The green component of the <tt>Color</tt>.
   */
  int getGreen()
  {
    // ---- PACKAGE ----
    return _green;
  }

  /**
   * Gets the blue part of the color.
   * 
   * @return The blue component of the <tt>Color</tt>.
   */
  int getBlue()
  {
    // ---- PACKAGE ----
    return _blue;
  }

  /**
   * Determines if this instance is white (ie. 255,255,255).
   * 
   * @return <tt>boolean</tt> true if white, false otherwise.
   */
  boolean isWhite()
  {
    // ---- PACKAGE ----
    if ( ( getRed() == 255 ) && ( getGreen() == 255 ) && ( getBlue() == 255 ) )
    {
      return true;
    }
    return false;
  }

  /**
   * Determines whether the specified color information is equivalent to the
   * receiver's color information.
   * 
   * @param color
   *          The <tt>Color</tt> to use in the comparison.
   * @return <tt>boolean</tt> true if equivalent, false otherwise.
   */
  boolean isEquivalent( Color color )
  {
    // ---- PACKAGE ----
    if ( color == null ) return false;
    if ( ( getRed() == color.getRed() ) && ( getGreen() == color.getGreen() ) && ( getBlue() == color.getBlue() ) ) { return true; }
    return false;
  }

  /**
   * Overrides <tt>equals(Object)</tt> to provide meaningful value equality
   * for this class.
   * 
   * @param other
   *          The <tt>Object</tt> to use in the comparison.
   * @return <tt>boolean</tt> true if equivalent, false otherwise.
   */
  @Override
  public boolean equals( final Object other )
  {
    if ( other == this ) // test for reference equality
    return true;
    // Equality uses only the RGB values; the device and the cached SWT color are ignored, so
    // colors on different devices can be equal.
    if ( ( ( other instanceof Color ) && isEquivalent( (Color)other ) ) ) return true;
    return false;
  }

  /**
   * Overrides <tt>hashCode()</tt> to return a hash code value for this
   * object, consistent with <tt>equals(Object)</tt>.
   * 
   * @return <tt>int</tt> hash code of this object.
   */
  @Override
  public int hashCode()
  {
    // Each component is shifted into its own byte, so 0..255 values give a 24-bit result; for
    // example (1,2,3) hashes to 0x010203. Values above 255 overlap and may collide, which equals
    // still allows.
    return ( _red << 16 ) ^ ( _green << 8 ) ^ _blue;
  }

  /**
   * Disposes the native color.
   */
  public void dispose()
  {
    if ( _color != null )
    {
      // The reference is cleared so a later getColor() does not hand out a disposed SWT color.
      _color.dispose();
      _color = null;
    }
  }

  /**
   * Gets the SWT Color instance specified by this color.
   */
  org.eclipse.swt.graphics.Color getColor()
  {
    // The SWT color is created on first use and cached; after dispose() the next call creates a
    // new native color from the same RGB values.
    if ( _color == null )
      // create the SWT Color instance
      _color = new org.eclipse.swt.graphics.Color( _device, _red, _green, _blue );
    return _color;
  }
}
