/*
 * Holds one sort key: a property ID and a direction, both stored exactly as passed.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.ISortDimension;

import java.util.HashSet;
import java.util.Set;

public class SortDimensionImpl
  implements ISortDimension
{
  private int property;
  private int direction;
  /**
   * Filled once at class load with four property IDs; nothing in this class checks against it.
   */
  public static Set validSortProperties = new HashSet();
  static  {
    validSortProperties.add(CePropertyID.SI_NAME);
    validSortProperties.add(CePropertyID.SI_CUID);
    validSortProperties.add(CePropertyID.SI_UPDATE_TS);
    validSortProperties.add(CePropertyID.SI_OWNER);
  }

  public SortDimensionImpl(int property, int direction) {
    this.property = property;
    this.direction = direction;
  }
  public int getProperty()
  {
    return this.property;
  }
  public int getDirection() {
    return this.direction;
  }
}
