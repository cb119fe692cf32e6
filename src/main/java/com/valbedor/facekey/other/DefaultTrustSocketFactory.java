/*
 * Gives HttpClient's SSL scheme sockets made by its own SSLContext instead of the parent's. The
 * parent's host-name verifier still checks each layered socket's certificate against the host.
 */
package com.valbedor.facekey.other;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DefaultTrustSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    /**
     * constructor.
     * 
     * @param keystore keystore.
     */
    public DefaultTrustSocketFactory(KeyStore keystore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(keystore);
        sslContext = SSLContext.getInstance("SSL");

        // Null managers and a null random source make the context use the JVM's default key
        // managers, default trust store and default SecureRandom.
        sslContext.init(null, null, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.conn.scheme.SocketFactory#createSocket()
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.conn.scheme.LayeredSocketFactory#createSocket(
     * java.net.Socket,java.lang.String,int,boolean)
     */
    @Override
    public Socket createSocket(Socket socket, String host,
                               int port, boolean autoClose)
            throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket,
                host, port, autoClose);
        // The context's sockets do no host-name check of their own, so it is done here. On a
        // mismatch verify throws an IOException, and the socket is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
