package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;

/**
 *	The ReportExportFormat enum describes the possible formats supported by
 * the SDK.
 */
public final class ReportExportFormat
{
	//  Constant definitions for each of the values the enum can have.
    public static final int _priteRio			= 0;
    /**
     * These numbers are the stable values behind from_int and toString. A new format needs a case
     * in from_int, from_string, toString and fromFormatID.
     */
    public static final int _MSWord					= 1;
    public static final int _MSExcel				= 2;
    public static final int _RTF					= 3;
    public static final int _HTML				    = 4;
    public static final int _PDF					= 5;
    public static final int _recordToMSExcel		= 6;
    public static final int _text					= 7;
    public static final int _characterSeparatedValues= 8;
    public static final int _tabSeparatedText		= 9;
    public static final int _editableRTF 			= 10;
    public static final int _XML			    	= 11;
    public static final int _reportDefinition		= 12;
    public static final int _paginatedTxt			= 13;
    public static final int _paginatedTtx			= 14;
    public static final int _MHTML					= 15;
    public static final int _recordToMSExcel2007	= 16;
    public static final int _RPTR            	= 17;
    public static final int _pageToMSExcel2007      = 18;
    
    // The static instances of each of the enums. New ones need to be added to here
 	// or if there is any other issue, the methods in this file would have to be 
 	// modified too.
    public static final ReportExportFormat priteRio		=new ReportExportFormat(_priteRio);
    /**
     * Only these static instances exist, so formats can be compared with ==.
     */
    public static final ReportExportFormat MSWord       	   		= new ReportExportFormat(_MSWord);
    public static final ReportExportFormat MSExcel      			= new ReportExportFormat(_MSExcel);
    public static final ReportExportFormat RTF         	  			= new ReportExportFormat(_RTF);
    public static final ReportExportFormat HTML        		 		= new ReportExportFormat(_HTML);
    public static final ReportExportFormat PDF          			= new ReportExportFormat(_PDF);
    public static final ReportExportFormat recordToMSExcel 			= new ReportExportFormat(_recordToMSExcel);
    public static final ReportExportFormat text	       				= new ReportExportFormat(_text);
    public static final ReportExportFormat characterSeparatedValues    = new ReportExportFormat(_characterSeparatedValues);
    public static final ReportExportFormat tabSeparatedText	   		= new ReportExportFormat(_tabSeparatedText);
    public static final ReportExportFormat editableRTF				= new ReportExportFormat(_editableRTF);
    public static final ReportExportFormat XML								= new ReportExportFormat(_XML);
    public static final ReportExportFormat reportDefinition	= new ReportExportFormat(_reportDefinition);
    public static final ReportExportFormat paginatedTxt			= new ReportExportFormat(_paginatedTxt);
    public static final ReportExportFormat paginatedTtx			= new ReportExportFormat(_paginatedTtx);
    public static final ReportExportFormat MHTML	= new ReportExportFormat(_MHTML);
    public static final ReportExportFormat recordToMSExcel2007	= new ReportExportFormat(_recordToMSExcel2007);
    /**
     * XLSX carries _pageToMSExcel2007 (18), so toString gives "PageToMSExcel2007", and
     * from_int(18) and from_string return this instance.
     */
    public static final ReportExportFormat XLSX      = new ReportExportFormat(_pageToMSExcel2007);


    // Same value and same instance as recordToMSExcel2007.
    public static final ReportExportFormat recordToXLSX = recordToMSExcel2007;
    /**
     * RPTR is value 17, while _pageToMSExcel2007 is 18; the declaration order here does not follow
     * the numbers.
     */
    public static final ReportExportFormat RPTR   			= new ReportExportFormat(_RPTR);
    

    // Ensure there is a match for each of the values defined above. This is
    // so that we can add other values without having to change so many files.
	/**
	 * 	Takes an int representation of the enumeration value, then returns
	 * 		the construct for that value of the enum.
	 *  If the int has no match in the enum values then a
	 *  ReportSDKIndexOutOfBoundsException is thrown.
	 */
    public static final ReportExportFormat from_int(int i)
    {
        // from_int(16) returns recordToMSExcel2007, which is the same instance as recordToXLSX,
        // so recordToXLSX == from_int(16) is true.
        switch (i)
        {
		    case _priteRio:
		    	return priteRio;
            case _MSWord:
                return MSWord;
            case _MSExcel:
                return MSExcel;
            case _RTF:
                return RTF;
            case _HTML:
                return HTML;
            case _PDF:
                return PDF;
            case _recordToMSExcel:
                return recordToMSExcel;
            case _text:
                return text;
            case _characterSeparatedValues:
                return characterSeparatedValues;
            case _tabSeparatedText:
                return tabSeparatedText;
			case _editableRTF:
				return editableRTF;
			case _XML:
				return XML;
			case _reportDefinition:
				return reportDefinition;
			case _paginatedTxt:
				return paginatedTxt;
			case _paginatedTtx:
				return paginatedTtx;
			case _MHTML:
				return MHTML;
			case _recordToMSExcel2007:
				return recordToMSExcel2007;
			case _RPTR:
			    return RPTR;
            case _pageToMSExcel2007:
                return XLSX;
            default:
				// Any value outside 0 to 18, for example -1 or 19, throws.
				throw new ReportSDKIndexOutOfBoundsException("CRSDK00002379");
		}
	}


	/**
	 * 	 Takes a string representation of the enumeration value, then
	 *   returns the construct for that value of the enum.
	 *  If the string has no match in the enum values then a
	 *  ReportSDKIndexOutOfBoundsException is thrown.
	 */
	public static final ReportExportFormat from_string(String sVal)
	{
        // Matching is exact and case-sensitive, and a null sVal throws. Each string is the one
        // toString produces, so from_string(f.toString()) returns the shared instance; for
        // recordToXLSX it returns recordToMSExcel2007.
        if( sVal.equals("PriteRio") )
            return ReportExportFormat.priteRio;
		else if( sVal.equals("MSWord") )
			return ReportExportFormat.MSWord;
		else if( sVal.equals("MSExcel") )
			return ReportExportFormat.MSExcel;
		else if( sVal.equals("RTF") )
			return ReportExportFormat.RTF;
		else if( sVal.equals("HTML") )
			return ReportExportFormat.HTML;
		else if( sVal.equals("PDF") )
			return ReportExportFormat.PDF;
		else if( sVal.equals("RecordToMSExcel") )
			return ReportExportFormat.recordToMSExcel;
		else if( sVal.equals("Text") )
			return ReportExportFormat.text;
		else if( sVal.equals("CharacterSeparatedValues") )
			return ReportExportFormat.characterSeparatedValues;
		else if( sVal.equals("TabSeparatedText") )
			return ReportExportFormat.tabSeparatedText;
		else if( sVal.equals("EditableRTF") )
			return ReportExportFormat.editableRTF;
		else if( sVal.equals("XML") )
			return ReportExportFormat.XML;
		else if( sVal.equals("ReportDefinition") )
			return ReportExportFormat.reportDefinition;
		else if( sVal.equals("PaginatedTxt") )
			return ReportExportFormat.paginatedTxt;
		else if( sVal.equals("PaginatedTtx") )
			return ReportExportFormat.paginatedTtx;
		else if( sVal.equals("MHTML") )
			return ReportExportFormat.MHTML;
		else if( sVal.equals("RecordToMSExcel2007") )
			return ReportExportFormat.recordToMSExcel2007;
		else if( sVal.equals("PageToMSExcel2007") )
            return ReportExportFormat.XLSX;		
		else if( sVal.equals("RPTR") )
		    return ReportExportFormat.RPTR;
		else
			throw new ReportSDKIndexOutOfBoundsException("CRSDK00002380");
	}


	/**
	 * Returns the string representation of the enum's value.
	 */
	public String toString()
    {
        // All instances hold a value from 0 to 18, so the null default is never reached by the
        // instances defined here.
        switch(_value)
        {
            case _priteRio:
                return "PriteRio";
            case _MSWord:
                return "MSWord";
            case _MSExcel:
                return "MSExcel";
            case _RTF:
                return "RTF";
            case _HTML:
                return "HTML";
            case _PDF:
                return "PDF";
            case _recordToMSExcel:
                return "RecordToMSExcel";
            case _text:
                return "Text";
            case _characterSeparatedValues:
                return "CharacterSeparatedValues";
            case _tabSeparatedText:
                return "TabSeparatedText";
            case _editableRTF:
                return "EditableRTF";
            case _XML:
                return "XML";
            case _reportDefinition:
                return "ReportDefinition";
            case _paginatedTxt:
            	return "PaginatedTxt";
            case _paginatedTtx:
            	return "PaginatedTtx";
			case _MHTML:
				return "MHTML";
			case _recordToMSExcel2007:
				return "RecordToMSExcel2007";
			case _RPTR:
			    return "RPTR";
			case _pageToMSExcel2007:
			    return "PageToMSExcel2007";
			default:
				return null;
		}
	}


    /**
     * Return the contant representing value
     * @return  int
     */
    public int value()
    {
        return _value;
    }

	// The value of this instance of the object.
	private int _value;

	/**
	* Creates a new instance of the object.
	*/
	private ReportExportFormat(int _value)
	{
		// The constructor is private, so no instances exist beyond the static ones.
		this._value = _value;
	}
	
	/**
     * Gets the ReportExportFormat representing the formatID.
     * 
     * @param formatID the format ID.
     * @return the ReportExportFormat.
     */
    public static final ReportExportFormat fromFormatID(String formatID)
    {
    	// Unlike from_string, format IDs match case-insensitively. A null formatID throws, and an
    	// unknown one throws an illegal-argument exception rather than an index exception.
    	if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.priteRio"))
        {
            return priteRio;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.WORD"))
        {
            return MSWord;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.sepv"))
        {
            return characterSeparatedValues;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.text"))
        {
            return text;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.tabbedtext"))
        {
            return tabSeparatedText;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.PDF"))
        {
            return PDF;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.RTFEditable"))
        {
            return editableRTF;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.RTF"))
        {
            return RTF;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.HTML"))
        {
            return HTML;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.excel97"))
        {
            return MSExcel;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.excel97DataOnly"))
        {
            return recordToMSExcel;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.reportdefinition"))
        {
            return reportDefinition;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.xml"))
        {
            return XML;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.paged.text"))
        {
            return paginatedTxt;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.paged.ttx"))
        {
            return paginatedTtx;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.MHTML"))
        {
            return MHTML;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.excel2007DataOnly"))
        {
            return recordToMSExcel2007;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.excel2007"))
        {
            return XLSX;
        }
        else if (formatID.equalsIgnoreCase("com.torvevia.priterio.exporter.RPTR"))
        {
            return RPTR;
        }
        else
        {
        	throw new ReportSDKIllegalArgumentException("CRSDK00002381");
        }
    }

    /**
     * Return a boolean value indicating whether the given Report Export Format
     * support saved export format.
     * @return a boolean value
     */
     public final boolean supportsSavedExportOptions()
     {
     	// This is an identity check against five instances, so these return false and every other
     	// format returns true. recordToXLSX returns true because it is recordToMSExcel2007, which is
     	// not in the list.
     	if ( this == priteRio ||
     		 this == MSWord ||
     		 this == RTF ||
     		 this == tabSeparatedText ||
     		 this == RPTR)
     	   return false;
     	else
     	    return true;
     }

}
