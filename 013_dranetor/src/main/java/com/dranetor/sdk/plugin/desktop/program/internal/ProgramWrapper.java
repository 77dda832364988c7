/*
 * Command-line entry point that takes a logon token, a program ID and a class name, followed by
 * the program's own arguments. It loads the class, logs on with the token, gets the InfoStore
 * service and runs the program. Classes implementing IProgramBaseEx also receive the program's
 * info object, which is looked up by ID. Classes implementing only IProgramBase receive the
 * session, the store and the arguments. Each failure it checks for prints a message and exits with
 * status 1, logging off first once a session exists; a normal run logs off and exits with status
 * 0.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.program.IProgramBase;
import com.dranetor.sdk.plugin.desktop.program.IProgramBaseEx;

/**
 * Wrapper that logs on with a token and runs a Java program class.
 *
 */
public class ProgramWrapper
{
  public static void main(String args[])
  {
    // Fewer than three arguments leaves no token, ID or class name, so the process stops here.
    if (args.length<3)
    {
      System.out.println("Internal error.");
      System.exit(1); // fail
    }
    String sToken = args[0];
    String sProgID = args[1];
    String sProgClass = args[2];
    Class progClass = null;
    try
    {
      // The class is loaded through the thread's context class loader.
      progClass = Thread.currentThread().getContextClassLoader().loadClass(sProgClass);
    }
    catch ( Exception e )
    {
      System.out.println("Could not instantiate "+sProgClass);
      System.out.println(e);
      System.exit(1); // fail
    }
    boolean bIsEx = false;
    // IProgramBaseEx is checked first, so a class implementing both interfaces runs as the
    // extended kind.
    if (IProgramBaseEx.class.isAssignableFrom(progClass))
      bIsEx = true;
    else
    if (IProgramBase.class.isAssignableFrom(progClass))
      bIsEx = false;
    else
    {
      System.out.println("Program does not implement correct interface.");
      System.exit(1); // fail
    }

    IEnterpriseSession session = null;
    try
    {
      // The session comes only from the token; no user name or password is used here.
      session = CrystalEnterprise.getSessionMgr().logonWithToken(sToken);
    }
    catch (SDKException e)
    {
      System.out.println("Could not log on with token.");
      System.out.println(e);
      System.exit(1); // fail
    }

    IInfoStore infoStore = null;
    try
    {
      infoStore = (IInfoStore)session.getService("InfoStore");
    }
    catch (SDKException e)
    {
      System.out.println("Could not get InfoStore.");
      System.out.println(e);
      session.logoff();
      System.exit(1); // fail
    }

    // Move program args
    String progArgs[] = new String[args.length-3];
    // Example: five arguments pass args[3] and args[4] to the program; exactly three pass an empty
    // array.
    System.arraycopy(args,3,progArgs,0,args.length-3); // start offs 3+, len is 3 less from original on

    if (bIsEx)
    {
      // Run the program!
      IProgramBaseEx p = null;
      try
      {
        p = (IProgramBaseEx)progClass.newInstance();
      }
      catch (Exception e)
      {
        System.out.println("Could not instantiate "+sProgClass);
        System.out.println(e);
        session.logoff();
        System.exit(1); // fail
      }

      // Dig out the info object
      IInfoObject ii = null;
      Object iio = null;
      try
      {
        // SI_ID is numeric; refuse anything else before it goes into the query
        if (!sProgID.matches("\\d+"))
        {
          System.out.println("Error retrieving program infoobject.");
          session.logoff();
          System.exit(1); // fail
        }
        // The ID was checked to be all digits, so only digits are concatenated into the query
        // string.
        iio = infoStore.query("SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID='"+sProgID+"'");
        // Anything but exactly one matching object, whether none or several, is treated as a
        // failure.
        if (((IInfoObjects)iio).getResultSize()!=1)
        {
          System.out.println("Error retrieving program infoobject.");
          session.logoff();
          System.exit(1); // fail
        }
        ii = (IInfoObject)((IInfoObjects)iio).get(0);
      }
      catch (SDKException e)
      {
        System.out.println("Error retrieving program infoobject.");
        System.out.println(e);
        session.logoff();
        System.exit(1); // fail
      }

      try
      {
        // The extended program receives both the info object and the raw ID string.
        p.run(session, infoStore, ii, sProgID, progArgs);
      }
      catch (SDKException e)
      {
        System.out.println("Error running the program.");
        System.out.println(e);
        session.logoff();
        System.exit(1); // fail
      }
    }
    else
    {
      // Run the program!
      IProgramBase p = null;
      try
      {
        p = (IProgramBase)progClass.newInstance();
      }
      catch (Exception e)
      {
        System.out.println("Could not instantiate "+sProgClass);
        System.out.println(e);
        session.logoff();
        System.exit(1); // fail
      }

      try
      {
        // The basic program receives only the session, the store and its arguments.
        p.run(session, infoStore, progArgs);
      }
      catch (SDKException e)
      {
        System.out.println("Error running the program.");
        System.out.println(e);
        session.logoff();
        System.exit(1); // fail
      }
    }
    // The program has run: the job ends with its session
    session.logoff();
    // The explicit exit sets status 0 for a successful run.
    System.exit(0);
  }
}
