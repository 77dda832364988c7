/*
 * Sends report add requests to a server on behalf of one user session. It either commits a report
 * object and returns the committed object ID, or refreshes the object's properties from the
 * server's reply. Both public methods follow the same order: create a file transfer object for the
 * report, build a request property bag from its ID and a commit flag, send the bag as a
 * reportAddRequest, then read the result. A finally block deletes the transfer object whether or
 * not those steps succeed. Any SDKException, RuntimeException or Error raised along the way is
 * logged and replaced by a ReportAddException whose localized message comes from
 * newReportAddException.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.util.Locale;

/**
 * ReportAddFactory.makeOCCA creates one of these per call, and the constructor's session is its
 * only state.
 */
class ReportAddService implements IReportAddService
{
    /**
     * Logger
     */
    private final static ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddService");

    /** the user's session */
    final private ISecuritySession m_userSession;
    
    /**
     * Constructor
     * @param i_userSession user's session
     */
    public ReportAddService(ISecuritySession i_userSession)
    {
        // The session is stored as given and reused by every helper call; being final, it ties the
        // service to one session for its whole lifetime.
        m_userSession = i_userSession;
    }


    /**
     *@see com.dranetor.sdk.occa.managedreports.reportadd.internal.IReportAddService#refreshAndCommitReportObject(Locale, IReport)
     */
    public int refreshAndCommitReportObject(Locale i_productLocale, 
                                            IReport i_reportObject) 
        throws SDKException
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info("ReportAddService.refreshAndCommitReportObject called");
        }
            
        // Stays 0 unless the server result is read, and on any failure the method throws instead
        // of returning it.
        int retObjectID = 0; // committed object ID
        // Starts at 0 so the finally block has a value to pass to deleteInfoObject even when
        // createFileTransferObject throws before assigning it.
        int nFileTransferObjectID = 0;
        // The commit flag handed to getRequestPropertyBag is true here and false in
        // refreshReportObjectProperties, which otherwise builds its request the same way.
        final boolean bServerCommit = true;
        try
        { 
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: creating file transfer object");
            }
            // The transfer object has to exist before the request bag is built, because its ID is
            // an input to getRequestPropertyBag and is also what the finally block deletes.
            nFileTransferObjectID = ReportAddServiceHelper.createFileTransferObject(i_productLocale, 
                                                                                    i_reportObject,
                                                                                    m_userSession);
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: successfully created file transfer object, id=" + nFileTransferObjectID);
            }
            
           

            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: getting the request property bag");
            }
            PropertyBag requestBag = ReportAddServiceHelper.getRequestPropertyBag(i_productLocale, 
                                                                                  i_reportObject,
                                                                                  nFileTransferObjectID,
                                                                                  bServerCommit,
                                                                                  m_userSession);
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: successfully got the request property bag");
            } 
            
            
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: sending the request to the server");
            }
            // The engine type is read from the report object at send time, and the request ID is
            // the same reportAddRequest on both the commit and refresh paths.
            PropertyBag resultBag = ReportAddServiceHelper.sendRequestToServer(i_productLocale,
                                                                               RequestID.reportAddRequest, 
                                                                               requestBag, 
                                                                               m_userSession,
                                                                             i_reportObject.getReportEngineType());
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: successfully sent the request to the server");
            }             
            
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: processing the result");
            }
            // The integer under CommittedObjectID is the only value this path reads from the
            // result bag, and it becomes the return value.
            retObjectID = resultBag.getIntValue("CommittedObjectID");
             
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: successfully processed the result");
            }
        }
        catch (SDKException except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.refreshAndCommitReportObject caught SDKException",
                         except);
            }
            // Each of the three catch blocks rethrows a ReportAddException, so callers see one
            // exception type for checked, runtime and Error failures alike, while the original is
            // written only to the log.
            throw newReportAddException(i_productLocale, i_reportObject, except);
        }
        catch (RuntimeException except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.refreshAndCommitReportObject caught RuntimeException",
                         except);
            }
            throw newReportAddException(i_productLocale, i_reportObject, except);
        }
        catch (Error except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.refreshAndCommitReportObject caught Error",
                         except);
            }
            throw newReportAddException(i_productLocale, i_reportObject, except);
        }
        finally
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshAndCommitReportObject: cleaning up");
            }
            // Runs after success and after each rethrow, so the transfer object is removed on both
            // paths; if creation failed, the ID passed here is still 0.
            ReportAddServiceHelper.deleteInfoObject(i_productLocale, nFileTransferObjectID, m_userSession);
        }
        
        if (LOG.isInfoEnabled())
        {
            LOG.info("ReportAddService.refreshAndCommitReportObject returning successully, retID=" + retObjectID);
        }
        
        // Reached only when no exception left the try block, so the returned ID is the one read
        // from the server result.
        return retObjectID;
    }

    /**
     *@see com.dranetor.sdk.occa.managedreports.reportadd.internal.IReportAddService#refreshReportObjectProperties(Locale, IReport)
     */
    public void refreshReportObjectProperties(Locale i_productLocale, 
                                              IReport io_reportObject) 
        throws SDKException
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info("ReportAddService.refreshReportObjectProperties entered");
        }
        
        int nFileTransferObjectID = 0;
        // false is the one input that differs from the commit path's request, and the reply is
        // handed to processGetPropertiesResult instead of yielding an ID.
        final boolean bServerCommit = false;
        try
        { 
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: creating file transfer object");
            }
            // This is the same transfer object step as the commit path, and its ID is needed again
            // when the result is processed below.
            nFileTransferObjectID = ReportAddServiceHelper.createFileTransferObject(i_productLocale, 
                                                                                    io_reportObject,
                                                                                    m_userSession);
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: successfully created file transfer object, id=" + nFileTransferObjectID);
            }
            
           

            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: getting the request property bag");
            }
            PropertyBag requestBag = ReportAddServiceHelper.getRequestPropertyBag(i_productLocale, 
                                                                                  io_reportObject,
                                                                                  nFileTransferObjectID,
                                                                                  bServerCommit,
                                                                                  m_userSession);
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: successfully got the request property bag");
            } 
            
            
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: sending the request to the server");
            }
            
            // get report engine type from the object
            final int nReportEngineType = io_reportObject.getReportEngineType();
            
            // The engine type was read once into nReportEngineType and is reused for both sending
            // and processing, so the two calls use the same value.
            PropertyBag resultBag = ReportAddServiceHelper.sendRequestToServer(i_productLocale,
                                                                               RequestID.reportAddRequest, 
                                                                               requestBag, 
                                                                               m_userSession,
                                                                               nReportEngineType);
            
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: successfully sent the request to the server");
            }             
            
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: processing the result");
            }
            // The transfer object still exists at this point, because deletion happens only in the
            // finally block. The result bag, transfer ID, session, engine type and io_reportObject
            // all go to the helper, and this method returns nothing itself.
            ReportAddServiceHelper.processGetPropertiesResult(i_productLocale, 
                                                              resultBag,
                                                              nFileTransferObjectID,
                                                              m_userSession,
                                                              nReportEngineType,
                                                              io_reportObject);
             
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: successfully processed the result");
            }
        }
        catch (SDKException except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.refreshReportObjectProperties caught SDKException",
                         except);
            }
            // The report object is passed so the message can name the report and word the failure
            // as an add or as a refresh.
            throw newReportAddException(i_productLocale, io_reportObject, except);
        }
        catch (RuntimeException except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.refreshReportObjectProperties caught RuntimeException",
                         except);
            }
            throw newReportAddException(i_productLocale, io_reportObject, except);
        }
        catch (Error except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.refreshReportObjectProperties caught Error",
                         except);
            }
            throw newReportAddException(i_productLocale, io_reportObject, except);
        }
        finally
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("ReportAddService.refreshReportObjectProperties: cleaning up");
            }
            // Deletion runs here on every exit path, after processGetPropertiesResult has had its
            // chance to use the transfer object.
            ReportAddServiceHelper.deleteInfoObject(i_productLocale, nFileTransferObjectID, m_userSession);
        }
        
        if (LOG.isInfoEnabled())
        {
            LOG.info("ReportAddService.refreshAndCommitReportObject returning successully");
        }
    }

    /**
     * Get a specific error message for an error in comitting a report to the
     * ReportAdd server process.
     * 
     * @param i_productLocale product locale
     * @param i_reportObject the report object
     * @param i_exception the low level exception
     * @return An error message for the exception
     */
    private ReportAddException newReportAddException(Locale i_productLocale, 
                                                     IReport i_reportObject,
                                                     Throwable i_exception) 
    {
        // Stays null when building the detailed message fails with anything other than
        // SDKException; the fallback block below then fills it.
        ReportAddException retException = null;
        
        try
        {
            // A new object gets ErrAddNewReportFailed and an existing one gets
            // ErrRefreshReportObjectFailed. Either lookup here can throw SDKException, which
            // switches to the shorter message without the report name.
            final boolean bAddReportFailed = ReportAddServiceHelper.isNewInfoObject(
                                                                 i_productLocale, 
                                                                 i_reportObject);
            final String sErrorReportName = ReportAddServiceHelper.getReportNameForErrorMessages(
                                                                i_productLocale, 
                                                                i_reportObject);

            // An SDKException keeps its own text, localized for the product locale, as the inner
            // message. For example, a server SDKException on a new report yields
            // ErrAddNewReportFailed filled with the report name and that text.
            if (i_exception instanceof SDKException)
            {               
                String sResourceID;
                if (bAddReportFailed)
                {
                    sResourceID = "ErrAddNewReportFailed";
                }
                else
                {
                    sResourceID = "ErrRefreshReportObjectFailed";
                }               
                
                // get the inner message from the report add server
                final String sInnerMessage = ((SDKException)i_exception).getMessage(i_productLocale);
                final String sLocalizedMessage = ReportAddResourceBundle.getString(i_productLocale, 
                                                                                   sResourceID,
                                                                                   sErrorReportName,
                                                                                   sInnerMessage);
                
                retException = new ReportAddException(sLocalizedMessage);   
            }
            else if (i_exception instanceof Throwable)
            {
                
                // Any other throwable, such as a RuntimeException or Error passed in by the public
                // methods, gets the generic ErrInternal text instead of its own message, so its
                // details appear only in the log.
                final String sInnerResourceID;
                // use the generic internal error message
                sInnerResourceID = "ErrInternal";
                final String sInnerMessage = ReportAddResourceBundle.getString(i_productLocale, 
                                                                               sInnerResourceID); 

                
                final String sResourceID;
                if (bAddReportFailed)
                {
                    sResourceID = "ErrAddNewReportFailed";
                }
                else
                {
                    sResourceID = "ErrRefreshReportObjectFailed";
                }               
                
                // Both branches format the same two arguments, the report name and then the inner
                // message, into the chosen resource string.
                final String sLocalizedMessage = ReportAddResourceBundle.getString(i_productLocale, 
                                                                                   sResourceID,
                                                                                   sErrorReportName,
                                                                                   sInnerMessage);

                retException = new ReportAddException(sLocalizedMessage);   
            }                   
        }
        catch(SDKException except)
        {
            // Reached when a helper or resource lookup above throws SDKException.
            // ErrAddOrRefreshReportFailed takes only the inner message, since the report name
            // lookup may itself be what failed.
            final String sResourceID;
            sResourceID = "ErrAddOrRefreshReportFailed";
            final String sInnerMessage;
            // The inner text follows the same rule as above: the exception's own localized message
            // for an SDKException, and ErrInternal for anything else.
            if (i_exception instanceof SDKException)
            {
                sInnerMessage = ((SDKException)i_exception).getMessage(i_productLocale); 
            }
            else
            {
                sInnerMessage = ReportAddResourceBundle.getString(i_productLocale, "ErrInternal");
            }
            final String sLocalizedMessage = ReportAddResourceBundle.getString(i_productLocale, 
                                                                               sResourceID,
                                                                               sInnerMessage);
            retException = new ReportAddException(sLocalizedMessage);
        }  
        catch (Throwable except)
        {
            // Other failures are only logged here, leaving retException null so the default block
            // below builds the message.
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.newReportAddException could not get exception details", except);
            }
        }

        // something went wrong getting the message, so use our default one    
        if (null == retException)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("ReportAddService.newReportAddException could not make proper error message, so using default");
            }
 
            final String sInnerResourceID;
            sInnerResourceID = "ErrInternal";
            // use the generic internal error message
            final String sInnerMessage = ReportAddResourceBundle.getString(i_productLocale, 
                                                                           sInnerResourceID); 
            
            final String sResourceID;
            sResourceID = "ErrAddOrRefreshReportFailed";

            
            final String sLocalizedMessage = ReportAddResourceBundle.getString(i_productLocale, 
                                                                               sResourceID,
                                                                               sInnerMessage);
            // The fallback places ErrInternal inside ErrAddOrRefreshReportFailed, so it needs
            // neither the report object nor the original exception.
            retException = new ReportAddException(sLocalizedMessage);     
        }

        // Non-null whenever the resource lookups succeed, since every path that leaves
        // retException null passes through the fallback block.
        return retException;
    }
}
