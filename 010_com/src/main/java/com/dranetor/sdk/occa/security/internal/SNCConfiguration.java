/*
 * Holds an SNC mode, a quality-of-protection string and a partner name, with the mode parsed from
 * a code string and no setters.
 */
package com.dranetor.sdk.occa.security.internal;

public final class SNCConfiguration
{
  public static enum SNC_MODE
  {
    ON,  OFF;
    
    private SNC_MODE() {}
  }
  
  private static final String SNC_MODE_OFF = "0";
  private static final String SNC_MODE_ON = "1";
  private SNC_MODE mode = SNC_MODE.OFF;
  private String qop;
  private String partnerName;
  
  public SNCConfiguration(String mode, String qop, String partnerName)
  {
    // Only 0 gives OFF and 1 gives ON; any other value, null included, throws
    // IllegalArgumentException, so the OFF default on the field is always replaced.
    if ("0".equals(mode)) {
      this.mode = SNC_MODE.OFF;
    } else if ("1".equals(mode)) {
      this.mode = SNC_MODE.ON;
    } else {
      throw new IllegalArgumentException("Unknown SNC mode " + mode);
    }
    this.qop = qop;
    this.partnerName = partnerName;
  }
  
  public SNC_MODE getMode()
  {
    return this.mode;
  }
  
  public String getQop()
  {
    return this.qop;
  }
  
  public String getPartnerName()
  {
    return this.partnerName;
  }
  
  public String toString()
  {
    // For example, mode ON with qop q and partner p prints as {MODE=ON;QOP=q;PARTNER=p}.
    return String.format("{MODE=%s;QOP=%s;PARTNER=%s}", new Object[] { this.mode.name(), this.qop, this.partnerName });
  }
}
