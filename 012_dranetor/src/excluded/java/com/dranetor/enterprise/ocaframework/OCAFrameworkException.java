/*
 * Defines a family of framework exceptions that all reduce to one shape: an array of message
 * parameter strings plus an optional cause, both handed to AbstractException. Each nested subclass
 * only decides which of its constructor arguments go into that array and in what order, so callers
 * pick the subclass for the failure kind and pass the details.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.exception.AbstractException;

public class OCAFrameworkException extends AbstractException
{

  public OCAFrameworkException(String[] aString, Exception exception)
  {
    // Both arguments go to AbstractException unchanged; several subclasses pass null here for the
    // cause.
    super(aString, exception);
  }

  public static class ServiceConnection extends OCAFrameworkException
  {
    public ServiceConnection(
      String param,
      String service,
      String aps,
      String cluster,
      Exception ex)
    {
      // The parameter array has three entries in the order param, service, aps.
      super(new String[] { param, service, aps }, ex);
    }
    
    public ServiceConnection(
        String param,
        String service,
        String aps,
        String cluster)
      {
        // Same three-entry layout as the constructor above, with a null cause.
        super(new String[] { param, service, aps }, null);
      }
  }

  public static class ClusterDown extends OCAFrameworkException
  {
    public ClusterDown(String clusterName)
    {
      // One-entry parameter array with no cause.
      super(new String[] { clusterName }, null);
    }
  }

  public static class CommunicationError extends OCAFrameworkException
  {
    public CommunicationError(String param, Exception e)
    {
      super(new String[] { param }, e);
    }
  }

  public static class AllServersDown extends OCAFrameworkException
  {
    public AllServersDown(
      String fanCLName,
      String subsytem,
      String cluster,
      Exception e)
    {
      // Entries keep the argument order: fanCLName, subsytem, cluster.
      super(new String[] { fanCLName, subsytem, cluster }, e);
    }
  }

  public static class LogonFailover extends OCAFrameworkException
  {
    public LogonFailover(String msg, Exception e)
    {
      super(new String[] { msg }, e);
    }
  }

  public static class ServerError extends OCAFrameworkException
  {
    public ServerError(String msg, Exception e)
    {
      super(new String[] { msg }, e);
    }
  }

  public static class InvalidCMSPort extends OCAFrameworkException
  {
    public InvalidCMSPort(String str, Exception e)
    {
      super(new String[] { str }, e);
    }
  }

  public static class CMSSocket extends OCAFrameworkException
  {
    public CMSSocket(String str, Exception e)
    {
      super(new String[] { str }, e);
    }
  }

  public static class ServerGroupNotFound extends OCAFrameworkException
  {
    public ServerGroupNotFound(String str, String str2, Exception e)
    {
      // Two entries, str then str2, in argument order.
      super(new String[] { str, str2 }, e);
    }
  }

  public static class ServiceNotFound extends OCAFrameworkException
  {
    public ServiceNotFound(String str1, String str2)
    {
      super(new String[] { str1, str2 }, null);
    }
  }

  public static class SSLFileOpenError extends OCAFrameworkException
  {
    public SSLFileOpenError(String fileName, Exception ex)
    {
      // The array holds fileName then the cause's own message; ex must not be null, because
      // getMessage() is called on it before super runs.
      super(new String[] { fileName, ex.getMessage()}, ex);
    }
  }

  public static class SSLMissingArgument extends OCAFrameworkException
  {
    public SSLMissingArgument(String arg)
    {
      super(new String[] { arg }, null);
    }
  }

  public static class CMSNotUnique extends OCAFrameworkException
  {
    public CMSNotUnique()
    {
      // Empty parameter array and no cause.
      super(new String[] { }, null);
    }
  }

  public static class ServiceListing extends OCAFrameworkException
  {
    public ServiceListing(String conn, String file, String method, Exception ex)
    {
      // Only conn and file become message parameters.
      super(new String[] { conn, file }, ex);
    }
  }

  public static class NotFoundInDirectory extends OCAFrameworkException
  {
    public NotFoundInDirectory(String file, Exception ex)
    {
      super(new String[] { file }, ex);
    }
  }
}
