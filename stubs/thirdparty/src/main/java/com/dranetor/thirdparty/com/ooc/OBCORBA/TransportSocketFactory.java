// Stand-in for the ORB extension API's transport layer: the relocated GlassFish ORB's socket factory (its
// transport plug point, which ORB_impl sets), so that every connection that the ORB opens or accepts goes
// through the transport that the extension ORB chooses (ORB_impl.connected / accepted): the plain socket for
// IIOP, the FSSLIOP factories' SSL socket for FSSL. Its sockets have no channel, so the ORB reads them with
// its own threads. An accepted connection that its transport refuses (e.g. a failed handshake) is closed,
// and the next one is waited for.
package com.dranetor.thirdparty.com.ooc.OBCORBA;

import com.dranetor.thirdparty.com.ooc.OCI.NoSuchFactory;
import com.sun.corba.ee.spi.orb.ORB;
import com.sun.corba.ee.spi.transport.Acceptor;
import com.sun.corba.ee.spi.transport.ORBSocketFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class TransportSocketFactory implements ORBSocketFactory {
    private ORB_impl orb;

    public void setORB(ORB orb) {
        this.orb = (ORB_impl) orb;
    }

    public ServerSocket createServerSocket(String type, InetSocketAddress address) throws IOException {
        ServerSocket server = new ServerSocket() {
            @Override
            public Socket accept() throws IOException {
                while (true) {
                    Socket socket = super.accept();
                    try {
                        return orb.accepted(socket);
                    } catch (RuntimeException | NoSuchFactory e) {
                        socket.close();
                        orb.logger().warning("connection from " + socket.getRemoteSocketAddress() + " refused: " + e);
                    }
                }
            }
        };
        server.bind(address);
        return server;
    }

    public Socket createSocket(String type, InetSocketAddress address) throws IOException {
        Socket socket = new Socket();
        socket.connect(address);
        socket.setTcpNoDelay(true);
        try {
            return orb.connected(socket);
        } catch (RuntimeException | NoSuchFactory e) {
            socket.close();
            throw new IOException("connection to " + address + " refused: " + e, e);
        }
    }

    public void setAcceptedSocketOptions(Acceptor acceptor, ServerSocket server, Socket socket) throws SocketException {
        socket.setTcpNoDelay(true);
    }
}
