/*
 * Builds a BatchFailure from a map of request index to CallFailureResult. It checks that the
 * English message and detail message both hold one line giving the request index, call type and
 * error number, plus the text looked up from the string resource id.
 */
package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.security.internal.serializer.CallFailureResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** A failed security batch lists each failed request with the server's texts for it. */
class SecurityExceptionTest
{
    @Test
    void aBatchFailureListsEachFailedRequestWithTheServerText()
    {
        CallFailureResult failure = new CallFailureResult();
        failure.index = 2;
        failure.callType = 1;
        failure.errNumber = 17;
        failure.stringResIDs = Arrays.asList(new Integer[] { Integer.valueOf(47252) });
        HashMap errors = new HashMap();
        errors.put(Integer.valueOf(2), failure);

        SecurityException.BatchFailure e = new SecurityException.BatchFailure(errors);

        String line = "Request 2 (call type 1) failed with error 17: The job failed because of a security error.\n";
        // The message must end with that line followed by one more newline, while the detail
        // message need only contain the line.
        assertTrue(e.getMessage(Locale.ENGLISH).endsWith("\n" + line + "\n"), e.getMessage(Locale.ENGLISH));
        assertTrue(e.getDetailMessage(Locale.ENGLISH).contains("\n" + line), e.getDetailMessage(Locale.ENGLISH));
    }
}
