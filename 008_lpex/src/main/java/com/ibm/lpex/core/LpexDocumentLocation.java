package com.ibm.lpex.core;

/**  A location in a document: an element ordinal and a position
  *  within that element.
  */

public class LpexDocumentLocation {

	/**  Ordinal of the element containing the location.
	  */
	public int element;

	/**  Position within the element.
	  */
	public int position;

	/**  Constructs a LpexDocumentLocation object. 
	  *  
	  *  @param elementOrdinal value used to set <code>element</code>
	  *  @param positionTarget value used to set <code>position</code> 
	  */
	public LpexDocumentLocation( int elementOrdinal, int positionTarget ) {
		this.element = elementOrdinal;
		this.position = positionTarget;
    }

	/**  Constructs a copy of a LpexDocumentLocation object. 
	  *  
	  *  @param location a document location
	  */
	public LpexDocumentLocation( LpexDocumentLocation location ) {
		this( location.element, location.position );
	}

	/**  Tests this location for equality with another location.
	  *  Two locations are equal if they have the same element ordinal 
	  *  and position. 
	  *   
	  *  @param other another location
	  *  @return true if the locations are equal
	  */
	public boolean equals( LpexDocumentLocation other ) {
		// A null argument is never equal.
		if (other != null && this.element == other.element && this.position == other.position)
			return true;
		return false;
    }

	/**  Tests this location for equality with an object.
	  *  An object is only equal if it is a location and its element ordinal 
	  *  and position are equal to those of this location. 
	  *   
	  *  @param obj another object
	  *  @return true if the locations are equal
	  */
	public boolean equals( Object obj ) {
		// Only LpexDocumentLocation objects are compared by element and position.
		if (obj instanceof LpexDocumentLocation) return equals( (LpexDocumentLocation)obj );
		return false;
    }

	// Value-based hash code.
	public int hashCode() {
		// The hash code is derived from element and position, matching equals, so equal
		// locations hash the same in hash-based collections.
		return 31 * this.element + this.position;
    }

	public String toString() {
		return new StringBuilder( "LpexDocumentLocation[" ).append(this.element).append(",").append(this.position).append("]").toString();
	}

}
