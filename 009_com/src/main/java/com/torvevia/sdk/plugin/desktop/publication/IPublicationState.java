package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.exception.SDKException;

/**
 * PublicationStatus Object associated with Publication Object. This interface
* is not used externally, but allows shared code between the Publication
* plugin and the Publication Service to coordinate publication processing.
*/

public interface IPublicationState {

  /**
   * Status codes shared by the state setters. The global delivery rule result accepts all four
   * codes. Profile resolution status accepts only UNKNOWN, SUCCESS and FAILURE. The schedule and
   * security setters do no range check.
   */
  public static interface cePublicationStatus {
    /**
     * 0 is also what every int getter in the implementation returns when the property was never
     * set, so "unset" and UNKNOWN read the same.
     */
    public static final int UNKNOWN = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    /**
     * Highest code. setGlobalDeliveryRuleResult uses SKIPPED as its upper bound, so a new code
     * above it would be rejected unless that check changes too.
     */
    public static final int SKIPPED = 3;
  }

  /**
   * Get the Global Delivery Rule Status
   *
   * @return the global delivery rule status
   */
  int getGlobalDeliveryRuleResult();

  /**
   * Set the Global Delivery Rule Status
   *
   * @param statusValue
   *            global delivery rule status
   *
   * @exception SDKException
   *                this exception is thrown if the property associated with
   *                this member function isn't available.
   */
  public void setGlobalDeliveryRuleResult(int statusValue)
      throws SDKException;

  /**
   * Get the Profile Resolution Status
   *
   * @return the profile resolution status
   */
  public int getProfileResolutionStatus();

  /**
   * Sets the Profile Resolution Status Value (cePublicationStatus)
   *
   * @param statusValue
   *            profile resolution status
   * @exception SDKException
   *                this exception is thrown if the property associated with
   *                this member function isn't available.
   * @see ICeProperty
   */
  public void setProfileResolutionStatus(int statusValue)
      throws SDKException;

  /**
   * Returns the scope batch ID used in this Publication
   *
   * @return the principals scope batch ID.
   */
  public int getBOEPrincipalsScopeBatchID();

  /**
   * Sets the scope batch ID that will be used in this Publication
   *
   * @param scopeBatchId
   * @exception SDKException
   *                this exception is thrown if the property associated with
   *                this member function isn't available.
   * @see ICeProperty
   */
  public void setBOEPrincipalsScopeBatchID(int scopeBatchId)
      throws SDKException;

  /**
   * This is the unique identifier of the last dynamic recipient used at
   * runtime to create recipients bursting scopes in the publication.
   *
   * @return the last dynamic recipient used to create recipient bursting
   *         scopes.
   */
  public String getLastDynamicRecipientIdentifier();

  /**
   * This value will be set programatically in order to determine which
   * dynamic recipient (identified by its unique name) was last created.
   *
   * @param identifierVal
   * @exception SDKException
   *                this exception is thrown if the property associated with
   *                this member function isn't available.
   * @see ICeProperty
   */
  public void setLastDynamicRecipientIdentifier(String identifierVal)
      throws SDKException;

  /**
   * The current status of the schedule in question. Statistical state
   * regarding success or failure when processing profiles, executing
   * delivery rules and other related task for the schedule.
   *
   * @return the schedule status
   */
  public int getScheduleStatus();

  /**
   * Sets the current status of the schedule in question. Statistical state
   * regarding success or failure when processing profiles, executing
   * delivery rules and other related task for the schedule.
   *
   * @param value
   *            schedule status
   */
  public void setScheduleStatus(int value) throws SDKException;

  /**
   * Sets the Security Settings Status Value (cePublicationStatus)
   *
   * @param value
   *            security settings status
   * @exception SDKException
   *                this exception is thrown if the property associated with
   *                this member function isn't available.
   * @see ICeProperty
   */
  public void setSecuritySettingStatus(int value) throws SDKException;

  /**
   * Get the Security Settings Status
   *
   * @return the security setting status
   */
  public int getSecuritySettingStatus();

}
