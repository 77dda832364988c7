// Stand-in for the SSL/certificate toolkit's SSL socket: a javax.net.ssl.SSLSocket layered over a
// connected socket with the protocols, suites, keys and verifier of the SSL parameters; the handshake
// runs in the constructor. Requested suites or versions that the JDK does not enable (by default or by
// its security properties) are left out;
// when none is left, the JDK's enabled defaults apply.
package com.rsa.ssl;

import com.rsa.certj.cert.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;

public class SSLSocket extends Socket {
    private final javax.net.ssl.SSLSocket ssl;

    public SSLSocket(Socket socket, SSLParams params, boolean server) throws IOException {
        String host = socket.getInetAddress() == null ? null : socket.getInetAddress().getHostAddress();
        ssl = (javax.net.ssl.SSLSocket) params.getContext().getSocketFactory()
            .createSocket(socket, host, socket.getPort(), true);
        ssl.setUseClientMode(!server);
        String[] protocols = params.getProtocols();
        if (protocols != null)
            enable(protocols, ssl.getEnabledProtocols(), true);
        CipherSuite[] suites = params.getCipherSuites();
        if (suites != null) {
            String[] names = new String[suites.length];
            for (int i = 0; i < suites.length; ++i)
                names[i] = suites[i].getSuiteName();
            enable(names, ssl.getEnabledCipherSuites(), false);
        }
        if (server)
            ssl.setWantClientAuth(true);
        try {
            ssl.startHandshake();
        } catch (IOException e) {
            ssl.close();
            throw new SSLException(e.getMessage(), e);
        }
    }

    private void enable(String[] wanted, String[] offered, boolean protocols) {
        List<String> sup = Arrays.asList(offered);
        List<String> use = new ArrayList<String>();
        for (String w : wanted)
            if (sup.contains(w))
                use.add(w);
        if (use.isEmpty())
            return;
        if (protocols)
            ssl.setEnabledProtocols(use.toArray(new String[0]));
        else
            ssl.setEnabledCipherSuites(use.toArray(new String[0]));
    }

    /** The peer's chain, or null when the peer sent none. */
    public X509Certificate[] getPeerCertificateChain() {
        try {
            Certificate[] certs = ssl.getSession().getPeerCertificates();
            X509Certificate[] chain = new X509Certificate[certs.length];
            for (int i = 0; i < certs.length; ++i)
                chain[i] = new X509Certificate((java.security.cert.X509Certificate) certs[i]);
            return chain;
        } catch (SSLPeerUnverifiedException e) {
            return null;
        }
    }

    public CipherSuite getCipherSuite() {
        return CipherSuite.getInstance(ssl.getSession().getCipherSuite());
    }

    public String getProtocol() {
        return ssl.getSession().getProtocol();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return ssl.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return ssl.getOutputStream();
    }

    @Override
    public synchronized void close() throws IOException {
        ssl.close();
    }

    @Override
    public boolean isClosed() {
        return ssl.isClosed();
    }

    @Override
    public boolean isConnected() {
        return ssl.isConnected();
    }

    @Override
    public InetAddress getInetAddress() {
        return ssl.getInetAddress();
    }

    @Override
    public InetAddress getLocalAddress() {
        return ssl.getLocalAddress();
    }

    @Override
    public int getPort() {
        return ssl.getPort();
    }

    @Override
    public int getLocalPort() {
        return ssl.getLocalPort();
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        ssl.setSoTimeout(timeout);
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        return ssl.getSoTimeout();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        ssl.setTcpNoDelay(on);
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException {
        ssl.setKeepAlive(on);
    }

    @Override
    public void setSoLinger(boolean on, int linger) throws SocketException {
        ssl.setSoLinger(on, linger);
    }
}
