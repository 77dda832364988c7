package com.dranetor.sdk.occa.infostore;

/**
 *
 * This class supports querying or filtering an object by one or more properties.
 *
 */
public class SearchPattern {

  /**
   * Empty strings and -1 mean "not set". The two CUIDs start as null instead, so a getter may
   * return null or "".
   */
  private String name                                      = "";
  private String owner                                   = "";
  private String objectKind                              = "";
  private int parentID                                    = -1;
  private int ID                                          = -1;
  private String parentCUID;
  private String CUID;

  /**
   * Constructor
   */
  public SearchPattern() {
  }

  /**
   * Copy constructor.
  */
  public SearchPattern(SearchPattern from) {
    // A null source leaves every field at its default, so callers can pass an absent pattern
    // straight through.
    if (from != null) {
      name = from.name;
      owner = from.owner;
      objectKind = from.objectKind;
      parentID = from.parentID;
      ID = from.ID;
      parentCUID = from.parentCUID;
      CUID = from.CUID;
    }
  }

  /**
   * Returns the SI_ID of the parent.
   *
   * @return The SI_ID of parent, -1 if not set.
   */
  public int getParentID() {
    return parentID;
  }

  /**
   * Sets the SI_ID of the parent.
   *
   * This method clears the parent CUID.
   *
   * @param parentID the parent's SI_ID
   */
  public void setParentID(int parentID) {
    this.parentID = parentID;
    // The parent SI_ID and parent CUID exclude each other. This clears the CUID to "", not null,
    // so getParentCUID returns "" afterwards.
    parentCUID = "";
  }

  /**
   * Sets the object name to search for.
   *
   * @param name the object SI_NAME
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns the SI_NAME property to search for.
   *
   * @return The SI_NAME property to search for.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the object owner.
   *
   * @param owner the object owner name
   */
  public void setOwner(String owner) {
    this.owner = owner;
  }

  /**
   * Returns the name of the object owner.
   *
   * @return The name of the object owner.
   */
  public String getOwner() {
    return owner;
  }

  /**
   * Specifiy the object "kind" to filter on.
   *
   * @param objectKind the kind of object (eg. Report)
   */
  public void setObjectKind(String objectKind) {
    this.objectKind = objectKind;
  }

  /**
   * Returns the object "kind" to filter on.
   *
   * @return The object type to filter on.
   */
  public String getObjectKind() {
    return objectKind;
  }

  /**
   * Sets the SI_ID of the object
   *
   * This method clears the CUID.
   *
   * @param id the object's SI_ID
   */
  public void setID(int id) {
    this.ID = id;
    // Keeps at most one object key set. The CUID becomes "", not null.
    CUID = "";
  }

  /**
   * Returns the SI_ID of the object.
   *
   * @return The SI_ID of the object.
   */
  public int getID() {
    return ID;
  }

  /**
   * Sets the CUID of the parent. This method clears the parent SI_ID.
   *
   * @param parentCUID the parent's CUID
   */
  public void setParentCUID(String parentCUID) {
    this.parentCUID = parentCUID;
    // Resets the parent SI_ID to -1, its "not set" value, so at most one parent key stays set.
    parentID = -1;
  }

  /**
   * Returns the CUID of the parent.
   *
   * @return The CUID of the parent.
   */
  public String getParentCUID() {
    return parentCUID;
  }

  /**
   * Sets the CUID of the object. This method clears the SI_ID.
   *
   * @param CUID the object's CUID
   */
  public void setCUID(String CUID) {
    this.CUID = CUID;
    // Resets the SI_ID to -1, so at most one object key stays set.
    ID = -1;
  }

  /**
   * Returns the CUID of the object.
   *
   * @return The CUID of the object.
   */
  public String getCUID() {
    return CUID;
  }

}
