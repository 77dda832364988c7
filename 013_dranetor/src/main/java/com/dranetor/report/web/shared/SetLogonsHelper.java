package com.dranetor.report.web.shared;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;

/**
 * This class is used during the handing of Login error recovery
 *
 * It is shared by the various viewers so they
 * all work the same
 * 
 */
public final class SetLogonsHelper
{

  /**
   * This method sets the UserName and Password of the given logon on all Connection Info's
   * in the collection and returns the same collection.
   * @param logon
   * @param theseLogons
   * @return
   */
  public static ConnectionInfos applyLogonToAll(IConnectionInfo logon, ConnectionInfos theseLogons)
  {
      // The passed collection is changed in place and the same instance is returned. Only the user
      // name and password are copied from the logon.
      int size = theseLogons.size();
      for( int i = 0; i < size; i++ )
      {
          IConnectionInfo thisLogon = theseLogons.getConnectionInfo( i );
          thisLogon.setUserName( logon.getUserName());
          thisLogon.setPassword( logon.getPassword());

      }
      return theseLogons;
  }
  /**
   * Try and find the specified conneciton info within the collection.
   * 
   * @param connInfo      The conneciton info to be found.
   * @param connInfos     The collection of IConnectionInfo objects to search for a match.
   * @param caseInsensitiveTableNames Whether to find matches in a case insensitive matter
   * @return An integer indicating the index position of the found IConnectionInfo
   * in the Collection. A result of -1 indicates the item was not found.
   */
  public static int findLogonInCollection(IConnectionInfo connInfo, 
      ConnectionInfos connInfos, boolean caseInsensitiveTableNames)
  {
      int indexCount = connInfos.size();

      // The first match wins. Later duplicates are never reported.
      for (int i=0; i < indexCount; i++)
      {
          if ( connInfo.isMatch(connInfos.getConnectionInfo(i), caseInsensitiveTableNames))
          {
              return i;   // Result contains index position.
          }
      }
      // we did not find anything
      return -1;

  }
}
