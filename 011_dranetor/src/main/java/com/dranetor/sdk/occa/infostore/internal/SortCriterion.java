package com.dranetor.sdk.occa.infostore.internal;

/**
 * Stores an individual sort key and its sort direction.
 *
 */
public class SortCriterion {

  private String name;
  private boolean descending;

  /**
   * Initializes this sort criterion with a key-direction pair.
   *
   * @param name the field along which sorting takes place
   * @param descending <CODE>true</CODE> to specify descending order
   */
  public SortCriterion(String name, boolean descending) {
      this.name = name;
      this.descending = descending;
  }

  /**
   * Returns this sort criterion's name.
   *
   * @return the name of the sort criterion
   */
  public String getName() {
      return name;
  }

  /**
   * Determines if this is a descending sort criterion.
   *
   * @return <CODE>true</CODE> iff this is a descending sort criterion
   */
  boolean isDescending() {
      return descending;
  }

  /**
   * Determines if the sort criterion is the update time stamp.
   */
  public boolean isUpdateTimestamp() {
     // Case-insensitive, so "si_update_ts" matches too. A null name throws.
     return name.equalsIgnoreCase("SI_UPDATE_TS");     
  }
  
  /**
   * Determines if this sort criterion is one of the special criteria.
   *
   * @return <CODE>true</CODE> iff the criterion is one of SI_NAME, SI_CUID,
   * SI_OWNER or SI_UPDATE_TS
   */
  boolean isSpecialSortKey() {
      // SI_UPDATE_TS is included through isUpdateTimestamp, so both checks stay in step.
      return name.equalsIgnoreCase("SI_NAME") ||
             name.equalsIgnoreCase("SI_CUID") ||
             name.equalsIgnoreCase("SI_OWNER") ||
             isUpdateTimestamp();  
  }

  /**
   * Gets the appropriate filter operator for this criteria.
   *
   * @return the correct operator for a command
   */
  String getOperator() {
      // Descending gives ">" and ascending gives "<"; getReverseOperator always returns the other
      // one.
      return descending ? ">" : "<";
  }

  /**
   * Gets the appropriate reverse filter operator for this criteria.
   *
   * @return the reverse operator for a command
   */
  String getReverseOperator() {
      return descending ? "<" : ">";
  }
}
