package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * A program.
 * 
 * <p>
 * This is just a base interface. To get a program object of the correct type, use
 * {@link #getProgramInterface()}.
 * 
 */
public interface IProgram
{
  /**
   * Gets the program interface corresponding to this Program.
   * 
   * <p>
   * Note that the Program object and the return object will be based on the same underlying
   * information object.
   * 
   * <p>
   * To determine the type of program, use {@link #getProgramType()}.
   * 
   * @return an IBinaryProgram, an IJavaProgram, or an IScriptProgram.
   * @throws SDKException.UnexpectedValue
   *           Invalid program type.
   * @see #getProgramType()
   */
  public Object getProgramInterface() throws SDKException;

  /**
   * Gets the program type.
   * 
   * @return The program type
   */
  public int getProgramType();

  /**
   * Returns the MIME type of the content returned by running the program.
   * 
   * <p>
   * This method returns "text/plain" all the time.
   * 
   * @return The MIME type.
   */
  public String getResultMIMEType();

  /**
   * Returns the result of a program run as an array of bytes.
   * 
   * <p>
   * This method only works if this program object is the result of a <code>run()</code> invoked on
   * the program.
   * 
   * @throws SDKException
   *           The result could not be read.
   * @return a <code>byte</code> array of the file contents.
   */
  public byte[] getResultByteStream() throws SDKException;

  /**
   * Sets the type of program to run.
   * 
   * @param iProgramType
   *          program type.
   */
  public void setProgramType(int iProgramType);

  // Program types
  public interface CeProgramType
  {
    /**
     * UNDEFINED is rejected by ProgramImpl.setProgramType; a stored 0 makes getProgramInterface
     * throw SDKException.Unexpected.
     */
    public static final int UNDEFINED = 0x00000000;
    /**
     * ProgramImpl.setProgramType accepts only the range BINARY to SCRIPT. These three values must
     * therefore stay consecutive, with BINARY lowest and SCRIPT highest.
     */
    public static final int BINARY = 0x00000001;
    public static final int JAVA = 0x00000002;
    public static final int SCRIPT = 0x00000003;
  }

}
