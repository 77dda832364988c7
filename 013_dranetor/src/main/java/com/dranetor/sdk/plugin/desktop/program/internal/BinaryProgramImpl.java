/*
 * Reads and writes the settings of a binary program kept in a program info object's
 * processing-info property bag: files, arguments, working directory, environment variables,
 * external dependencies and credentials. bind must run before any other method, because it
 * captures that bag and creates the ProgramProcessingInfo helper that most methods delegate to.
 * Environment variables and dependencies are handled here directly as nested bags counted through
 * SI_TOTAL. Each setter for them clears the old entries and writes the new ones.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.program.IBinaryProgram;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;

/**
 * Implementation of IBinaryProgram
 *
 *
 */
/* package */class BinaryProgramImpl implements IBinaryProgram
{
  /**
   * Used only for the assertions that check a nested bag is empty after clearing.
   */
  private static final Logger2 log = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.program.internal.BinaryProgram");

  /**
   * The processing-info bag of the bound object, the same one the helper works on.
   */
  private PropertyBag bag;
  private ProgramProcessingInfo helper;

  /**
   * keys, defaults and flags are parallel arrays: index i of each describes one item that bind
   * adds when it is missing.
   */
  private static Integer[] keys = {
    PropertyIDs.SI_WORKINGDIR,
    PropertyIDs.SI_ENV,
    PropertyIDs.SI_EXT_DEPS
  };

  /**
   * The working directory starts as an empty string, while the environment and dependency bags are
   * created with a null value.
   */
  private static Object[] defaults = {
    "",
    null,   // don't set these; they are added when needed
    null
  };
  private static int[] flags = {
    0,
    Property.BAG,
    Property.BAG
  };

  /**
   * Binds the BinaryProgram to an info object. Must be called first before anything
   */
  void bind(IInfoObject ii) throws SDKException
  {
    bag = (PropertyBag)ii.getProcessingInfo().properties();
    helper = new ProgramProcessingInfo(ii);
    // Adds only the items that are missing, so values already stored on the object are kept.
    helper.addMissingItems(keys, defaults, flags);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#addFile(java.lang.String)
   */
  public void addFile(String fileSpec) throws SDKException
  {
    // Extra files can only follow a first file; on a fresh object with a file count of 0 this
    // throws IllegalStateException.
    if (helper.getFileCount()==0)
    {
      throw new IllegalStateException("setFile() should be called first before this can be called");
    }
    helper.addFile(fileSpec);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getArgs()
   */
  public String getArgs()
  {
    return helper.getArgs();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getEnvironmentVars()
   */
  public String[] getEnvironmentVars()
  {
    PropertyBag subBag = bag.getPropertyBag(PropertyIDs.SI_ENV);
    // An object with no SI_ENV bag reports no variables rather than null.
    if (subBag==null)
    {
      // return an empty array
      return new String[0];
    }
    PropertyArrayHelper envHelper = new PropertyArrayHelper(subBag, PropertyIDs.SI_TOTAL);
    // The result length comes from the helper's size, which is read through SI_TOTAL in the nested
    // bag.
    String[] retval = new String[envHelper.size()];
    Iterator i = envHelper.iterator();
    int n = 0;
    while (i.hasNext())
    {
      // Each entry is its own bag holding one name and one value.
      PropertyBag ii = (PropertyBag)i.next();
      String name = ii.getString(PropertyIDs.SI_NAME);
      String value = ii.getString(PropertyIDs.SI_VALUE);
      // Example: name PATH and value /bin give "PATH=/bin"; a bare name stored with an empty value
      // gives "NAME=".
      retval[n++] = new StringBuffer().append(name).append('=').append(value).toString();
    }
    return retval;
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getExternalDependencies()
   */
  public String[] getExternalDependencies()
  {
    PropertyBag subBag = bag.getPropertyBag(PropertyIDs.SI_EXT_DEPS);
    if (subBag==null)
    {
      // return an empty array
      return new String[0];
    }
    PropertyArrayHelper depsHelper = new PropertyArrayHelper(subBag, PropertyIDs.SI_TOTAL);
    String[] retval = new String[depsHelper.size()];
    Iterator i = depsHelper.iterator();
    int n = 0;
    while (i.hasNext())
    {
      // Dependencies are stored as plain strings, not as nested bags.
      retval[n++] = (String) i.next();
    }
    return retval;
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getFileName()
   */
  public String getFileName() throws SDKException
  {
    return helper.getFirstFileName();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getFileNames()
   */
  public String[] getFileNames() throws SDKException
  {
    return helper.getFileNames();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getWorkingDir()
   */
  public String getWorkingDir()
  {
    return helper.getWorkingDir();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setArgs(java.lang.String)
   */
  public void setArgs(String s)
  {
    helper.setArgs(s);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setEnvironmentVars(java.lang.String[])
   */
  public void setEnvironmentVars(String[] var)
  {
    // A null array is rejected before the bag is changed.
    if (var==null)
      throw new NullPointerException();
    Property ppEnv = bag.getItem(PropertyIDs.SI_ENV);
    if (ppEnv==null)
    {
      // The SI_ENV item is created on first use as a bag-valued item.
      ppEnv = bag.addItem(PropertyIDs.SI_ENV, null, Property.BAG);
    }
    PropertyBag bEnv = ppEnv.getPropertyBag();
    // Old variables are cleared so the new array replaces them instead of adding to them.
    if (!bEnv.isEmpty())
      bEnv.entrySet().clear();
    log.assertTrue(bEnv.isEmpty(), "getEnvironmentVars(): enroment virable bag should be empty");

    PropertyArrayHelper envHelper = new PropertyArrayHelper(bEnv, PropertyIDs.SI_TOTAL);
    // Adds one empty nested bag per input string; the loop below fills each with a name and a
    // value.
    Property ppVars[] = envHelper.addAll(new Object[var.length], Property.BAG);

    for (int n=0; n<var.length; n++)
    {
      // A null element throws NullPointerException in indexOf, after the old entries were cleared
      // and earlier elements written.
      String v = var[n];
      PropertyBag thisEnv = ppVars[n].getPropertyBag();
      // parse this guy into name, value
      int i = v.indexOf('=');
      String name = null;
      String value = "";
      // The string is split at the first '=': "A=B=C" gives name "A" and value "B=C", while "HOME"
      // gives name "HOME" and value "".
      if (i==-1)
      {
        // a bare name only
        name = v;
      }
      else
      {
        name = v.substring(0, i);
        value = v.substring(i+1);
      }
      thisEnv.setProperty(PropertyIDs.SI_NAME, name);
      thisEnv.setProperty(PropertyIDs.SI_VALUE, value);
    }
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setExternalDependencies(java.lang.String[])
   */
  public void setExternalDependencies(String[] dep)
  {
    if (dep==null)
      throw new NullPointerException();
    Property ppDep = bag.getItem(PropertyIDs.SI_EXT_DEPS);
    if (ppDep==null)
    {
      // The dependencies bag is created on first use, in the same way as the environment bag.
      ppDep = bag.addItem(PropertyIDs.SI_EXT_DEPS, null, Property.BAG);
    }
    PropertyBag bDep = ppDep.getPropertyBag();
    // Old dependencies are cleared so the new array replaces them.
    if (!bDep.isEmpty())
      bDep.entrySet().clear();
    log.assertTrue(bDep.isEmpty(), "getEnvironmentVars(): dependencies bag should be empty");

    PropertyArrayHelper depHelper = new PropertyArrayHelper(bDep, PropertyIDs.SI_TOTAL);
    // Strings are added as plain values with flag 0, matching how getExternalDependencies reads
    // them back.
    depHelper.addAll(dep, 0);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setFile(java.lang.String)
   */
  public void setFile(String f) throws SDKException
  {
    // Sets the first file; addFile throws until at least one file is present.
    helper.setFilePath(f);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setWorkingDir(java.lang.String)
   */
  public void setWorkingDir(String workdir)
  {
    helper.setWorkingDir(workdir);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#getUserName()
   */
  public String getUserName()
  {
    return helper.getUser();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setPassword(java.lang.String)
   */
  public void setPassword(String v)
  {
    // The password goes to the helper through setCredKey; isPasswordSet and isPasswordNotEmpty
    // below query the helper through hasCredKey and hasCredential.
    helper.setCredKey(v);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#setUserName(java.lang.String)
   */
  public void setUserName(String u)
  {
    helper.setUser(u);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#isPasswordNotEmpty()
   */
  public boolean isPasswordNotEmpty() throws SDKException
  {
    return helper.hasCredential();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram#isPasswordSet()
   */
  public boolean isPasswordSet() throws SDKException
  {
    return helper.hasCredKey();
  }

}
