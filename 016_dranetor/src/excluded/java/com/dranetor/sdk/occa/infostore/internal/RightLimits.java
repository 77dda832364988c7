/*
 * Holds right limits as a HashSet of RightIdImpl wrappers made from integer IDs, so any duplicates
 * collapse only as far as RightIdImpl equality allows.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ILimits;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RightLimits implements ILimits
{
	private Set limits = new HashSet();

	public RightLimits( int[] newLimits )
	{
        addLimits( newLimits );
	}

    /**
     * A null array throws a NullPointerException; the iterator and toArray follow HashSet order,
     * not insertion order.
     */
    public void addLimits( int[] newLimits )
    {
        for( int i=0; i < newLimits.length; ++i )
	    {
	    	int rightID = newLimits[i];
	    	limits.add( new RightIdImpl( rightID ) );
	    }
    }

	public Iterator limitIterator()
	{
		return limits.iterator();
	}

	public int count()
	{
		return limits.size();
	}

	public IRightID[] toArray()
	{
		return (IRightID[])limits.toArray( new IRightID[ limits.size() ] );
	}
}
