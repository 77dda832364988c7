/*
 * Checks that when a remote chunked stream fails partway through, getBodyAsBytes throws
 * SDKException.StreamRead rather than treating the failure as the end of the body.
 */
package com.dranetor.sdk.occa.transport.internal;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStream;
import com.dranetor.sdk.exception.SDKException;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ChunkedInputStreamStubWrapperTest
{
    @Test
    void aRemoteReadThatFailsIsAReadErrorNotTheEndOfTheBody()
    {
        // the remote stream hands over one byte and then nothing, and its third call fails
        int[] calls = {0};
        ChunkedInputStream remote = (ChunkedInputStream) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ChunkedInputStream.class}, (p, m, a) -> {
                // The count is tested before it is incremented, so calls 1 and 2 succeed and call
                // 3 throws oca_abuse.
                if (calls[0]++ > 1) {
                    throw new oca_abuse();
                }
                ((SeqOctetHolder) a[1]).value = calls[0] == 1 ? new byte[] {7} : new byte[0];
                return Integer.valueOf(0);
            });
        EncodeableTransportEntity response = new EncodeableTransportEntity();
        response.setBody(new ChunkedInputStreamStubWrapper(remote));

        assertThrows(SDKException.StreamRead.class, response::getBodyAsBytes);
    }
}
