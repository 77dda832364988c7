package com.dranetor.Utilities;

/**
 * This class provides static functions to sort objects, either with a
 * given comparator or, for objects that implement Orderable,
 * with their compareWith method.
 */
public class Sorter
{
	static private ObjectComparator comparator = new ObjectComparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				// The pivot is always passed first, so only the pivot needs to be Orderable for
				// this cast.
				Orderable orderable = (Orderable)obj1;
				return orderable.compareWith(obj2);
			}
		};

	/**
	* @param items  The objects to be sorted
	* @param comp  A comparator to do the sorting
	*/
	public static void sort(Object[] items, ObjectComparator comp)
	{
		// An empty array gives hi0 = -1, which the length check below stops.
		quickSort(items, 0, items.length - 1, comp);
	}

	/**
	* Sort an array of Orderable's. The compareWith sort 
	* will determine how the sort is performed.
	* @param items  The objects to be sorted
	*/
	public static void sort(Orderable[] items)
	{
		sort(items, comparator);
	}

	private static void quickSort(Object[] items, int lo0, int hi0, ObjectComparator comp)
	{
		// This checks the whole array, not the sub-range, and is repeated on every recursion.
		if( items == null || items.length < 2) return;
		
		int lo = lo0;
		int hi = hi0;
		// Middle element as pivot. The sort is not stable.
		Object pivot = items[(lo0 + hi0) / 2];

		while (true)
		{
			// The lo0 and hi0 bounds keep both scans inside the sub-range.
			while ( (lo < hi0) && (comp.compare(pivot, items[lo]) > 0) )
				lo++;

			while ( (hi > lo0) && (comp.compare(pivot, items[hi]) < 0) )
				hi--;

			if (lo < hi)
			{
				Object T = items[lo];
				items[lo] = items[hi];
				items[hi] = T;
			}

			// After a swap, or when the scans meet, both ends step past, which guarantees
			// progress.
			if (lo <= hi)
			{
				lo++;
				hi--;
			}

			if (lo > hi) break;
		}

		// After the loop hi < lo, so the two recursions cover disjoint ranges.
		if (lo0 < hi) quickSort(items, lo0, hi, comp);
		if (lo < hi0) quickSort(items, lo, hi0, comp);
	}

	/**
	 * This interface when implemented by an object provides a comparison, in the sense
	 * of Orderable.
	 */
	public interface ObjectComparator
	{
			public int compare(Object obj1, Object obj2);
	}

}
