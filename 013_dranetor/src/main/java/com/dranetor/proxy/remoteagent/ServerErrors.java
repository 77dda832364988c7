/*
 * Turns server result codes into localized message text and into thrown exceptions. errorMessage
 * maps each listed code to an SDKResourceManager key, looks it up in the given locale, and gives
 * generic failure or warning text for other codes. ServerChannel uses it to fill in a failed
 * result's missing message. throwForResult, which ServerAgentManager calls after a failed request,
 * takes the result's own message or that looked-up text, and chooses the exception type from the
 * code.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.lib.ReportSDKEnterpriseLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This class contains a big static mapping function from result
 * codes to a descriptive message string, and throws the matching
 * exception for a failed result.
 */
public final class ServerErrors {

    /**
     * Looks up the message for code arg in locale. For a code with no case, msg starts null and
     * stays null unless ResultCodes reports the code as failed or as a warning, so a success code
     * not listed returns null. MissingResourceException is unchecked, so the throws clause does
     * not force callers to handle it.
     */
    public static String errorMessage(int arg, Locale locale)
        throws java.util.MissingResourceException {

        String msg = null;
        switch (arg) {
            //--- Report Engine Error ---
            case -2147217399 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_VersionTooOld",
                            locale);
                    break;
                }
            case -2147217400 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_VersionTooNew",
                            locale);
                    break;
                }
            case -2147217394 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_MissingParameterValueError",
                            locale);
                    break;
                }
            case -2147217404 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ServerOutOfMemory",
                            locale);
                    break;
                }
            case -2147352565 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_InvalidIndex",
                            locale);
                    break;
                }
            // This label is a named constant; Java requires it to be a compile-time constant that
            // differs from every other label in the switch.
            case ReportSDKServerError._failed :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_Failed",
                            locale);
                    break;
                }
            case -2147217395 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ServerProgrammingError",
                            locale);
                    break;
                }
            case -2147467231 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_NotSupported",
                            locale);
                    break;
                }
            case -2147217406 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_Cancelled",
                            locale);
                    break;
                }
            case -2147217401 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_AgentTimeOut",
                            locale);
                    break;
                }
            case -2147217386 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ExceedAgentLimit",
                            locale);
                    break;
                }
            case -2147217384 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ExceedLicenceLimit",
                            locale);
                    break;
                }
            case -2147217385 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_RequestTimeout",
                            locale);
                    break;
                }
            case -2147217393 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_LogOnFailed",
                            locale);
                    break;
                }
            // Both codes share one key, so they produce the same message text.
            case -2147217402 :
            case -2147217391 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_DirectoryItemLogOnFailed",
                            locale);
                    break;
                }
            case -2147217407 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ServerUnavailable",
                            locale);
                    break;
                }
            case -2147217405 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_NullResultInfo",
                            locale);
                    break;
                }
            case -2147217403 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ServerConfigError",
                            locale);
                    break;
                }
            case -2147217398 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_InvalidChartType",
                            locale);
                    break;
                }
            // Zero gets a success text, so asking for the message of a result that did not fail
            // still gives a string.
            case 0 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_Succeeded",
                            locale);
                    break;
                }
            case -2147217392 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_FileExists",
                            locale);
                    break;
                }
            case -2147217383 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_FormulaParseError",
                            locale);
                    break;
                }
            case -2147217397 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_VerifyLogonFailed",
                            locale);
                    break;
                }
            //--- Report Engine Warning ---
            case 266241 :
                {
                    // Error_Warning is also the text the default branch gives to any other code
                    // that ResultCodes.isWarning accepts.
                    msg =
                        SDKResourceManager.getString(
                            "Error_Warning",
                            locale);
                    break;
                }
            case 266242 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_LinkWarning",
                            locale);
                    break;
                }
            case 266246 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_NewerVersion",
                            locale);
                    break;
                }
            case 266245 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_OlderVersion",
                            locale);
                    break;
                }
            // This key is spelled differently from Error_ExceedLicenceLimit above, so the two
            // codes look up separate resource entries.
            case 266247 :
                {
                    msg =
                        SDKResourceManager.getString(
                            "Error_ExceedLicenseLimit",
                            locale);
                    break;
                }

            default :
                {
                    // Failure is tested before warning, so a code that both tests accept gets the
                    // failure text.
                    if (ResultCodes.isFailed(arg)) {
                        msg =
                            SDKResourceManager.getString("Error_Failed", locale);
                    } else if (ResultCodes.isWarning(arg)) {
                        msg =
                            SDKResourceManager.getString(
                                "Error_Warning",
                                locale);
                    }// else Success
                    break;
                }
        }
        // Can be null, and ServerChannel stores whatever comes back as the result's error message.
        return msg;
    }

    /**
     * Throws appropriate exception for incoming result object.
     *
     * @param arg ResultInfo resultInfo (contains error code).
     * @param locale Locale for string look-up.
     * @throws ReportSDKException
     */
    public static void throwForResult(ResultInfo arg, Locale locale)
        throws ReportSDKException {
        // The code is read before the try, so the handler below can still use the result after a
        // lookup fails.
        int r = arg.getResultCode();
        try {
            // The result's own message wins, and the table lookup runs only when that message is
            // empty. Example: r of -2147217393 with no message takes the Error_LogOnFailed text
            // and then reaches the logon exception branch.
            String msg = arg.getErrorMsg(true);
            if (msg.length() == 0) {
                msg = ServerErrors.errorMessage(r, locale);
            }

            // obtain an exception and throw
            switch (r) {
                // Three codes raise the logon exception: the two that share the directory-item
                // message and the one with the plain logon-failure message.
                case -2147217402 :
                case -2147217393 :
                case -2147217391 :
                    {
                        ReportSDKLogonException.throwReportSDKLogonException(
                            r,
                            msg);
                        break;
                    }
                // The code that maps to Error_VerifyLogonFailed raises the enterprise logon
                // exception instead of the plain logon one.
                case -2147217397 :
                {
                      // Throw an more derived exception
                      ReportSDKEnterpriseLogonException.throwReportSDKEnterpriseLogonException(r, msg);
                      break;
                }
                // Every other code, including codes missing from the message table, raises a
                // generic server exception that carries r and the chosen message.
                default :
                    {
                        ReportSDKServerException.throwReportSDKServerException(
                            r,
                            msg);
                        break;
                    }
            }
        } catch (IndexOutOfBoundsException e) {
            // An IndexOutOfBoundsException from the lookup or the throw helpers is replaced by a
            // generic server exception. It carries the failed code and the message from the
            // no-argument getter, so r is not passed on.
            ReportSDKServerException.throwReportSDKServerException(
                ReportSDKServerError.failed.value(),
                arg.getErrorMsg());
        }
    }

}
