/*
 * Sends a report to the server to add it or refresh it, using the security session kept from
 * construction. Both public methods take the same steps in the same order. They create a file
 * transfer for the report and build a request bag that carries the transfer id and a commit flag.
 * They then send that bag as a reportAddRequest, read the response, and clean up the transfer in a
 * finally block. The committing path returns CommittedObjectID from the response, while the
 * refresh-only path passes the response to ReportAddHelper.processResult together with the report.
 * Any SDKException, RuntimeException or Error is logged and replaced by a localized
 * ReportAddException.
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

class ReportAddService implements IReportAddService {

   private static final ILogger logger = LoggerManager.getLogger(ReportAddService.class.getName());
   /**
    * Set once by the constructor and passed to every helper call in both methods.
    */
   private final ISecuritySession securitySession;

   /**
    * The constructor. It simply saves the securitySession that it is passed
    * 
    * @param securitySession The security session that this object should be hanging off of
    */
   public ReportAddService(final ISecuritySession securitySession) {
      this.securitySession = securitySession;
   }

   /*
    * javadoc comment in interface should be used
    */
   public int refreshAndCommitReportObject(final Locale locale, final IReport report) throws SDKException {
      if (logger.isInfoEnabled()) {
         logger.info("ReportAddService.refreshAndCommitReportObject called");
      }
      // Stays 0 until the response is read, and is returned only on the success path, since every
      // catch rethrows.
      int retID = 0;
      // Starts at 0 so the finally block has a value to pass to cleanup even when
      // createFileTransfer throws before assigning it.
      int fileTransferID = 0;
      try {
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: creating file transfer object");
         }
         fileTransferID = ReportAddHelper.createFileTransfer(locale, report, securitySession);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: successfully created file transfer object, id="
                  + fileTransferID);
         }
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: getting the request property bag");
         }
         // true asks for a committing request; refreshReportObjectProperties makes the same call
         // with false.
         final boolean doCommit = true;
         final PropertyBag reqBag = ReportAddHelper.buildRequestBag(locale, report, fileTransferID, doCommit,
               this.securitySession);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: successfully got the request property bag");
         }
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: sending the request to the server");
         }
         final PropertyBag resBag = ReportAddHelper.sendRequest(locale, RequestID.reportAddRequest, reqBag, this.securitySession);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: successfully sent the request to the server");
         }
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: processing the result");
         }
         // The committed object's id is the method's result; how a missing key is handled is left
         // to PropertyBag.getIntValue.
         retID = resBag.getIntValue("CommittedObjectID");
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: successfully processed the result");
         }
      } catch (final SDKException e) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.refreshAndCommitReportObject caught SDKException", e);
         }
         // The new exception is built from message text only, with no cause attached; for an
         // SDKException its localized message is folded into the new message, and the throwable
         // itself appears only in the log above.
         throw newReportAddException(locale, report, e);
      } catch (final RuntimeException e) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.refreshAndCommitReportObject caught RuntimeException", e);
         }
         throw newReportAddException(locale, report, e);
      } catch (final Error e) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.refreshAndCommitReportObject caught Error", e);
         }
         throw newReportAddException(locale, report, e);
      } finally {
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshAndCommitReportObject: cleaning up");
         }
         // Runs after success and after failure alike; under Java rules, an exception thrown here
         // replaces any exception already leaving the try block.
         ReportAddHelper.cleanupFileTransfer(locale, fileTransferID, this.securitySession);
      }

      if (logger.isInfoEnabled()) {
         logger.info("ReportAddService.refreshAndCommitReportObject returning successully, retID="
               + retID);
      }
      return retID;
   }

   /*
    * javadoc comment in interface should be used
    */
   public void refreshReportObjectProperties(final Locale locale, final IReport report) throws SDKException {
      if (logger.isInfoEnabled()) {
         logger.info("ReportAddService.refreshReportObjectProperties entered");
      }
      int fileTransferID = 0;
      try {
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: creating file transfer object");
         }
         fileTransferID = ReportAddHelper.createFileTransfer(locale, report, securitySession);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: successfully created file transfer object, id="
                  + fileTransferID);
         }
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: getting the request property bag");
         }

         // false makes this a refresh that does not commit; the transfer id and the report still
         // travel with the request.
         final boolean doCommit = false;
         final PropertyBag reqBag = ReportAddHelper.buildRequestBag(locale, report, fileTransferID, doCommit,
               securitySession);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: successfully got the request property bag");
         }
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: sending the request to the server");
         }
         final PropertyBag resBag = ReportAddHelper.sendRequest(locale, RequestID.reportAddRequest, reqBag, securitySession);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: successfully sent the request to the server");
         }
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: processing the result");
         }
         // Unlike the commit path, the response is applied back through the helper, which also
         // receives the transfer id and the report; nothing is returned.
         ReportAddHelper.processResult(locale, resBag, fileTransferID, securitySession, report);
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: successfully processed the result");
         }
      } catch (final SDKException e) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.refreshReportObjectProperties caught SDKException", e);
         }
         throw newReportAddException(locale, report, e);
      } catch (final RuntimeException e) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.refreshReportObjectProperties caught RuntimeException", e);
         }
         throw newReportAddException(locale, report, e);
      } catch (final Error e) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.refreshReportObjectProperties caught Error", e);
         }
         throw newReportAddException(locale, report, e);
      } finally {
         if (logger.isInfoEnabled()) {
            logger.info("ReportAddService.refreshReportObjectProperties: cleaning up");
         }
         ReportAddHelper.cleanupFileTransfer(locale, fileTransferID, securitySession);
      }

      if (logger.isInfoEnabled()) {
         logger.info("ReportAddService.refreshAndCommitReportObject returning successully");
      }
   }

   /**
    * builds and returns a new ReportAddException object from the information that is passed
    * 
    * @param locale the locale
    * @param report the report object
    * @param e the caughtException
    * @return the new ReportAddException
    */
   private ReportAddException newReportAddException(final Locale locale, final IReport report, final Throwable e) {
      // Stays null if building the message fails with anything other than an SDKException, which
      // sends control to the default message below.
      ReportAddException exceptionToReport = null;
      try {
         // Both helper calls can throw SDKException, which is caught below and yields a message
         // without the report name.
         final boolean isNewObj = ReportAddHelper.isNewReport(locale, report);
         final String name = ReportAddHelper.getReportName(locale, report);
         // The message key depends on whether the report is new: ErrAddNewReportFailed for a new
         // one, ErrRefreshReportObjectFailed otherwise, each filled with the report name and a
         // detail. Example: a new report named Sales that fails with an SDKException gets
         // ErrAddNewReportFailed with Sales and that exception's localized message.
         if (e instanceof SDKException) {
            String localizedErrMsg;
            if (isNewObj) {
               localizedErrMsg = ErrorMessageHelper.getMessage(locale,
                     "ErrAddNewReportFailed", name, ((SDKException)e).getMessage(locale));
            } else {
               localizedErrMsg = ErrorMessageHelper.getMessage(locale,
                     "ErrRefreshReportObjectFailed", name, ((SDKException)e).getMessage(locale));
            }
            exceptionToReport = new ReportAddException(localizedErrMsg);
         } else if (e instanceof Throwable) {
            String localizedErrMsg;
            final String internalErr = "ErrInternal";
            final String intErr = ErrorMessageHelper.getMessage(locale, internalErr);
            if (isNewObj) {
               localizedErrMsg = ErrorMessageHelper.getMessage(locale,
                     "ErrAddNewReportFailed", name, intErr);
            } else {
               localizedErrMsg = ErrorMessageHelper.getMessage(locale,
                     "ErrRefreshReportObjectFailed", name, intErr);
            }

            exceptionToReport = new ReportAddException(localizedErrMsg);
         }
      } catch (final SDKException sdkexp) {
         final String internalErr = "ErrAddOrRefreshReportFailed";
         final String detail = (e instanceof SDKException) ? ((SDKException)e).getMessage(locale)
               : ErrorMessageHelper.getMessage(locale, "ErrInternal");
         final String localizedErrMsg = ErrorMessageHelper.getMessage(locale,
               internalErr, detail);
         exceptionToReport = new ReportAddException(localizedErrMsg);
      } catch (final Throwable ex) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.newReportAddException could not get exception details", ex);
         }
      }
      // Last resort when neither attempt produced an exception: a generic
      // ErrAddOrRefreshReportFailed message with ErrInternal as its detail.
      if (null == exceptionToReport) {
         if (logger.isErrorEnabled()) {
            logger.error("ReportAddService.newReportAddException could not make proper error message, so using default");
         }
         final String internalErr = "ErrInternal";
         final String intErr = ErrorMessageHelper.getMessage(locale, internalErr);
         final String defaultErr = "ErrAddOrRefreshReportFailed";
         final String localizedErrMsg = ErrorMessageHelper.getMessage(locale, defaultErr, intErr);
         exceptionToReport = new ReportAddException(localizedErrMsg);
      }
      return exceptionToReport;
   }
}
