package com.dranetor.reports.common.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Array of pairs of integers.
 */
public class IntegerPairArray
{
	
	/**
	 * Contains one pair of integers.
	 */
	private class IntegerPair
	{
		/**
		 * the first int
		 */
		private int first;
		
		/**
		 * the second int
		 */
		private int second;

		/**
		 * Creates a new int pair.
		 * @param i1 - the first int
		 * @param i2 - the second int
		 */
		IntegerPair(int i1, int i2)
		{
			this.first=i1;
			this.second=i2;
		}
			
		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) 
		{
		    // Equality needs an exact class match and equal values in both fields.
		    if((obj != null) && (getClass() == obj.getClass()))
		    {
			    IntegerPair intPair=(IntegerPair)obj;
			    return((this.first==intPair.first)&&(this.second==intPair.second));
		    }		    
		    return false;
		}
		
		/**
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() 
		{
			// Example: (2,3) hashes to 2 + 37*3 = 113. Overflow simply wraps, which is fine for a
			// hash.
			return this.first+37*this.second;
		}	
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() 
		{
			return "IntegerPair:<first="+this.first+"><second="+this.second+">";
		}	

		/**
		 * @return int Returns the first.
		 */
		int getFirst() 
		{
			return this.first;
		}	
		
		/**
		 * @return int Returns the second.
		 */
		int  getSecond() 
		{
			return this.second;
		}			
	}	
	
	/**
	 * the list of integer pair
	 */
	private List<IntegerPair> pairList;
	
	/**
	 * Creates a <code>IntegerPairArray</code>.
	 */
	public IntegerPairArray()
	{
	    pairList = new ArrayList<IntegerPair>();
	}

	/**
	 * Creates a <code>IntegerPairArray</code> based on another one.
	 * @param intArray - the <code>IntegerPairArray</code> to copy from
	 */
	public IntegerPairArray(IntegerPairArray intArray)
	{
	    this();
	    if(intArray != null)
	    {
	        // The pair objects are shared with the source. Pairs are never changed, and set
	        // replaces them, so the copy stays independent of the source.
	        pairList.addAll(intArray.pairList);
	    }
	}
	
	/**
	 * Check if objects equal or not
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals(Object obj)
	{	
		// Equality is by exact class and then order-sensitive list equality. So [(1,2),(3,4)] does
		// not equal [(3,4),(1,2)].
		if( (obj==null)||(this.getClass()!= obj.getClass())	)
		{
			return false;
		}
		IntegerPairArray integerPairArray=(IntegerPairArray)obj;
		return this.pairList.equals(integerPairArray.pairList);
	}	
		
	/**
	 * @return a hash code value for this object.
	 */
	public int hashCode() 
	{
		// Consistent with equals, so the hash depends on pair order.
		return this.pairList.hashCode();
	}
	
	/**
	 * @return a string representation of the object.
	 */
	public String toString()
	{
		return "IntegerPairArray:"+this.pairList;
	}
	
	/**
	 * Gets the size of the array.
	 * @return int - the size 
	 */
	public int size()
	{		
 		return this.pairList.size();
	}

	/**
	 * test if the array is empty
	 * @return boolean - true if the array is empty
	 */
	public boolean isEmpty()
	{
		return this.pairList.isEmpty();
	}

	/**
	 * Appends two integers to the array
	 * @param i1 - int
	 * @param i2 - int
	 */
	public void add(final int i1, final int i2)
	{
		IntegerPair integerPair=new IntegerPair(i1, i2);
		this.pairList.add(integerPair);
	}	

	/**
	 * Insert two integers at a given position.
	 * This method changes the index of the following elements: the pair
	 * previously at pairN and every pair after it move up by one.
	 * @param pairN - int the position of the pair of integers
	 * @param i1 - int
	 * @param i2 - int
	 */
	public void add(final int pairN,final int i1, final int i2)
	{
		IntegerPair integerPair=new IntegerPair(i1, i2);
		// pairN may equal size(), which appends. Any value outside 0..size() throws
		// IndexOutOfBoundsException.
		this.pairList.add(pairN, integerPair);
	}	
	
	/**
	 * Set two integers.
	 * @param pairN - int 
	 * @param i1 - int
	 * @param i2 - int
	 */
	public void set(final int pairN,final int i1, final int i2)
	{
		IntegerPair integerPair=new IntegerPair(i1, i2);
		// Puts in a new pair instead of changing the old one, so arrays made with the copy
		// constructor are unaffected.
		this.pairList.set(pairN, integerPair);
	}	
	
	/**
	 * Gets the first int.
	 * @param pairN - int the position of the int pair
	 * @return int the first int
	 */
	public int getFirst(final int pairN)
	{		
		// An out-of-range pairN throws IndexOutOfBoundsException from the list.
		IntegerPair integerPair=this.pairList.get(pairN);
		return integerPair.getFirst();
	}

	/**
	 * Gets the second int.
	 * @param pairN
	 * @return int the second int
	 */
	public int getSecond(final int pairN)
	{		
		IntegerPair integerPair=this.pairList.get(pairN);
		return integerPair.getSecond();
	}

	
	/**
	 * removes an existing pair
	 * @param pairN - int the position of the int pair to remove
	 */
	public void remove(final int pairN)
	{		
		// Every pair after pairN moves down by one index.
		this.pairList.remove(pairN);
	}

}
