package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * this class defines and handles all of the "attributes"
 * of a TransientInstanceIdentifier.
 * It holds most of the data and provides simple methods
 * over the data.
 */
/*package*/ final class TransientInstanceIdentifier    
{
    // strings used in TransientInstanceIdentifier
    private static final int PROP_INSTID_SERVER_INSTANCE_ID = PropertyIDs.nameToID("I");
    private static final int PROP_INSTID_CACHE_SERVER_NAME  = PropertyIDs.nameToID("C"); 
    private static final int PROP_INSTID_REPORT_ID_INT      = PropertyIDs.nameToID("R");
    private static final int PROP_INSTID_REPORT_ID_STR      = PropertyIDs.nameToID("S");
    private static final int PROP_INSTID_DOC_LOCALE         = PropertyIDs.nameToID("L");
    private static final int PROP_INSTID_PRODUCT_LOCALE     = PropertyIDs.nameToID("P");
    private static final int PROP_INSTID_REPORT_ENGINE_TYPE = PropertyIDs.nameToID("E");
    private static final int PROP_INSTID_IS_RPTR            = PropertyIDs.nameToID("U");        
    private static final int PROP_INSTID_REPORT_TITLE       = PropertyIDs.nameToID("T");    
    
    public final String sServerInstanceId;
    public final String sCacheServerName;
    /** reportId could be Integer or String. */
    public final Object reportId;
    public final Locale docLocale;
    public final Locale productLocale;
    public final int reportEngineType;
    public final boolean bIsRPTR;
    public final String sReportTitle; 
    
    /**
     * converts string i_sInstanceId to a  TransientInstanceIdentifier object
     * requires i_sInstanceId to have a valid checksum prefix
     * 
     * @param i_sInstanceId
     * @throws IllegalArgumentException if i_sInstanceId does not have a valid prefix
     * @throws IllegalArgumentException if i_sInstanceId could not be decoded into a TransientInstanceIdentifier.
     * @return a valid TransientInstanceIdentifier object
     */
    public static TransientInstanceIdentifier fromString(String i_sInstanceId)
    {
        // step1) strip off the prefix
        final String checkSumString;
        final String idString;
        try
        {
            checkSumString = i_sInstanceId.substring(0, checkSumLength);
            idString = i_sInstanceId.substring(checkSumLength);
        }
        catch(Exception e)
        {
            throw new IllegalArgumentException ("InstanceID is not valid"); 
        }
    
        // step3) compare checksums
        //first, check prefix        
        final byte[] checkSumBytes = PSEncodeUtils.base64DecodeCxlib(checkSumString);
        final byte[] checkSumBytesFromID = getCheckSum(idString);
        if(false == Arrays.equals(checkSumBytes,
                                  checkSumBytesFromID))
        {
            throw new IllegalArgumentException ("InstanceID checksum is not valid"); //not signaturecheck, safe  for log
        }
        
        // step 4a) convert idString (which is base64 encoded) into a URL:String from fields
        final byte[] urlBytes = PSEncodeUtils.base64DecodeCxlib(idString);
        if (null == urlBytes || 0 == urlBytes.length)
        {
            throw new IllegalArgumentException(idString);    
        }
        
        String sURL = null;
        try
        {
            sURL = new String (urlBytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            //assumption: the system can not be unaware of UTF-8
        }
        
        // Step 4b) Unpack bag from URL
        PSPropertyBag bag = new PSPropertyBag();
        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(sURL);
        bag.unpack(unpacker);    
        final String sServerInstanceId = (String)bag.getString(PROP_INSTID_SERVER_INSTANCE_ID);                
        final String sCacheServerName = (String)bag.getString(PROP_INSTID_CACHE_SERVER_NAME);
        final Object reportId;
        if(bag.containsKey(PROP_INSTID_REPORT_ID_INT))
        {
            reportId = Integer.valueOf(bag.getInt(PROP_INSTID_REPORT_ID_INT));
        }
        else if(bag.containsKey(PROP_INSTID_REPORT_ID_STR))
        {
            reportId = bag.getString(PROP_INSTID_REPORT_ID_STR);
        }
        else
        {
            reportId = null;
        }
        
        final String sDocLocale = (String)bag.getString(PROP_INSTID_DOC_LOCALE);        
        final Locale docLocale = deserializeLocale(sDocLocale);
            
        final String sProductLocale = (String)bag.getString(PROP_INSTID_PRODUCT_LOCALE);
        final Locale productLocale = deserializeLocale(sProductLocale);
        
        final int reportEngineType = bag.getInt(PROP_INSTID_REPORT_ENGINE_TYPE);
        final boolean bIsRPTR = bag.getBoolean(PROP_INSTID_IS_RPTR);
    
        final String sReportTitle = (String)bag.getString(PROP_INSTID_REPORT_TITLE);
        
        TransientInstanceIdentifier ret = new TransientInstanceIdentifier(sServerInstanceId,
                                                                          sCacheServerName,
                                                                          reportId,
                                                                          docLocale,
                                                                          productLocale,
                                                                          reportEngineType,
                                                                          bIsRPTR,
                                                                          sReportTitle);
        return ret;
        
    }
    public TransientInstanceIdentifier(String i_sServerInstanceId,
                     String i_sCacheServerName,
                     Object i_reportId,
                     Locale i_docLocale,
                     Locale i_productLocale,
                     int i_reportEngineType,                     
                     boolean bIsRPTR,
                     String i_sReportTitle)    
    {
        this.sServerInstanceId = i_sServerInstanceId;
        this.sCacheServerName = i_sCacheServerName;
        this.reportId = i_reportId;
        this.docLocale = i_docLocale;
        this.productLocale = i_productLocale;
        this.reportEngineType = i_reportEngineType;
        this.bIsRPTR = bIsRPTR;
        this.sReportTitle = i_sReportTitle;
    }
        
    
    public String toString()    
    {       

        PSPropertyBag bag = new PSPropertyBag();
        bag.addItem(PROP_INSTID_SERVER_INSTANCE_ID, sServerInstanceId, 0);     
        bag.addItem(PROP_INSTID_CACHE_SERVER_NAME, sCacheServerName, 0);
        if(null != reportId)
        {
            if(reportId instanceof Integer)
            {
                bag.addItem(PROP_INSTID_REPORT_ID_INT, ((Integer)reportId).intValue(), 0);
            }
            else
            {
                bag.addItem(PROP_INSTID_REPORT_ID_STR, reportId.toString(), 0);
            }
        }
        final String sDocLocale = serializeLocale(docLocale);         
        bag.addItem(PROP_INSTID_DOC_LOCALE, sDocLocale, 0);
        final String sProductLocale = serializeLocale(productLocale);
        bag.addItem(PROP_INSTID_PRODUCT_LOCALE, sProductLocale, 0);
        
        bag.addItem(PROP_INSTID_REPORT_ENGINE_TYPE, reportEngineType, 0);
        bag.addItem(PROP_INSTID_IS_RPTR, bIsRPTR, 0);    
        bag.addItem(PROP_INSTID_REPORT_TITLE, sReportTitle, 0);

        // Pack the bag into URL now
        final URLPacker packer = new URLPacker();     
        final String sURL = (String)packer.pack(bag);            
    
        // Base64 encode the URL
        byte[] urlBytes = null;
        try
        {
            urlBytes = sURL.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            //assumption: the system can not be unaware of UTF-8
        }
        final String sRetID = PSEncodeUtils.base64EncodeCxlib (urlBytes);
        
        //build checksum (=preamble)
        byte[] preambleBytes = getCheckSum(sRetID);
        final String checkSumString = PSEncodeUtils.base64EncodeCxlib (preambleBytes);
        // i hope the size wont change :-(
        assert (checkSumString.length() == checkSumLength) : "CheckSumLength constant is incorrect";

        //assemble ID
        return checkSumString + sRetID;
    }

    /**
     * calculates the checksum of a given string
     * 
     * @param string the data to check for
     */
    private static byte[] getCheckSum(String string)
    {
        CRC32 checkSum = new CRC32();
        try
        {
            checkSum.update(string.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            //bad error
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            // only the low 32 bits of the CRC are written
            dos.writeInt((int)(checkSum.getValue()));
            dos.flush();
        }
        catch (IOException e)
        {
            //Bad error
        }

        return baos.toByteArray();
    }    
    private static final int checkSumLength = 6;
    
    private static String serializeLocale(Locale i_locale)
    {
        String sRetLocale;

        if(null == i_locale)
        {
            sRetLocale = "";
        }
        else
        {
            String sLanguage = i_locale.getLanguage();
            String sCountry = i_locale.getCountry();

            if(null != sLanguage && !sLanguage.equals(""))
            {
                if(null != sCountry && !sCountry.equals(""))
                {
                    sRetLocale = sLanguage + "-" + sCountry;
                }
                else
                {
                    sRetLocale = sLanguage;
                }
            }
            else
            {
                sRetLocale = "";
            }
        }
        return sRetLocale;
    }

    private static Locale deserializeLocale(String i_sLocale)
    {
        Locale locale;
        if (i_sLocale.indexOf('-') < 0)
        {
            // There isn't a dash which means it is simply
            // a language code (like "en" for English if you plug it
            // into a constructor) so create a locale out of this.
            locale = new Locale(i_sLocale);
        }
        else
        { 
            int dashInd = i_sLocale.indexOf('-');
            locale = new Locale(i_sLocale.substring(0, dashInd),
                                i_sLocale.substring(dashInd + 1));
        }
        return locale;
    }
   
    

}
