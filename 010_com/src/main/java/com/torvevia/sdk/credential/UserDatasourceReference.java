package com.torvevia.sdk.credential;

import com.dranetor.sdk.exception.SDKException;

/**
 * A class that holds information about the database logon credential reference
 * (database user and password) and provides functions to generate keys that
 * can be used to store this information in PropertyBag.
 */
public class UserDatasourceReference 
{
  /** key for DB user names when no datasource reference is given */
  private static final String DBUSER = "DBUSER";
  /** key for DB password when no datasource reference is given */
  private static final String DBPASS = "DBPASS";
  /** attribute prefix for DB user names */
  private static final String DBUSER_PREFIX = "DBUSER_";
  /** attribute prefix for DB password */
  private static final String DBPASS_PREFIX = "DBPASS_";
  public static final String DUMMY_PASSWORD = "********";

  // Constructors
  public UserDatasourceReference(String dbUser, String dbPass)
  {
    m_dbUser = dbUser;
    m_dbPass = dbPass;
  }

  // 'Getters'

  /**
   * @return the database user.
   */
  public String getDbUser()
  {
    return m_dbUser;
  }

  /**
   * @return the database password.
   */
  public String getDbPass()
  {
    return m_dbPass;
  }
  
  /**
   * Compare two instances making sure that two instances with the same
   * field values are considered as equal.
   * 
   * @param other another object to compare this referenceParam object to
   * @return if the two instances are meant to be equivalent to one another
   */
  public boolean equals(Object other)
  {
    if (this == other)
     return true;

    if (other instanceof UserDatasourceReference)
    {
      boolean match=false;
      UserDatasourceReference param=(UserDatasourceReference) other;
      // A null user matches only a null user; otherwise String.equals decides, so the comparison
      // is case-sensitive.
      if(m_dbUser==null)
      {
        match=(param.getDbUser()==null);
      }
      else
      {
        match = m_dbUser.equals(param.getDbUser());
      }
      // The password is compared only once the users match; both fields must agree for equality.
      if(match)
      {
        if(m_dbPass==null)
        {
          match=(param.getDbPass()==null);
        }
        else
        {
          match = m_dbPass.equals(param.getDbPass());
        }
       }
      return match;
    }
    return false;
  }
  
  /**
   * @return a hashcode for this instance where two instances that are
   * considered to be equal will have the same hashcode.
   */
  public int hashCode()
  {
    // Combines both fields as equals does, so equal instances hash alike. With both fields null
    // the result is 31 * (31 * 1 + 0) + 0 = 961.
    int hashCode=1;
    hashCode = 31 * hashCode + (m_dbUser==null ? 0 : m_dbUser.hashCode());
    hashCode = 31 * hashCode + (m_dbPass==null ? 0 : m_dbPass.hashCode());
    return hashCode;
  }
  
  /**
   * @return a String description of the reference including the
   * username and password (obfuscated).
   */
  public String toString()
  {
    // The real password never appears here; the mask is printed even when the password is null,
    // and a null user prints as "null".
    return m_dbUser +" / " + DUMMY_PASSWORD;
  }
 
  /**
   * Generate the key that can be used to store the database 
   * user name in a PropertyBag.
   * @param datasourceReferenceCuid - the Cuid that is used to reference 
   *   the datasource
   * @return the key to use for the attribute in PropertyBag
   * @throws SDKException if anything goes wrong
   */
  public static String getUsernameKey(String datasourceReferenceCuid)
    throws SDKException
  {
    // A null CUID or the special one maps to the shared DBUSER key; any other CUID gets its own
    // key, e.g. "abc" gives "DBUSER_abc".
    String usernameKey;
    // the special "no connection" CUID falls back to the plain key
    if (datasourceReferenceCuid == null||
        datasourceReferenceCuid.equals("AWRx3R5vojJLgqMKj9X5qhI"))
      usernameKey = DBUSER;
    else
      usernameKey = DBUSER_PREFIX + datasourceReferenceCuid;
    return usernameKey;
  }

  /**
   * Generate the key that can be used to store the database 
   * password in a PropertyBag.
   * @param datasourceReferenceCuid - the Cuid that is used to reference 
   *   the datasource
   * @return the key to use for the attribute in PropertyBag
   * @throws SDKException if anything goes wrong
   */
  public static String getPasswordKey(String datasourceReferenceCuid)
    throws SDKException
  {
    // Mirrors getUsernameKey, so each CUID yields a matching user and password key pair, e.g.
    // "abc" gives "DBPASS_abc".
    String passwordKey;
    // the special "no connection" CUID falls back to the plain key
    if (datasourceReferenceCuid == null||
        datasourceReferenceCuid.equals("AWRx3R5vojJLgqMKj9X5qhI"))
      passwordKey = DBPASS;
    else
      passwordKey = DBPASS_PREFIX + datasourceReferenceCuid;
    return passwordKey;
  }
  
  private String m_dbUser;
  private String m_dbPass;
}
