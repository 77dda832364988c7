/*
 * Base class for content objects that expose one downloadable file and a set of report processing
 * settings kept in property bags. Most accessors read or write the bag returned by
 * getProcessingInfo().properties(), while repository and viewing-server-group settings live in the
 * object's own properties(). Nested settings such as format, printer, extensions, logons, alerts,
 * hyperlinks and parameters are returned as wrapper objects built over sub-bags of that processing
 * bag. The format, printer and extension sub-bags are created empty on first request; the others
 * must already exist or PropertyNotFound is thrown. formatJobServerError turns a job-server error
 * bag into a localized message.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.MessageFormat;
import java.util.AbstractCollection;
import java.util.List;
import java.util.Locale;

public abstract class AbstractContentObject extends AbstractSchedulableObject implements IReportProcessingInfo, IInfoObject, IContent, ISupportJobServer
{
   /**
    * fileIndex selects the entry of getFiles() that getContent downloads, and mimeType is returned
    * unchanged by getMimeType; neither is checked here.
    */
   protected AbstractContentObject(int fileIndex, String mimeType)
   {
      m_fileIndex = fileIndex;
      m_mimeType = mimeType;
   }


   /**
    * Allocates a buffer of the remote file's reported size, downloads into it, and commits the
    * file only after a complete download. When download reports incomplete, null is returned and
    * commit is not called. A file reported as 0 bytes gives an empty array if the download
    * completes.
    */
   public byte[] getContent() throws SDKException
   {
      // get the remote file object
      IRemoteFile remoteFile =
         (IRemoteFile)getFiles().get( m_fileIndex );

      // use the remote file object's size property to size an in memory byte array

      // note: the cast to int below discards the most significant bits
      int size = (int)remoteFile.getSize();
      byte[] data = new byte[ size ];

      // download the file into the in memory byte array
      boolean complete = remoteFile.download( data );
      if ( !complete ) {
         return null;
      }
      // close the file
      remoteFile.commit();
      return data;
   }


   public String getMimeType()
   {
      return m_mimeType;
   }


   public boolean isLogonNeeded() throws SDKException
   {
      // Goes through getPropertyValue, so a missing SI_DBNEEDLOGON throws PropertyNotFound. The
      // stored value must be a Boolean for the cast to hold.
      return ((Boolean)getPropertyValue( getProcessingInfo().properties(), PropertyIDs.SI_DBNEEDLOGON )).booleanValue();
   }
   public void setLogonNeeded(boolean logonNeeded)
   {
      // Stored as a Boolean object so that isLogonNeeded's cast succeeds when the value is read
      // back.
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_DBNEEDLOGON, logonNeeded? Boolean.TRUE: Boolean.FALSE );
   }


   public ISDKList getReportLogons() throws SDKException
   {
      Property lp = (Property)getProcessingInfo().properties().getProperty( PropertyIDs.SI_LOGON_INFO );
      // Unlike getPropertyValue, the missing property is reported by its name from idToName rather
      // than by its id.
      if ( lp == null )
      {
         throw new SDKException.PropertyNotFound( new String(PropertyIDs.idToName( PropertyIDs.SI_LOGON_INFO )) );
      }

      return ( new ReportLogonList((PropertyBag)lp.getPropertyBag()) );
   }


   public String getRecordFormula() throws SDKException
   {
      // A missing property throws, so null comes back only when the property exists with a null
      // value.
      return ((String)getPropertyValue( getProcessingInfo().properties(), PropertyIDs.SI_RECORD_FORMULA ));
   }
   public void setRecordFormula(String recordFormula)
   {
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_RECORD_FORMULA, recordFormula );
   }


   public String getGroupFormula() throws SDKException
   {
      return ((String)getPropertyValue( getProcessingInfo().properties(), PropertyIDs.SI_GROUP_FORMULA ));
   }
   public void setGroupFormula(String groupFormula)
   {
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_GROUP_FORMULA, groupFormula );
   }


   public IReportFormatOptions getReportFormatOptions()
   {
      IProperties contentBag = getProcessingInfo().properties();

      Property bag = (Property)contentBag.getProperty(PropertyIDs.SI_FORMAT_INFO);
      // An absent format sub-bag is added empty, so later calls find and reuse the same bag. The
      // printer and extension getters pass the same flag argument to add.
      if (bag == null)
         bag = (Property)contentBag.add(PropertyIDs.SI_FORMAT_INFO, null, 134217728);

      // Side effect on every call: the object's own SI_PROGID_MACHINE is set, even when the caller
      // only reads the options.
      this.properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Report");

      // The scheduling info is cast to PropertyBag, so getSchedulingInfo must return that
      // implementation or a ClassCastException follows.
      return new ReportFormatOptions( (PropertyBag)bag.getPropertyBag(), (PropertyBag)getSchedulingInfo() );
   }


   public IReportPrinterOptions getReportPrinterOptions()
   {
      IProperties contentBag = getProcessingInfo().properties();
      Property bag = (Property)contentBag.getProperty( PropertyIDs.SI_PRINTER_INFO );
      if ( bag == null ) {
         bag = (Property)contentBag.add( PropertyIDs.SI_PRINTER_INFO, null, 134217728 );
      }

      // get the security info
      ISecurityInfo esi = getSecurityInfo();

      // Printer options receive the object's security info along with the printer sub-bag.
      return ( new ReportPrinterOptions( (PropertyBag)bag.getPropertyBag(), esi ) );
   }


   public IReportProcessingExtensions getProcessingSecurityExtensions()
   {
      IProperties contentBag = getProcessingInfo().properties();
      Property bag = (Property)contentBag.getProperty( PropertyIDs.SI_PROCESSING_EXTENSIONS );
      if ( bag == null ) {
         bag = (Property)contentBag.add( PropertyIDs.SI_PROCESSING_EXTENSIONS, null, 134217728 );
      }

      // false builds the name-only variant, so wrappers made from stored extension bags are not
      // detailed.
      return ( new ProcessingExtensionList( (PropertyBag)bag.getPropertyBag(), false ) );
   }


   /**
    * @see com.dranetor.sdk.occa.infostore.ISupportJobServer#formatJobServerError(Locale, IProperties)
    */
   public String formatJobServerError(final Locale theLocale, final IProperties errorInfo)
   {
      // A missing resource id raises an unchecked exception here, unlike the checked SDKException
      // thrown by the getters.
      final IProperty errorCode = errorInfo.getProperty(PropertyIDs.SI_RESOURCE_ID);
      if ( errorCode == null )
      {
         throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_RESOURCE_ID);
      }

      // The code is taken through toString, whatever the value's type, and serves both as the
      // lookup key and as fallback argument 0.
      final String errCode = errorCode.getValue().toString();

      // When no pattern exists for the code in this locale, the generic missing-resource pattern
      // is used instead. Every fallback format call then passes the code as argument 0 and the
      // substitution text as argument 1.
      String errUnformatted = ServerMsgResourcesBundle.getString(errCode, theLocale);
      final boolean resourceFound = (errUnformatted!=null);
      if ( ! resourceFound )
      {
         errUnformatted = ServerMsgResourcesBundle.getMissingResourcePattern(theLocale);
      }

      String errFormatted = null;
      final IProperty prop_SubstStrings = errorInfo.getProperty(PropertyIDs.SI_SUBST_STRINGS);
      if ( prop_SubstStrings == null )
      {
         if ( resourceFound )
         {
            // A found pattern with no substitutions is returned as is, without MessageFormat, so
            // any quotes or braces in it stay literal.
            errFormatted = errUnformatted;
         }
         else
         {
            // Example: code 1234 with no resource and no substitutions formats the fallback
            // pattern with {"1234", ""}.
            errFormatted = MessageFormat.format(errUnformatted, new String[]{errCode, ""});
         }
      }
      else // we have some substitution strings
      {
         final Object substStringsValue = prop_SubstStrings.getValue();
         if ( substStringsValue instanceof PropertyBag )
         {
            // A bag value is read as an array sized by SI_TOTAL, and its elements become the
            // positional arguments {0}, {1}, and so on.
            final AbstractCollection substStringsColl = new PropertyArrayHelper((PropertyBag)substStringsValue, PropertyIDs.SI_TOTAL);
            if ( resourceFound )
            {
               errFormatted = MessageFormat.format(errUnformatted, substStringsColl.toArray());
            }
            else
            {
               // Without a resource the elements are joined with no separator, so "a" and "b"
               // become "ab", passed as argument 1.
               errFormatted = MessageFormat.format(errUnformatted, new String[]{errCode, concatenate(substStringsColl.toArray())});
            }
         }
         else // it's NOT a PropertyBag
         {
            if ( resourceFound )
            {
                // A single non-bag value becomes argument 0 through toString.
                errFormatted = MessageFormat.format(errUnformatted, new String[]{substStringsValue.toString()});
            }
            else
            {
                errFormatted = MessageFormat.format(errUnformatted, new String[]{errCode, substStringsValue.toString()});
            }
         }
      }

      // Every branch above assigns errFormatted, so null is never returned.
      return errFormatted;
   }


   /**
    * Concatenate all the elements of an array to one string.
    * @param theStringArray the array of strings
    * @return a single string
    */
   private static String concatenate(final Object[] theStringArray)
   {
      final StringBuffer result = new StringBuffer();
      // An empty array gives an empty string, and a null element throws NullPointerException from
      // toString.
      for ( int i = 0; i < theStringArray.length; ++i )
      {
         result.append(theStringArray[i].toString());
      }
      return result.toString();
   }


   public List getReportParameters() throws SDKException
   {
      IProperties infoBag = getProcessingInfo().properties();
      IProperty infoBagProp = infoBag.getProperty( PropertyIDs.SI_PROMPTS );
      // Parameters require SI_PROMPTS. Its value is cast to IProperties and wrapped.
      if (infoBagProp==null) {
         throw ( new SDKException.PropertyNotFound( PropertyIDs.SI_PROMPTS ) );
      }

      return ( new ReportParameters( (IProperties)infoBagProp.getValue() ) );
   }


   /**
    * Shared by the getters that treat absence as an error. The id is passed to PropertyNotFound as
    * is, and a present property with a null value returns null.
    */
   private Object getPropertyValue(IProperties bag, Integer theId) throws SDKException
   {
      IProperty p = bag.getProperty(theId);
      if ( p==null )
     {
        throw( new SDKException.PropertyNotFound( theId ) );
      }

     Object o = p.getValue();
     return ( o );
   }


   public ISDKList getReportAlerts() throws SDKException
   {
      Property lp = (Property)getProcessingInfo().properties().getProperty( PropertyIDs.SI_ALERT_INFO );
      if ( lp == null )
      {
         throw new SDKException.PropertyNotFound( new String(PropertyIDs.idToName( PropertyIDs.SI_ALERT_INFO )) );
      }

      return ( new ReportAlertList((PropertyBag)lp.getPropertyBag()) );
   }


   public List getReportHyperlinks() throws SDKException
   {
      Property lp = (Property)getProcessingInfo().properties().getProperty( PropertyIDs.SI_HYPERLINK_INFO );
      if ( lp == null )
      {
         throw new SDKException.PropertyNotFound( new String(PropertyIDs.idToName( PropertyIDs.SI_HYPERLINK_INFO )) );
      }

      return ( new ReportFormatList( (PropertyBag)lp.getPropertyBag() ));
   }


   public boolean isRepositoryEnabled()
   {
      // Read from the object's own properties, not the processing info. An absent flag means
      // disabled rather than an error.
      Property lp = (Property)getProperty(PropertyIDs.SI_TURNONREPOSITORY);
      if (lp==null)
         return(false);

      return ( lp.getBoolean() );
   }


   public void setRepositoryEnabled(boolean enabledFlag)
   {
      properties().setProperty( PropertyIDs.SI_TURNONREPOSITORY, enabledFlag );
   }


   public void queryRepositoryOptions() throws SDKException
   {
      // intentionally does nothing
   }


   /**
    * Both viewing-server-group values live on the object's own properties and throw when absent,
    * with no default.
    */
   public int getViewingServerGroupChoice() throws SDKException
   {
      Property lp = (Property)getProperty(PropertyIDs.SI_MACHINECHOICE);
      if (lp==null)
        throw( new SDKException.PropertyNotFound( PropertyIDs.SI_MACHINECHOICE ) );

      return ( lp.getInt() );
   }


   public void setViewingServerGroupChoice(int machineChoice)
   {
      properties().setProperty( PropertyIDs.SI_MACHINECHOICE, machineChoice );
   }


   public int getViewingServerGroup() throws SDKException
   {
      Property lp = (Property)getProperty(PropertyIDs.SI_MACHINE);
      if (lp==null)
        throw( new SDKException.PropertyNotFound( PropertyIDs.SI_MACHINE ) );

      return ( lp.getInt() );
   }


   public void setViewingServerGroup(int machine)
   {
      properties().setProperty( PropertyIDs.SI_MACHINE, machine );
   }


   public boolean isViewingUseReportSharingSettings() throws SDKException
   {
      // An absent sharing-settings flag reads as false. The sharing, interval and
      // refresh-hits-database getters below throw PropertyNotFound instead.
      Property lp = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
      if (lp==null)
         return(false);

      return ( lp.getBoolean() );
   }


   public void setViewingUseReportSharingSettings(boolean sharingSettings)
   {
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_SHARE_SETTINGS, sharingSettings );
   }


   public boolean isViewingShareReport() throws SDKException
   {
      Property lp = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
      if (lp==null)
        throw( new SDKException.PropertyNotFound( PropertyIDs.SI_SHARING ) );

      return ( lp.getBoolean() );
   }


   public void setViewingShareReport(boolean sharing)
   {
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_SHARING, sharing );
   }


   public int getViewingShareInterval() throws SDKException
   {
      Property lp = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
      if (lp==null)
        throw( new SDKException.PropertyNotFound( PropertyIDs.SI_SHARE_INTERVAL ) );

      return ( lp.getInt() );
   }


   public void setViewingShareInterval(int shareInterval)
   {
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_SHARE_INTERVAL, shareInterval );
   }


   public boolean isViewingShareHitDBOnRefresh() throws SDKException
   {
      Property lp = (Property)getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
      if (lp==null)
        throw( new SDKException.PropertyNotFound( PropertyIDs.SI_RFSH_HITS_DB ) );

      return ( lp.getBoolean() );
   }


   public void setViewingShareHitDBOnRefresh(boolean hitDb)
   {
      getProcessingInfo().properties().setProperty( PropertyIDs.SI_RFSH_HITS_DB, hitDb );
   }


   /**
    * Fixed at construction. It selects which entry of getFiles() getContent downloads.
    */
   private int m_fileIndex;
   private String m_mimeType;

} // end class AbstractContentObject
