package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.properties.CaseInsensComparator;

/**
 * Compares strings such as file names while ignoring case: two strings are
 * equal when the part before the first '.' and the part after the last '.'
 * match without regard to case, for ex. image1.BMP and image1.bmp. Other
 * values are compared by the base comparator.
 */

class QualifiedNameComparator extends CaseInsensComparator {	
	
	public int compare( Object a_o1, Object a_o2 ) {
		
		if ( (a_o1 instanceof String) && (a_o2 instanceof String) ) {
			 
			// Both strings are trimmed first, so surrounding spaces never affect a match.
			String lsS1 = ((String)a_o1).trim(), lsS2 = ((String)a_o2).trim();
			int ll1 = -2, ll2 = -2;						

			// compute the filename sections	
			ll1 = lsS1.indexOf('.');
			ll2 = lsS2.indexOf('.');			
			// Both names need a '.'. Only the part before the first dot and the part after the
			// last dot are compared, so "a.x.c" equals "A.y.C".
			if ( (ll1 != -1) && (ll2 != -1) && (lsS1.substring(0, ll1).equalsIgnoreCase(lsS2.substring(0, ll2))) ) {				

				// compute the extension sections	
				ll1 = lsS1.lastIndexOf('.');
				ll2 = lsS2.lastIndexOf('.');				
				if (lsS1.substring(ll1 + 1).equalsIgnoreCase(lsS2.substring(ll2 + 1)))  {
					return 0;
				}				
			}
			
		}
		
		return super.compare(a_o1, a_o2);
	}	
}
