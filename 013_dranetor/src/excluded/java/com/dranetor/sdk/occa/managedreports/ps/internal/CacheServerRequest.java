/*
 * Builds a cache-server request URL from values set one at a time. Most setters store a value in a
 * ParameterMap under a RequestParamKeys entry; the flag setters and setSortOrder instead turn bits
 * on or off in an int mask. toUrl copies the mask into the map, serializes the map with
 * CacheRequestSender, URL-encodes that string and appends it after the prefix and the
 * already-encoded cookie. Setters can be called in any order, and a repeated call replaces the
 * earlier value, but only values set before toUrl reach the URL.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.List;

public class CacheServerRequest
{
  public static final int FLAG_1 = 1;
  public static final int FLAG_2 = 2;
  public static final int FLAG_4 = 4;
  public static final int FLAG_8 = 8;
  public static final int FLAG_16 = 16;
  public static final int FLAG_32 = 32;
  public static final int FLAG_64 = 64;
  public static final int FLAG_128 = 128;
  public static final int FLAG_256 = 256;

  public static final int KIND_0 = 0;
  public static final int KIND_1 = 1;
  public static final int KIND_2 = 2;
  public static final int KIND_3 = 3;
  public static final int KIND_4 = 4;
  public static final int KIND_5 = 5;
  public static final int KIND_6 = 6;
  public static final int KIND_7 = 7;
  public static final int KIND_8 = 8;
  public static final int KIND_9 = 9;
  public static final int KIND_10 = 10;
  public static final int KIND_11 = 11;
  public static final int KIND_12 = 12;
  public static final int KIND_13 = 13;
  public static final int KIND_14 = 14;
  public static final int KIND_15 = 15;
  public static final int KIND_16 = 16;
  public static final int KIND_17 = 17;
  public static final int KIND_18 = 18;

  public static final String CACHE_REQUEST_PREFIX = "CCacheServerReq?CacheSvrReqInfo=CCacheServerReqInfo%3FCookie%3D";
  public static final String CACHE_MESSAGE_PREFIX = "&CacheSvrReqMsg=CCacheServerReqMsg%3F";

  private String cookie = "";
  private ParameterMap params = new ParameterMap();
  /**
   * The default mask 0x1A2 equals 0x100 + 0x80 + 0x20 + 0x2, so the bits toggled by setFlag256,
   * setFlagOneTwentyEight, setFlagThirtyTwo and setFlagTwo start set and all other bits start
   * clear.
   */
  private int flags = 0x1A2;
  /**
   * These keep the last lists passed in and are read only inside the setter that stored them.
   */
  private List filterEntries = null;
  private List sortEntries = null;

  public String toUrl()
  {
    String url = CACHE_REQUEST_PREFIX + cookie;
    // The mask is written here rather than in each flag setter, so every bit change made before
    // this call is included; calling toUrl again rewrites the same key with the current mask.
    params.put(RequestParamKeys.FLAGS, new Integer(flags));
    CacheRequestSender requestSender = new CacheRequestSender();
    String requestString = (String) requestSender.serialize(params);
    // Only the serialized message is encoded here; the cookie was encoded when it was stored.
    url += CACHE_MESSAGE_PREFIX + UrlCodec.encode(requestString);
    return url;
  }

  public void setCookie(String cookie)
  {
    // The cookie is passed through UrlCodec.encode twice before it is stored, and toUrl appends it
    // without encoding it again.
    this.cookie = UrlCodec.encode(UrlCodec.encode(cookie));
  }

  public void setServerId(int serverId)
  {
    params.put(RequestParamKeys.SERVER_ID, new Integer(serverId));
  }

  public void setRowLimit(int rowLimit)
  {
    params.put(RequestParamKeys.ROW_LIMIT, new Integer(rowLimit));
  }

  public void setReportName(String reportName)
  {
    params.put(RequestParamKeys.REPORT_NAME, reportName);
  }

  public void setRange(int startRow, int endRow)
  {
    params.put(RequestParamKeys.START_ROW, new Integer(startRow));
    params.put(RequestParamKeys.END_ROW, new Integer(endRow));
  }

  public void setCacheKey(String cacheKey)
  {
    params.put(RequestParamKeys.CACHE_KEY, cacheKey);
  }

  /**
   * Each flag setter ORs its bit in or ANDs with the complement of that bit, so no other bit
   * changes; for example, with flags at 0x1A3, setFlagOne(false) masks with 0xFFFFFFFE and leaves
   * 0x1A2.
   */
  public void setFlagOne(boolean value)
  {
    if (value)
      flags |= 0x1;
    else
      flags &= 0xFFFFFFFE;
  }

  public void setFlagTwo(boolean value)
  {
    if (value)
      flags |= 0x2;
    else
      flags &= 0xFFFFFFFD;
  }

  public void setFlagFour(boolean value)
  {
    if (value)
      flags |= 0x4;
    else
      flags &= 0xFFFFFFFB;
  }

  public void setFlagEight(boolean value)
  {
    if (value)
      flags |= 0x8;
    else
      flags &= 0xFFFFFFF7;
  }

  /**
   * Unlike the neighbouring flag setters, this one is not public, so only code in the same package
   * can change bit 0x10.
   */
  void setFlagSixteen(boolean value)
  {
    if (value)
      flags |= 0x10;
    else
      flags &= 0xFFFFFFEF;
  }

  public void setFlagThirtyTwo(boolean value)
  {
    if (value)
      flags |= 0x20;
    else
      flags &= 0xFFFFFFDF;
  }

  public void setReportInfo(String reportName, int reportVersion, String fileName, String filePath)
  {
    params.put(RequestParamKeys.REPORT_INFO_NAME, reportName);
    params.put(RequestParamKeys.REPORT_VERSION, new Integer(reportVersion));
    params.put(RequestParamKeys.FILE_NAME, fileName);
    params.put(RequestParamKeys.FILE_PATH, filePath);
  }

  public void setTemplate(String templateUrl)
  {
    params.put(RequestParamKeys.TEMPLATE, templateUrl);
  }

  public void setLevel(int level)
  {
    params.put(RequestParamKeys.LEVEL, new Integer(level));
  }

  public void setIncludeDetails(boolean includeDetails)
  {
    // The boolean is stored as the Integer 1 or 0 rather than as a Boolean.
    if (includeDetails)
      params.put(RequestParamKeys.INCLUDE_DETAILS, new Integer(1));
    else
      params.put(RequestParamKeys.INCLUDE_DETAILS, new Integer(0));
  }

  public void setLocaleCode(String localeCode)
  {
    params.put(RequestParamKeys.LOCALE_CODE, localeCode);
  }

  public void setViewName(String viewName)
  {
    params.put(RequestParamKeys.VIEW_NAME, viewName);
  }

  public void setHostName(String hostName)
  {
    params.put(RequestParamKeys.HOST_NAME, hostName);
  }

  public void setSessionKey(String sessionKey)
  {
    params.put(RequestParamKeys.SESSION_KEY, sessionKey);
  }

  public void setOutputFormat(String outputFormat)
  {
    params.put(RequestParamKeys.OUTPUT_FORMAT, outputFormat);
  }

  public void setCommand(String command)
  {
    params.put(RequestParamKeys.COMMAND, command);
  }

  /**
   * Builds a string of the form index=entry joined by '&', with indexes being list positions from
   * 0; two entries whose toParamString returns a and b give "0=a&1=b". An empty list stores an
   * empty string, a null list throws at size(), and every element must be a LogOnInfo or the cast
   * fails.
   */
  public void setFilterParams(List filterArgs)
  {
    String param = "";
    filterEntries = filterArgs;

    for (int i = 0; i < filterEntries.size(); i++)
    {
      LogOnInfo entry = (LogOnInfo) filterArgs.get(i);

      if (i > 0)
        param += '&';

      param += i;

      param += '=';

      String entryString = entry.toParamString();
      param += entryString;
    }
    params.put(RequestParamKeys.FILTER_PARAMS, param);
  }

  /**
   * Uses the same index=entry format as setFilterParams, but every element must be a
   * ParameterEntry.
   */
  public void setSortParams(List sortArgs)
  {
    String param = "";
    sortEntries = sortArgs;

    for (int i = 0; i < sortEntries.size(); i++)
    {
      ParameterEntry entry = (ParameterEntry) sortEntries.get(i);

      if (i > 0)
        param += '&';
      param += i;

      param += '=';

      String entryString = entry.toParamString();
      param += entryString;
    }
    params.put(RequestParamKeys.SORT_PARAMS, param);
  }

  public void setReportRef(String reportRef, String reportKind, int reportVersion, int tenantId)
  {
    params.put(RequestParamKeys.REPORT_REF, reportRef);
    params.put(RequestParamKeys.REPORT_KIND, reportKind);
    params.put(RequestParamKeys.REF_REPORT_VERSION, new Integer(reportVersion));
    params.put(RequestParamKeys.TENANT_ID, new Integer(tenantId));
  }

  public void setSortOrder(String fieldPath, boolean ascending, int flags)
  {
    params.put(RequestParamKeys.SORT_FIELD_PATH, fieldPath);
    // The ascending choice goes into bit 0x40 of the request mask. The flags parameter hides the
    // field, so it is stored unchanged under SORT_FLAGS and does not alter the mask.
    if (ascending)
      this.flags |= 0x40;
    else
      this.flags &= 0xFFFFFFBF;
    params.put(RequestParamKeys.SORT_FLAGS, new Integer(flags));
  }

  public void setFlagOneTwentyEight(boolean value)
  {
    if (value)
      flags |= 0x80;
    else
      flags &= 0xFFFFFF7F;

  }

  public void setRedirect(String redirectUrl)
  {
    params.put(RequestParamKeys.REDIRECT, redirectUrl);
  }

  /**
   * Same bit pattern as the other flag setters, for bit 0x100, which is already set in the default
   * mask.
   */
  public void setFlag256(boolean value)
  {
    if (value)
      flags |= 0x100;
    else
      flags &= 0xFFFFFEFF;
  }

}
