/*
 * List of valid ranges that adds a range from integer or double bounds and removes a given range.
 * Only the double form declares SDKException.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

public interface IValidRanges
   extends List
{
   public IValidRange add(int nMin, int nMax); 

   public IValidRange add(double dMin, double dMax) throws SDKException; 
  
   public boolean remove(IValidRange range);
}
