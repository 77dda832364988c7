/*
 * Lists the settings of a separated-text export: separator and delimiter strings, an export mode,
 * and how report and group sections are exported. Each getter may throw SDKException; the setters
 * declare none. The nested interfaces give the int codes.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface ITextFormatSeparated {
  public interface CeExportMode {
    public static final int LEGACY_MODE = 0;
    public static final int STANDARD_MODE = 1;
  }

  /**
   * Report and group section options share the same three codes, 0 to 2, but are set and read
   * independently.
   */
  public interface CeReportSectionsOption {
    public static final int SECTIONS_EXPORT = 0;
    public static final int SECTIONS_EXPORT_ISOLATED = 1;
    public static final int SECTIONS_NO_EXPORT = 2;
  }

  public interface CeGroupSectionsOption {
    public static final int SECTIONS_EXPORT = 0;
    public static final int SECTIONS_EXPORT_ISOLATED = 1;
    public static final int SECTIONS_NO_EXPORT = 2;
  }

  public String getSeparator() throws SDKException;

  public void setSeparator(String separator);

  public String getDelimiter() throws SDKException;

  public void setDelimiter(String delimiter);

  public int getExportMode() throws SDKException;

  public void setExportMode(int exportMode);

  public int getReportSectionsOption() throws SDKException;

  public void setReportSectionsOption(int reportSectionsOption);

  public int getGroupSectionsOption() throws SDKException;

  public void setGroupSectionsOption(int groupSectionsOption);
}
