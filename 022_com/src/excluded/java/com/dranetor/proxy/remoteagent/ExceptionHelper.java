/*
 * Turns numeric result codes carried by a ResultInfo into localized messages and SDK exceptions.
 * loadResultCodeMsg looks each listed code up as a resource key through SDKResourceManager.
 * throwResultInfoException uses it only when the ResultInfo has no message text of its own.
 * throwResultInfoException then picks an exception family by code: an exception already stored in
 * the ResultInfo wins, logon codes get logon exceptions, and other codes go to the
 * server-exception helper. The class holds no state and all its members are static.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKEnterpriseLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.Locale;
import java.util.MissingResourceException;

public final class ExceptionHelper
{
    /**
     * Resource keys passed to SDKResourceManager.getString, each naming a message in the localized
     * bundle; loadResultCodeMsg declares MissingResourceException for this lookup, so every key
     * used must exist for the locale asked for.
     */
    private static final String ERR_FAILED = "Error_Failed";
    private static final String ERR_NOTSUPPORTED = "Error_NotSupported";
    private static final String ERR_INVALIDINDEX = "Error_InvalidIndex";
    private static final String ERR_UNAVAILABLE = "Error_ServerUnavailable";
    private static final String ERR_CANCELLED = "Error_Cancelled";
    private static final String ERR_NULL_RESULTINFO = "Error_NullResultInfo";
    private static final String ERR_OUTOFMEM = "Error_ServerOutOfMemory";
    private static final String ERR_CONFIG = "Error_ServerConfigError";
    private static final String ERR_DIR_LOGONFAILED = "Error_DirectoryItemLogOnFailed";
    private static final String ERR_TIMEOUT = "Error_AgentTimeOut";
    private static final String ERR_VERSIONTOONEW = "Error_VersionTooNew";
    private static final String ERR_VERSIONTOOOLD = "Error_VersionTooOld";
    private static final String ERR_INVALIDCHARTTYPE = "Error_InvalidChartType";
    private static final String ERR_VERIFYLOGON = "Error_VerifyLogonFailed";
    private static final String ERR_PROGRAMMING = "Error_ServerProgrammingError";
    private static final String ERR_MISSINGPARAMETERVALUE = "Error_MissingParameterValueError";
    private static final String ERR_LOGONFAILED = "Error_LogOnFailed";
    private static final String ERR_FILEEXIST = "Error_FileExists";
    private static final String ERR_AGENTLIMIT = "Error_ExceedAgentLimit";
    private static final String ERR_REQUESTTIMEOUT = "Error_RequestTimeout";
    /**
     * Spelled with LICENCE and distinct from ERR_EXCEEDLICENSELIMIT below: this key serves the
     * negative code -2147217384, while the other serves the positive code 266247, so the bundle
     * needs both.
     */
    private static final String ERR_EXCCEEDLICENCELIMIT = "Error_ExceedLicenceLimit";
    private static final String ERR_FORMULAPARSEERROR = "Error_FormulaParseError";
    private static final String ERR_OLDVERSIONREPORT = "Error_OldVersionReport";

    /**
     * Keys for the positive codes 266241 to 266247; ERR_WARNING is also the fallback message for
     * an unlisted code that ResultCode.SUCCEEDED accepts.
     */
    private static final String ERR_WARNING = "Error_Warning";
    private static final String ERR_LINKWARNING = "Error_LinkWarning";
    private static final String ERR_OLDERVERSION = "Error_OlderVersion";
    private static final String ERR_NEWERVERSION = "Error_NewerVersion";
    private static final String ERR_EXCEEDLICENSELIMIT = "Error_ExceedLicenseLimit";

    /**
     * Used only for code 0.
     */
    private static final String ERR_SUCCEEDED = "Error_Succeeded";

    // Maps a result code to its localized message; unknown codes fall back by severity.
    public static String loadResultCodeMsg(
        int resultCode,
        Locale locale) throws MissingResourceException
    {
        // Stays null when the default branch matches neither ResultCode.FAILED nor
        // ResultCode.SUCCEEDED, so callers can receive null as the message.
        String errMsg = null;
        switch (resultCode)
        {
            case 0:
                {
                    errMsg = SDKResourceManager.getString(ERR_SUCCEEDED, locale);
                    break;
                }
            case -2147467259:
                {
                    errMsg = SDKResourceManager.getString(ERR_FAILED, locale);
                    break;
                }
            case -2147467231:
                {
                    errMsg = SDKResourceManager.getString(ERR_NOTSUPPORTED, locale);
                    break;
                }
            case -2147352565:
                {
                    errMsg = SDKResourceManager.getString(ERR_INVALIDINDEX, locale);
                    break;
                }
            case -2147217407:
                {
                    errMsg = SDKResourceManager.getString(ERR_UNAVAILABLE, locale);
                    break;
                }
            case -2147217406:
                {
                    errMsg = SDKResourceManager.getString(ERR_CANCELLED, locale);
                    break;
                }
            case -2147217405:
                {
                    errMsg = SDKResourceManager.getString(ERR_NULL_RESULTINFO, locale);
                    break;
                }
            case -2147217404:
                {
                    errMsg = SDKResourceManager.getString(ERR_OUTOFMEM, locale);
                    break;
                }
            case -2147217403:
                {
                    errMsg = SDKResourceManager.getString(ERR_CONFIG, locale);
                    break;
                }
            // Two different codes share the directory-logon message; throwResultInfoException also
            // routes both of them, together with -2147217393, to ReportSDKLogonException.
            case -2147217402:
            case -2147217391:
                {
                    errMsg = SDKResourceManager.getString(ERR_DIR_LOGONFAILED, locale);
                    break;
                }
            case -2147217401:
                {
                    errMsg = SDKResourceManager.getString(ERR_TIMEOUT, locale);
                    break;
                }
            case -2147217400:
                {
                    errMsg = SDKResourceManager.getString(ERR_VERSIONTOONEW, locale);
                    break;
                }
            case -2147217399:
                {
                    errMsg = SDKResourceManager.getString(ERR_VERSIONTOOOLD, locale);
                    break;
                }
            case -2147217398:
                {
                    errMsg = SDKResourceManager.getString(ERR_INVALIDCHARTTYPE, locale);
                    break;
                }
            case -2147217397:
                {
                    errMsg = SDKResourceManager.getString(ERR_VERIFYLOGON, locale);
                    break;
                }
            case -2147217395:
                {
                    errMsg = SDKResourceManager.getString(ERR_PROGRAMMING, locale);
                    break;
                }
            case -2147217394:
                {
                    errMsg = SDKResourceManager.getString(ERR_MISSINGPARAMETERVALUE, locale);
                    break;
                }
            case -2147217393:
                {
                    errMsg = SDKResourceManager.getString(ERR_LOGONFAILED, locale);
                    break;
                }
            case -2147217392:
                {
                    errMsg = SDKResourceManager.getString(ERR_FILEEXIST, locale);
                    break;
                }
            // Positive codes start here; 266243 and 266244 have no case of their own, so they
            // reach the default branch and get whichever message the two predicates select.
            case 266247:
                {
                    errMsg = SDKResourceManager.getString(ERR_EXCEEDLICENSELIMIT, locale);
                    break;
                }
            case 266242:
                {
                    errMsg = SDKResourceManager.getString(ERR_LINKWARNING, locale);
                    break;
                }
            case 266241:
                {
                    errMsg = SDKResourceManager.getString(ERR_WARNING, locale);
                    break;
                }
            case 266245:
                {
                    errMsg = SDKResourceManager.getString(ERR_OLDERVERSION, locale);
                    break;
                }
            case 266246:
                {
                    errMsg = SDKResourceManager.getString(ERR_NEWERVERSION, locale);
                    break;
                }
            case -2147217386:
                {
                    errMsg = SDKResourceManager.getString(ERR_AGENTLIMIT, locale);
                    break;
                }
            case -2147217385:
                {
                    errMsg = SDKResourceManager.getString(ERR_REQUESTTIMEOUT, locale);
                    break;
                }
            case -2147217384:
                {
                    errMsg = SDKResourceManager.getString(ERR_EXCCEEDLICENCELIMIT, locale);
                    break;
                }
            case -2147217383:
                {
                    errMsg = SDKResourceManager.getString(ERR_FORMULAPARSEERROR, locale);
                    break;
                }
            case -2147217380:
                {
                    errMsg = SDKResourceManager.getString(ERR_OLDVERSIONREPORT, locale);
                    break;
                }
            default:
                {
                    if (ResultCode.FAILED(resultCode))
                    {
                        errMsg = SDKResourceManager.getString(ERR_FAILED, locale);
                    }
                    else if (ResultCode.SUCCEEDED(resultCode))
                    {
                        errMsg = SDKResourceManager.getString(ERR_WARNING, locale);
                    }

                    break;
                }
        }
        return errMsg;
    }

    /**
     * A code of 0 with no stored exception still reaches the default case and is passed to
     * ReportSDKServerException.throwReportSDKServerException, so this is not a no-op for a success
     * result.
     */
    public static void throwResultInfoException(ResultInfo resultInfo, Locale locale)
        throws ReportSDKException
    {
        int error = resultInfo.getResultCode();
        // An exception already attached to the ResultInfo is rethrown as is, so its own RCI, code
        // and message take precedence over everything built below.
        ReportSDKException ex = resultInfo.getErrorException();
        if (ex != null)
        {
            throw ex;
        }

        String errorString, errorRCI;

        // Null and empty RCI are treated alike and replaced by the fixed identifier CRSDK00000000,
        // so each exception built below carries a non-empty RCI.
        if (resultInfo.getErrorRCI() == null || resultInfo.getErrorRCI().equals(""))
        {
            errorRCI = "CRSDK00000000";
        }
        else
        {
            errorRCI = resultInfo.getErrorRCI();
        }

        // Only IndexOutOfBoundsException is caught; a MissingResourceException from
        // loadResultCodeMsg, or any exception thrown by the helper calls, leaves the method
        // unchanged.
        try
        {
            errorString = resultInfo.getErrorMsg(true);
            // error retrieving message from resultInfo via getErrorMsg()
            // we attempt to retrieve it here via loadResultCodeMsg()
            if (errorString.length() == 0)
            {
                // The fallback can itself return null for a code neither predicate classifies, and
                // that null is what the exception helper then receives as its message.
                errorString = loadResultCodeMsg(error, locale);
            }

            // The codes here match the messages chosen in loadResultCodeMsg: -2147217402,
            // -2147217393 and -2147217391 are logon failures, -2147217397 is the verify-logon key,
            // and -2147217394 is the missing-parameter key.
            switch (error)
            {
                // Fall Through
                case -2147217402:
                case -2147217393:
                case -2147217391:
                    // The return after the helper keeps a normal return from running on into the
                    // next case; without it, control would continue into the enterprise-logon
                    // branch.
                    ReportSDKLogonException.throwReportSDKLogonException(
                        errorRCI,
                        error,
                        errorString);
                    return;
                case -2147217397:
                    ReportSDKEnterpriseLogonException
                        .throwReportSDKEnterpriseLogonException(errorRCI, error, errorString);
                    return;
                // If the parameter-field helper returns normally, control falls through to the
                // default case, so the caller still gets the server-exception helper called with
                // the same RCI, code and message.
                case -2147217394:
                    ReportSDKParameterFieldException.throwReportSDKParameterFieldException(
                        errorRCI,
                        error,
                        errorString);
                    // Fall through to the server exception
                default:
                    ReportSDKServerException
                        .throwReportSDKServerException(errorRCI, error, errorString);
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // An IndexOutOfBoundsException anywhere in the try block, such as while reading the
            // message, discards the original code and message: the error becomes
            // ReportSDKServerError.failed and the text comes from the no-argument getErrorMsg
            // instead.
            error = ReportSDKServerError.failed.value();
            errorString = resultInfo.getErrorMsg();
            ReportSDKServerException.throwReportSDKServerException(errorRCI, error, errorString);
        }

    }

}
