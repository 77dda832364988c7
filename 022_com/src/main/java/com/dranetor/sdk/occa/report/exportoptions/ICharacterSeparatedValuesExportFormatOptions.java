package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;

/**
 * Defines the export options applicable to TEXT, CSV and TAB export formats.
 */
public interface ICharacterSeparatedValuesExportFormatOptions extends IExportFormatOptions 
{
        /**
     * The method will set the delimiters character i.e. the char that
     * indicates the start and end of the string field. Set to null to indicate
     * that no delimiting should be performed. A delimiter is a quote ("). 
     * 
     *
     * @param delimeter            A String specifying the delimiter.. 
     *
     */
    public void setDelimiter (String delimeter);

    /**
     * The method will get the delimiters character i.e. the char that
     * indicates the start and end of the string field. Set to null to indicate
     * that no delimiting should be performed. A delimiter is a quote ("). 
     * 
     *
     *  @return  String     A string containing the delimiter.
     *
     */
    public String getDelimiter();

    /**
     * The method will set the character that separates the field in a record
     * A separator is a comma(,). Set to null to indicate that no 
     * separation will take place. The separation definition must have the 
     * characters passed escaped correctly. 
     *
     * @param separator            A String specifying the separator.. 
     *
     */
    public void setSeparator (String separator);

    /**
     * The method will get the character that separates the field in a record
     * A separator is a comma(,). Set to null to indicate that no 
     * separation will take place. The separation definition must have the 
     * characters passed escaped correctly. 
     *
     * @return  String   A string containing the field separator.
     *
     */
    public String getSeparator();
    
    /**
     * Indicates if numeric values in the export are formatted in the same 
     * way as in the report (true); otherwise, results are formatted as unrounded 
     * strings (false). 
     *
     * @param value   boolean indicating if numeric 
     *                  values in the export are formatted as in the report.
     *
     */
    public void setPreserveNumberFormatting(boolean value);
    
    /**
     * Indicates if numeric values in the export are formatted in the same 
     * way as in the report (true); otherwise, results are formatted as unrounded 
     * strings (false). 
     *
     * @return       boolean indicating if numeric values in the export 
     *                   are formatted as in the report
     *
     */
    public boolean getPreserveNumberFormatting();
    
    /**
     * Indicates if date values in the export are formatted in the same 
     * way as in the report (true); otherwise, results are formatted as unrounded 
     * strings (false). 
     *
     * @param value       boolean indicating if date values 
     *                         in the export are formatted as in the report
     *
     */
    public void setPreserveDateFormatting(boolean value);

    /**
     * Indicates if date values in the export are formatted in the same 
     * way as in the report (true); otherwise, results are formatted as unrounded 
     * strings (false). 
     *
     * @return       boolean indicating if date values in the export 
     *                  are formatted as in the report
     *
     */
    public boolean getPreserveDateFormatting();

    /**
     * Indicates if field definitions must be inserted as the first record of the exported file (true); 
     * otherwise, no data is inserted (false). 
     *
     * @return       boolean indicating whether to export meta data
     *
     */
    public boolean getExportMetaData();

    /**
     * If the value of this property is set to true, then Field definitions must be inserted as the first record of the
     * exported file. If the value of this property is set to false, then no data is inserted. 
     * 
     *
     * @param value       boolean indicating whether to export meta data.
     *
     */
    public void setExportMetaData(boolean value);

    /**
     * If the value of this property is set to Standard, then one file will be exported from a single logic
     * pass through the report. In Legacy mode, there may be multiple passes per file. 
     * 
     *
     * @return       the export mode
     *
     */
    public ExportMode getExportMode();
    
    /**
     * Setting Standard gives one file from a single logic pass over the report; Legacy may take
     * several passes per file.
     */
    public void setExportMode(ExportMode newValue);

    public ExportSectionsOption getReportSectionsOption();

    public void setReportSectionsOption(ExportSectionsOption reportOption);

    public ExportSectionsOption getGroupSectionsOption();

    public void setGroupSectionsOption(ExportSectionsOption groupOption);

    /**
     * 
     * The ExportMode class specifies the export mode.
     *
     * 
     * 
     */    
	public static final class ExportMode
	{
		/**
		 * Specifies "Legacy" export mode
		 */
		public static final int _legacyMode = -1;	
		/**
		 * Specifies "Standard" export mode
		 */
		public static final int _standardMode = 0;
		
		/**
		 * Specifies Legacy Mode
		 */
		public static final ExportMode legacyMode = new ExportMode( _legacyMode );
		/**
		 * Specifies Standard Mode
		 */
		public static final ExportMode standardMode = new ExportMode( _standardMode );

			/**
			 * Holds the int code. Only -1 (legacy) and 0 (standard) are known to from_int,
			 * from_string and toString.
			 */
			private int _value = 0;

			/**
			 * The constructor is public, so any int can be wrapped. An instance made this way is a
			 * different object from legacyMode or standardMode even for the same code, and no
			 * equals override exists, so compare value() instead of references.
			 */
			public ExportMode(int value)
			{
				_value = value;
			}

			/**
			 * Returns the shared constants, so from_int(-1) == legacyMode holds. Any other code
			 * throws ReportSDKIndexOutOfBoundsException.
			 */
			public static final ExportMode from_int(int value)
			{
				switch (value)
				{
					case _legacyMode:
						return legacyMode;
					case _standardMode:
						return standardMode;
				}
				throw new ReportSDKIndexOutOfBoundsException("CRSDK00002370");
			}

			/**
			 * Matching is exact and case sensitive, so "legacy" throws. A null value throws
			 * NullPointerException from the equals call. from_string(mode.toString()) returns the
			 * shared constant for both known modes.
			 */
			public static final ExportMode from_string(String value)
			{
				if (value.equals("Legacy"))
					return legacyMode;
				else if (value.equals("Standard"))
					return standardMode;
				throw new ReportSDKIndexOutOfBoundsException("CRSDK00002371");
			}

			public String toString()
			{
				switch (_value)
				{
					case _legacyMode:
						return( "Legacy" );
					case _standardMode:
						return( "Standard" );
				}

				// Codes other than -1 and 0 give null, so callers that write toString out as text
				// must handle it.
				return( null );
			}

			public int value()
			{
				return( _value );
			}
	}

	/**
	 * Same pattern as ExportMode, with the codes 0, 1 and 2.
	 */
	public static final class ExportSectionsOption
	{
		public static final int _export = 0;
		public static final int _exportIsolated = 1;
		public static final int _doNotExport = 2;

		public static final ExportSectionsOption export = new ExportSectionsOption( _export );
		public static final ExportSectionsOption exportIsolated = new ExportSectionsOption( _exportIsolated );
		public static final ExportSectionsOption doNotExport = new ExportSectionsOption( _doNotExport );

			private int _value = 0;

			/**
			 * An instance built here is not == to export, exportIsolated or doNotExport, even with
			 * the same code; compare value().
			 */
			public ExportSectionsOption (int value)
			{
				_value = value;
			}

			/**
			 * Only 0, 1 and 2 map to the shared constants; any other code throws.
			 */
			public static final ExportSectionsOption from_int (int value)
			{
				switch (value)
				{
					case _export:
						return export;
					case _exportIsolated:
						return exportIsolated;
					case _doNotExport:
						return doNotExport;
				}
				throw new ReportSDKIndexOutOfBoundsException("CRSDK00002372");
			}

			/**
			 * Names are exact and case sensitive; a null value throws NullPointerException.
			 */
			public static final ExportSectionsOption from_string (String value)
			{
				if (value.equals("Export"))
				  return export;
				if (value.equals("ExportIsolated"))
				  return exportIsolated;
				if (value.equals("DoNotExport"))
				  return doNotExport;

				throw new ReportSDKIndexOutOfBoundsException("CRSDK00002373");
			}

			public String toString ()
			{
				switch (_value)
				{
					case _export:
						return( "Export" );
					case _exportIsolated:
						return( "ExportIsolated" );
					case _doNotExport:
						return( "DoNotExport" );
				}

				// Codes outside 0 to 2 yield null rather than an exception.
				return( null );
			}

			public int value ()
			{
				return( _value );
			}
		}
}
