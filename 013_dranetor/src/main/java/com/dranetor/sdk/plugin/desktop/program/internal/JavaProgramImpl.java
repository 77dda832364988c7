/*
 * Exposes a Java program's settings over the processing info of its object. Main class, class path
 * and JVM options are read and written directly in that info's property bag. Files, arguments,
 * working directory, user name and password go through a ProgramProcessingInfo built on the same
 * object, so both views share one store.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.program.IJavaProgram;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation of IJavaProgram, on the processing info of the program object.
 */
/* package */class JavaProgramImpl implements IJavaProgram
{
  private PropertyBag bag;
  private ProgramProcessingInfo helper;

  /**
   * Parallel to defaults and flags: index i of each array describes one item, so the three arrays
   * must keep the same length and order. For example, SI_CLASSPATH at index 1 pairs with default
   * "" and flag 0.
   */
  private static Integer[] keys = {
    PropertyIDs.SI_JAVA_MAIN_CLASS,
    PropertyIDs.SI_CLASSPATH,
    PropertyIDs.SI_JVMOPTIONS,
    PropertyIDs.SI_WORKINGDIR
  };

  private static Object[] defaults = {
    "",
    "",
    "",
    ""
  };
  private static int[] flags = {
    0,
    0,
    0,
    0
  };

  /**
   * Must run before any other method; it adds the items a Java program needs that the processing
   * info lacks.
   */
  void bind(IInfoObject ii) throws SDKException
  {
    bag = (PropertyBag)ii.getProcessingInfo().properties();
    helper = new ProgramProcessingInfo(ii);
    helper.addMissingItems(keys, defaults, flags);
  }

  public String getMainClass()
  {
    return bag.getString(PropertyIDs.SI_JAVA_MAIN_CLASS);
  }

  public void setMainClass(String mainClass)
  {
    bag.setProperty(PropertyIDs.SI_JAVA_MAIN_CLASS, mainClass);
  }

  public String getClassPath()
  {
    return bag.getString(PropertyIDs.SI_CLASSPATH);
  }

  public void setClassPath(String classPath)
  {
    bag.setProperty(PropertyIDs.SI_CLASSPATH, classPath);
  }

  public String getJVMOptions()
  {
    return bag.getString(PropertyIDs.SI_JVMOPTIONS);
  }

  public void setJVMOptions(String jvmOptions)
  {
    bag.setProperty(PropertyIDs.SI_JVMOPTIONS, jvmOptions);
  }

  /**
   * The helper stores the first file; addFile refuses to run until the helper's file count is
   * above zero.
   */
  public void setFile(String f) throws SDKException
  {
    helper.setFilePath(f);
  }

  public void addFile(String fileSpec) throws SDKException
  {
    // As for a binary program, the first file must come from setFile.
    if (helper.getFileCount()==0)
    {
      // IllegalStateException is unchecked, so callers meet it apart from the declared
      // SDKException, for example on a new program with no files yet.
      throw new IllegalStateException("setFile() should be called first before this can be called");
    }
    helper.addFile(fileSpec);
  }

  public String getFileName() throws SDKException
  {
    return helper.getFirstFileName();
  }

  public String[] getFileNames() throws SDKException
  {
    return helper.getFileNames();
  }

  public String getArgs()
  {
    return helper.getArgs();
  }

  public void setArgs(String s)
  {
    helper.setArgs(s);
  }

  public String getWorkingDir()
  {
    return helper.getWorkingDir();
  }

  public void setWorkingDir(String workdir)
  {
    helper.setWorkingDir(workdir);
  }

  public String getUserName()
  {
    return helper.getUser();
  }

  public void setUserName(String u)
  {
    helper.setUser(u);
  }

  public void setPassword(String v)
  {
    helper.setCredKey(v);
  }

  public boolean isPasswordNotEmpty() throws SDKException
  {
    // These are two different checks: this one asks helper.hasCredential, while isPasswordSet asks
    // hasCredKey, the key that setPassword writes.
    return helper.hasCredential();
  }

  public boolean isPasswordSet() throws SDKException
  {
    return helper.hasCredKey();
  }
}
