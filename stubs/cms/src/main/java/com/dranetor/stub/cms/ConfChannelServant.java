// Stand-in of the central management server: the skeleton of its confidential channel service (IDL ConfChannel).
// Create makes the server's side of the client's Diffie-Hellman key agreement with the crypto library, over the
// parameters the client sends (in the new form its own public key, in the old form the shared parameters), and
// keeps the agreed key under a new channel id, which the client's logon (LogonEx5) names.
package com.dranetor.stub.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc.ConfChannelHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.DHKeyAgree;
import com.torvevia.bcm.exception.BCMException;
import java.util.Arrays;

class ConfChannelServant extends Skeleton
{
    static final int CHANNEL_FAILED = 22273;

    ConfChannelServant(CmsServer server)
    {
        super(server, ConfChannelHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        if (!"Create".equals(op)) {
            return null;
        }
        byte[] params = SeqOctetHelper.read(in);
        byte[] publicKey = SeqOctetHelper.read(in);
        byte[] partyId = SeqOctetHelper.read(in);
        DHKeyAgree agree = null;
        try {
            agree = BCM.createKeyAgreement(params, !Arrays.equals(params, publicKey));
            agree.init(false);
            byte[] key = agree.getCipherKey(CipherAlg.CIPHER_DEFAULT, publicKey, 0, publicKey.length, partyId, 0, partyId.length);
            OutputStream out = rh.createReply();
            SeqOctetHelper.write(out, agree.getPublicKey());
            SeqOctetHelper.write(out, agree.getPartyID());
            out.write_longlong(server.sessions.newChannel(key));
            return out;
        } catch (BCMException e) {
            throw new Refusal(CHANNEL_FAILED, "The confidential channel could not be made: " + e.getMessage());
        } finally {
            if (agree != null) {
                agree.clearSensitiveData();
            }
        }
    }
}
