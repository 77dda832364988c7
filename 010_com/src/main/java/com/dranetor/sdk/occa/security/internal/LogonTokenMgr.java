/*
 * Creates and releases logon tokens and creates session tokens through a remote session stub
 * chosen once at construction. The handler's URI decides the session style. The new style gets a
 * _SessionBatchEx3Proxy and supports createSessionToken, while the old style gets a SessionProxy
 * and supports createLogonToken, createWCAToken and releaseToken. Returned tokens are prefixed
 * with the handler's APS name and an at sign. Remote oca_abuse failures are logged and mapped to
 * SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.sap.tracelog.util.Anonymizer;

class LogonTokenMgr
  implements ILogonTokenMgr, ILogonTokenMgr2
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.LogonTokenMgr");
  private IManagedService m_handler;
  private SessionExOperations m_sessionStub;
  private SessionVersion m_sessionVersion;
  /**
   * Receives each new failover token from createSessionToken; when it is null, createSessionToken
   * rejects the call.
   */
  private LogonTokenUpdateEvent m_subscriber;
  
  LogonTokenMgr(IManagedService handler)
    throws SDKException
  {
    this(handler, null);
  }
  
  LogonTokenMgr(IManagedService handler, LogonTokenUpdateEvent subscriber)
    throws SDKException
  {
    this.m_handler = handler;
    this.m_subscriber = subscriber;
    if (SessionCheck.isNewSessionStyle(this.m_handler.getURI()))
    {
      this.m_sessionStub = new _SessionBatchEx3Proxy(this.m_handler);
      this.m_sessionVersion = SessionVersion.NEW;
    }
    else
    {
      this.m_sessionStub = new SessionProxy(this.m_handler);
      this.m_sessionVersion = SessionVersion.OLD;
    }
  }
  
  public String createLogonToken(String clientComputerName, int validMinutes, int validNumOfLogons)
    throws SDKException
  {
    if (LOG.isDebugEnabled()) {
      // The machine name is logged only as a hash from Anonymizer.hexHash.
      LOG.debug("createLogonToken(): machineName=" + Anonymizer.hexHash(clientComputerName) + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfLogons);
    }
    if (null == clientComputerName) {
      throw new SDKException.InvalidArg("clientComputerName");
    }
    try
    {
      switch (this.m_sessionVersion)
      {
      // The new session style has no logon-token call, so it fails here with NotImplemented, which
      // passes the oca_abuse catch below unchanged.
      case NEW: 
        throw new SDKException.NotImplemented("createLogonToken");
      }
      StringHolder strTokenHolder = new StringHolder();
      
      this.m_sessionStub.GetLogonTokenEx(clientComputerName, validMinutes, validNumOfLogons, strTokenHolder);
      
      String token = strTokenHolder.value;
      
      // For example, APS name aps1 and server token T give aps1@T.
      return this.m_handler.getAPS() + "@" + token;
    }
    catch (oca_abuse e)
    {
      LOG.warn("createLogonToken(): failed to create token, machineName=" + Anonymizer.hexHash(clientComputerName) + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfLogons, e);
      throw SDKException.map(e);
    }
  }
  
  public String createWCAToken(String clientComputerName, int validMinutes, int validNumOfLogons)
    throws SDKException
  {
    String token = createLogonToken(clientComputerName, validMinutes, validNumOfLogons);
    // Appends a fixed literal suffix to an ordinary logon token, so it inherits every check and
    // failure of createLogonToken.
    return token + "ONEOFF";
  }
  
  public void releaseToken(String token)
    throws SDKException
  {
    try
    {
      // The token is reduced by TokenReader before use, while the warning below hashes the token
      // as passed in.
      String actualToken = TokenReader.extractTokenWithoutLeadingCMS(token);
      switch (this.m_sessionVersion)
      {
      case NEW: 
        throw new SDKException.NotImplemented("releaseToken");
      }
      this.m_sessionStub.ReleaseTokenEx(actualToken);
    }
    catch (oca_abuse e)
    {
      LOG.warn("releaseToken(): Failed to relase token, token=" + Anonymizer.hexHash(token), e);
      throw SDKException.map(e);
    }
  }
  
  public String getDefaultToken()
  {
    return this.m_handler.getToken();
  }
  
  public String createSessionToken(int validMinutesAfterSessionInvalidation)
    throws SDKException
  {
    if (this.m_sessionVersion != SessionVersion.NEW) {
      throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
    }
    if (this.m_subscriber == null) {
      throw new SDKException.InvalidArg("m_subscriber");
    }
    if (validMinutesAfterSessionInvalidation < 0) {
      throw new SDKException.InvalidArg("validMinutesAfterSessionInvalidation");
    }
    String sessionToken = null;
    try
    {
      // The cast holds because the style check above passed and the constructor pairs the new
      // style only with a _SessionBatchEx3Proxy.
      _SessionBatchEx3Proxy tempStub = (_SessionBatchEx3Proxy)this.m_sessionStub;
      int tries = 1;
      
      // decryption failures are retried; the fifth failure is rethrown
      do
      {
        try
        {
          SeqOctetHolder sessionTokenHolder = new SeqOctetHolder();
          SeqOctetHolder newDefaultTokenHolder = new SeqOctetHolder();
          
          // The key is fetched again on every attempt, and each retry makes a fresh remote call
          // with new holders.
          byte[] sessionKey = this.m_handler.getKey();
          tempStub.GetSessionToken(validMinutesAfterSessionInvalidation, sessionTokenHolder, newDefaultTokenHolder);
          
          sessionToken = DHHelper.decryptToString(sessionTokenHolder.value, sessionKey);
          
          String newFailoverTokenWithoutHost = DHHelper.decryptToString(newDefaultTokenHolder.value, sessionKey);
          
          // The subscriber is told of the new failover token only after both decryptions succeed,
          // so a failed attempt never publishes a partial result.
          this.m_subscriber.logonTokenNoHostUpdated(newFailoverTokenWithoutHost);
          
          break;
        }
        catch (SDKException.EncryptionError ex)
        {
          // Since tries starts at 1, failures on attempts 1 to 4 raise it to 5, so at most five
          // remote calls are made.
          if (tries >= 5) {
            throw ex;
          }
          tries++;
        }
      } while (true);
    }
    catch (oca_abuse e)
    {
      LOG.warn("createSessionToken: failed to create lightweight token", e);
      throw SDKException.map(e);
    }
    return this.m_handler.getAPS() + "@" + sessionToken;
  }
}
