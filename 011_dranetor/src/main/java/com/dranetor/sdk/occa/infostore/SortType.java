package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.SortDimensionImpl;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class defines one or more properties of an object for which to sort, and a sort direction.
 * 
 */
public class SortType extends LinkedList {

	/**
	 * Constructor
	 */
	public SortType() {
	}

	/**
	 * Copy constructor.
	 * @param from the SortType instance to copy from.
	*/
	public SortType(SortType from) {
		// Copied entries are not checked again. A null source gives an empty list.
		if (from != null) {
			Iterator itr = from.iterator();
			while (itr.hasNext())
			  add(((ISortDimension)itr.next()));
		}
	}
  
  /**
   * The dimension must be a SortDimensionImpl, or the cast throws ClassCastException. Its property
   * must be sortable and its direction 0 or 1.
   */
  private boolean isValidDimension(ISortDimension o) {
		SortDimensionImpl sorter = (SortDimensionImpl)o;

		// Check that the property is supported for sorting and that the direction is one of the two supported values.
		if (!SortDimensionImpl.validSortProperties.contains(new Integer(sorter.getProperty())) || 
        ((sorter.getDirection() != 0) && (sorter.getDirection() != 1))) 
      return false;

    // Check that there are no duplicates.
		for (Iterator itr = iterator(); itr.hasNext();) {
			SortDimensionImpl sorter2 = (SortDimensionImpl)itr.next();
			// Duplicates are matched on property alone. A name-descending dimension therefore
			// blocks a later name-ascending one.
			if (sorter.getProperty() == sorter2.getProperty())
			  return false;
		}
    return true;
	}
	
	/**
	 * Append a sort dimension.
	 *
	 * @param o the sort dimension to append.
	 * @throws SDKException if the dimension is not supported or its property is already sorted on.
	 */
	public void addSortDimension(ISortDimension o) throws SDKException {
		// An invalid dimension throws InvalidArg rather than being silently dropped.
		if (isValidDimension(o))
		  add(o);
		else
		 throw new SDKException.InvalidArg();	  
	}
}
