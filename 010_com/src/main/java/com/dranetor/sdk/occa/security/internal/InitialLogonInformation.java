/*
 * Collects a user name, a password, an optional server name and optional string properties. It
 * serializes them as newline-separated text to an output stream, either as is or after passing
 * them through a shared SIStringHandler. The with methods change this object and return it, so
 * calls can be chained before one of the write methods. Each write builds a fresh char array,
 * converts it to bytes and ends with a zero byte, and it passes the intermediate arrays to
 * ArrayHelper.clearMemory in finally blocks.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.celib.stringhandler.StringHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.Map;

public class InitialLogonInformation
{
  public static final String PREFIX_EMAIL = "useEmail";
  public static final String PREFIX_AUTH_TYPE = "authType";
  public static final String PREFIX_TRUSTED_URL = "trustedUrl";
  public static final String PREFIX_TRUSTED_CTYPE = "trustedCType";
  public static final String PROP_SEPARATOR = ":";
  private static StringHandler s_scrambler = new SIStringHandler();
  private String userName;
  /**
   * Holds the caller's array itself rather than a copy, so later changes to that array show up in
   * what is written.
   */
  private char[] password;
  private String serverName;
  private Map<String, String> properties;
  
  public InitialLogonInformation(String userName, char[] password, String serverName)
  {
    this.userName = userName;
    this.password = password;
    this.serverName = serverName;
    this.properties = new HashMap();
  }
  
  public InitialLogonInformation(String userName, char[] password)
  {
    this(userName, password, null);
  }
  
  public InitialLogonInformation withPassword(char[] password)
  {
    this.password = password;
    return this;
  }
  
  public InitialLogonInformation withUseEmailAddress(String isUseEmailAddress)
  {
    return setProperty("useEmail", isUseEmailAddress);
  }
  
  public InitialLogonInformation withUseEmailAddress(boolean isUseEmailAddress)
  {
    return withUseEmailAddress(Boolean.toString(isUseEmailAddress));
  }
  
  public InitialLogonInformation withAuthType(String authType)
  {
    return setProperty("authType", authType);
  }
  
  public InitialLogonInformation withTrustedUrl(String url)
  {
    return setProperty("trustedUrl", url);
  }
  
  public InitialLogonInformation withTrustedContentType(String ctype)
  {
    return setProperty("trustedCType", ctype);
  }
  
  /**
   * A null value is ignored rather than stored, so it neither adds the key nor removes a value set
   * earlier; every stored value is therefore non-null, which encode relies on.
   */
  private InitialLogonInformation setProperty(String key, String value)
  {
    if (value != null) {
      this.properties.put(key, value);
    }
    return this;
  }
  
  private static char[] encode(String userName, char[] secret, String serverName, Map<String, String> properties)
  {
    // The length is summed exactly before allocation, so the buffer fills completely and array()
    // has no unused tail. For example, user bob, password pw, server srv and one property
    // authType=x give 4+2, plus 4, plus 1+8+1+1, which is 21 chars: bob, newline, pw, newline,
    // srv, newline, authType:x.
    int length = userName.length() + 1 + (secret != null ? secret.length : 0);
    if (serverName != null) {
      length += 1 + serverName.length();
    }
    char[] sep = ":".toCharArray();
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      length += 1 + entry.getKey().length() + sep.length + entry.getValue().length();
    }
    CharBuffer info = CharBuffer.allocate(length);
    info.put(userName.toCharArray());
    info.put('\n');
    if (secret != null) {
      info.put(secret);
    }
    if (serverName != null)
    {
      info.put('\n');
      info.put(serverName.toCharArray());
    }
    // Properties follow HashMap iteration order, which is unspecified; the sizing loop above walks
    // the same unchanged map, so both loops see the same entries.
    for (Map.Entry<String, String> entry : properties.entrySet())
    {
      info.put('\n');
      info.put(entry.getKey().toCharArray());
      info.put(sep);
      info.put(entry.getValue().toCharArray());
    }
    return info.array();
  }
  
  public void writeClear(OutputStream out)
    throws IOException
  {
    char[] info = encode(this.userName, this.password, this.serverName, this.properties);
    try
    {
      writeOn(info, out);
    }
    finally
    {
      ArrayHelper.clearMemory(info);
    }
  }
  
  public void writeScrambled(OutputStream out)
    throws IOException
  {
    char[] info = encode(this.userName, this.password, this.serverName, this.properties);
    char[] sinfo = s_scrambler.pack(info);
    try
    {
      writeOn(sinfo, out);
    }
    finally
    {
      ArrayHelper.clearMemory(sinfo);
      ArrayHelper.clearMemory(info);
    }
  }
  
  private void writeOn(char[] info, OutputStream out)
    throws IOException
  {
    byte[] data = ArrayHelper.charsToBytes(info);
    try
    {
      out.write(data);
      // A single zero byte terminates the record after the data.
      out.write(0);
    }
    finally
    {
      ArrayHelper.clearMemory(data);
    }
  }
}
