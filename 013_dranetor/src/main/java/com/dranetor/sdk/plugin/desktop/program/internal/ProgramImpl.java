package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.program.IProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgramGlobal;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * Use to create new program objects or to change the content of such objects.
 */
/* package */class ProgramImpl extends AbstractSchedulableObject implements IProgram, IProgramGlobal
{
  private static final Logger2 log2 = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.program.internal.Program");

  /**
   * A local alias for UNDEFINED, used as a switch label in getProgramInterface.
   */
  private static final int PROGRAM_TYPE_UNDEFINED = IProgram.CeProgramType.UNDEFINED;

  /**
   * Initialize the object.
   */
  public void initialize(ISecuritySession sessImpl, IInfoObjects iobjs, ObjectID_Ex objid, short bRetrieveResults) throws SDKException
  {
    // The base class initializes first; SI_PROGID_MACHINE is then set on every initialized
    // program.
    super.initialize(sessImpl, iobjs, objid, bRetrieveResults);

    // Put in the "right" properties.
    setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Program");
  }

  /**
   * Returns the program interface.
   * 
   * <p>
   * Note that the Program object and the return object will be based on the same underlying information object.
   * 
   * <p>
   * To determine the type of program, use {@link #getProgramType()}.
   * 
   * @return A program interface.
   * @throws SDKException.UnexpectedValue
   *           Invalid program type.
   */
  public Object getProgramInterface() throws SDKException
  {
    Object o = null;
    Object retval = null;
    int progType = getProgramType();
    // Each implementation is bound to this object and not given a copy, so changes made through it
    // land in this program's processing info.
    switch (progType)
    {
    case IProgram.CeProgramType.BINARY:
      retval = new BinaryProgramImpl();
      ((BinaryProgramImpl) retval).bind(this);
      break;
    case IProgram.CeProgramType.JAVA:
      retval = new JavaProgramImpl();
      ((JavaProgramImpl) retval).bind(this);
      break;
    case IProgram.CeProgramType.SCRIPT:
      retval = new ScriptProgramImpl();
      ((ScriptProgramImpl) retval).bind(this);
      break;
    // UNDEFINED and unknown values fail with different exceptions; only the unknown case names
    // SI_TYPE and the value.
    case PROGRAM_TYPE_UNDEFINED:
      throw new SDKException.Unexpected();
    default:
      throw new SDKException.UnexpectedValue(PropertyIDs.SI_TYPE, progType);
    }
    o = retval;
    return o;
  }

  /**
   * Gets program type from the processing info.
   * 
   * @returns Program type.
   */
  public int getProgramType()
  {
    // The type lives in the processing info bag, not in the top-level properties.
    return ((PropertyBag) getProcessingInfo().properties()).getInt(PropertyIDs.SI_TYPE);
  }

  /**
   * Returns the result of a program run as an array of bytes.
   * 
   * This method only works if this program object is the result of a <code>run()</code> invoked on the program.
   * 
   * @throws SDKException
   *           The result could not be read.
   * @return a <code>byte</code> array of the file contents.
   */
  public byte[] getResultByteStream() throws SDKException
  {
    // Only the first file is read; the run result is expected to be a single remote file.
    final List files = getFiles();
    log2.assertTrue(files.size() > 0, "getResultByteStream(): File's size must be greated than 0");
    IFile file = (IFile) files.get(0);
    log2.assertTrue(file instanceof IRemoteFile, "getResultByteStream(): must be a remote file");

    // If the first file is not an IRemoteFile, this cast throws.
    IRemoteFile remoteFile = (IRemoteFile) file;
    long size = remoteFile.getSize();
    // The buffer is sized from the remote file so the download fills it completely.
    byte b[] = new byte[(int) size];
    remoteFile.download(b);
    // Commit runs only after the download has filled the buffer.
    remoteFile.commit();

    return b;
  }

  /**
   * Returns the MIME type of the content returned by running the program.
   * 
   * <p>
   * This method returns "text/plain" all the time.
   * 
   * @return The MIME type.
   */
  public String getResultMIMEType()
  {
    return "text/plain";
  }

  /**
   * Sets the type of program to run.
   * 
   * @param iProgramType
   *          program type
   */
  public void setProgramType(int iProgramType)
  {
    // Values outside BINARY to SCRIPT, including UNDEFINED, are refused before anything is stored.
    if (iProgramType < IProgram.CeProgramType.BINARY || iProgramType > IProgram.CeProgramType.SCRIPT)
      throw new IllegalArgumentException();
    ((PropertyBag) getProcessingInfo().properties()).setProperty(PropertyIDs.SI_TYPE, iProgramType);
  }

  /**
   * Gets the ability to run binary and script
   * 
   * <p>
   * You should only see this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @returns The ability to run binary and script.
   * @throws SDKException
   *           Something went wrong.
   * @see #setRunBinaryAndScriptAllowed(boolean)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public boolean isRunBinaryAndScriptAllowed() throws SDKException
  {
    // getPropertyValue checks the parent ID and throws if the property is absent, so the Boolean
    // unboxing never meets null.
    return ((Boolean) getPropertyValue(PropertyIDs.SI_BINARY_SCRIPT_ALLOWED)).booleanValue();
  }

  /**
   * Sets the ability to run binary and script
   * 
   * <p>
   * You should only set this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @param b
   *          Whether to allow this Program to run binary and script
   * @throws SDKException
   *           Something went wrong.
   * @see #isRunBinaryAndScriptAllowed()
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public void setRunBinaryAndScriptAllowed(boolean b) throws SDKException
  {
    setPropertyValue(PropertyIDs.SI_BINARY_SCRIPT_ALLOWED, b ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Gets the ability to run java.
   * 
   * <p>
   * You should only see this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @returns The ability to run java.
   * @throws SDKException
   *           Something went wrong.
   * @see #setRunJavaAllowed(boolean)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public boolean isRunJavaAllowed() throws SDKException
  {
    return ((Boolean) getPropertyValue(PropertyIDs.SI_JAVA_ALLOWED)).booleanValue();
  }

  /**
   * Sets the ability to run java.
   * 
   * <p>
   * You should only set this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @param b
   *          Whether to allow this Program to run java.
   * @throws SDKException
   *           Something went wrong.
   * @see #isRunJavaAllowed()
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public void setRunJavaAllowed(boolean b) throws SDKException
  {
    setPropertyValue(PropertyIDs.SI_JAVA_ALLOWED, b ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Gets whether Java impersonation is used.
   * 
   * <p>
   * You should only see this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @returns Whether Java impersonation is used
   * @throws SDKException
   *           Something went wrong.
   * @see #setJavaImpersonationUsed(boolean)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public boolean isJavaImpersonationUsed() throws SDKException
  {
    return ((Boolean) getPropertyValue(PropertyIDs.SI_JAVA_IMPERSONATE)).booleanValue();
  }

  /**
   * Sets whether Java impersonation is used.
   * 
   * <p>
   * You should only set this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @param b
   *          Whether to use java impersonation.
   * @throws SDKException
   *           Something went wrong.
   * @see #isJavaImpersonationUsed()
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public void setJavaImpersonationUsed(boolean b) throws SDKException
  {
    setPropertyValue(PropertyIDs.SI_JAVA_IMPERSONATE, b ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Gets whether global credentials are enabled for this Program.
   * 
   * <p>
   * You should only see this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @returns Whether global credentials are enabled.
   * @throws SDKException
   *           Something went wrong.
   * @see #setGlobalCredentialsEnabled(boolean)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public boolean isGlobalCredentialsEnabled() throws SDKException
  {
    return ((Boolean) getPropertyValue(PropertyIDs.SI_ENABLED)).booleanValue();
  }

  /**
   * Sets whether global credentials are enabled for this Program.
   * 
   * <p>
   * You should only set this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @param b
   *          Whether to enable the global credentials for this Program.
   * @throws SDKException
   *           Something went wrong.
   * @see #isGlobalCredentialsEnabled()
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public void setGlobalCredentialsEnabled(boolean b) throws SDKException
  {
    setPropertyValue(PropertyIDs.SI_ENABLED, b ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Gets the user name used by this Program.
   * 
   * <p>
   * You should only see this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @returns The user name.
   * @throws SDKException
   *           Something went wrong.
   * @see #setUserName(String)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public String getUserName() throws SDKException
  {
    return (String) getPropertyValue(PropertyIDs.SI_USER);
  }

  /**
   * Sets the user name used by this Program.
   * 
   * <p>
   * You should only set this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @param s
   *          The user name.
   * @throws SDKException
   *           Something went wrong.
   * @see #getUserName()
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public void setUserName(String s) throws SDKException
  {
    setPropertyValue(PropertyIDs.SI_USER, s);
  }

  /**
   * Sets the password used by this Program.
   * 
   * <p>
   * You should only set this value on a Program that describes a global program and that has a
   * SI_PARENTID == 27. On other kinds of Program, this throws SDKException.UnexpectedValue.
   * 
   * @param s
   *          The password.
   * @throws SDKException
   *           Something went wrong.
   * @see #isPasswordSet()
   * @see #isPasswordNotEmpty()
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public void setPassword(String s) throws SDKException
  {
    requireProgramParent();
    // The password is added with its own flag value rather than through setPropertyValue, but the
    // parent check still applies.
    this.properties().add(PropertyIDs.SI_CRED_KEY, s, 25165824);
  }

  /**
   * Gets whether the password used by this Program is set and not empty.
   * 
   * @returns If the password is set and not empty.
   * @throws SDKException
   *           Something went wrong.
   * @see #isPasswordSet()
   * @see #setPassword(String)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public boolean isPasswordNotEmpty() throws SDKException
  {
    // Unlike the setter, this read does not check the parent ID.
    IProperty prop = this.properties().getProperty(PropertyIDs.SI_CRED_KEY);
    PropertyBag pbag = (PropertyBag) this.properties();
    Encryption encrypter = pbag.getEncrypter();
    // A missing property gives false before the encrypter is consulted.
    return ((prop != null) && !("".equals(encrypter.decrypt((String) prop.getValue()))));
  }

  /**
   * Gets whether the password used by this Program is set.
   * 
   * @returns If the password is set.
   * @throws SDKException
   *           Something went wrong.
   * @see #isPasswordNotEmpty()
   * @see #setPassword(String)
   * @see IProgramBase
   * @see IProgramBaseEx
   */
  public boolean isPasswordSet() throws SDKException
  {
    // Only the presence of the property is tested; its value is not read.
    boolean retVal = false;
    IProperty prop = this.properties().getProperty(PropertyIDs.SI_CRED_KEY);
    retVal = (prop != null);
    return retVal;
  }

  /**
   * All global-program properties are valid only when the parent ID is 27; any other parent raises
   * UnexpectedValue carrying the actual ID.
   */
  private void requireProgramParent() throws SDKException
  {
    if (getParentID() != 27)
    {
      throw new SDKException.UnexpectedValue(PropertyIDs.SI_PARENTID, getParentID());
    }
  }

  /**
   * Reads a global-program property. A missing property raises PropertyNotFound instead of
   * returning null.
   */
  private Object getPropertyValue(Integer i) throws SDKException
  {
    Object retVal = null;
    requireProgramParent();
    IProperty prop = this.properties().getProperty(i);
    if (prop == null)
    {
      throw new SDKException.PropertyNotFound(i);
    }
    retVal = prop.getValue();
    return retVal;
  }

  /**
   * Unlike reading, writing does not require the property to exist already.
   */
  private void setPropertyValue(Integer i, Object o) throws SDKException
  {
    requireProgramParent();
    this.properties().setProperty(i, o);
  }

}
