/*
 * Stand-in for the chat vendor's openfire (XMPP) server, which can't be had: an Apache Vysper server on this
 * machine with in-memory accounts (its TLS certificate is made with the JDK's keytool), plus the vendor's
 * server-side accounts the SDK writes to, as plain XMPP clients (Smack): "server" (message receipts and typing
 * notices), "onoffline_server" (which agent a device chats with, for the agent's online/offline notices), and the
 * agents' consoles, which a test drives through Console.
 */
package stubs.chat;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatXmppServer {
    private static final String KEYSTORE_PASSWORD = "changeit";

    private final String domain;
    private final int port;
    private final File keystore;
    /**
     * Accounts live only in this in-memory registry, so every account is gone once the server
     * object is gone, unlike a real XMPP server, which keeps its accounts between runs.
     */
    private final MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
    private final XMPPServer server;
    private final List<Console> consoles = Collections.synchronizedList(new ArrayList<Console>());
    /** device account -> the agent it chats with (bound through onoffline_server) */
    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    private final Console receipts;

    public ChatXmppServer(String domain, int port) throws Exception {
        this.domain = domain;
        this.port = port;
        keystore = File.createTempFile("chat-xmpp", ".jks");
        keystore.delete();
        keystore.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "JKS",
                "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD, "-alias", domain, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + domain).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        server = new XMPPServer(domain);
        server.setStorageProviderRegistry(storage);
        server.addEndpoint(new OneCodecAtATimeEndpoint(port));
        server.setTLSCertificateInfo(keystore, KEYSTORE_PASSWORD);
        server.start();
        receipts = connect("server", "server");
        Console onoffline = connect("onoffline_server", "onoffline_server");
        onoffline.listener = m -> {
            // {"type":"bind","data":{"sendToUser":"<agent>",..}} / {"type":"unbind",..}
            String from = StringUtils.parseName(m.getFrom());
            String body = m.getBody();
            int i = body.indexOf("\"sendToUser\":\"");
            if (body.contains("\"type\":\"bind\"") && i >= 0) {
                int start = i + "\"sendToUser\":\"".length();
                bindings.put(from, body.substring(start, body.indexOf('"', start)));
            } else if (body.contains("\"type\":\"unbind\"")) {
                bindings.remove(from);
            }
        };
    }

    public String domain() {
        return domain;
    }

    public int port() {
        return port;
    }

    public void addAccount(String user, String password) throws Exception {
        AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        accounts.addUser(EntityImpl.parse(user + "@" + domain), password);
    }

    /**
     * Logs the agent's console in (the account is made when missing), or gives the one logged in; it answers each
     * message with a receipt.
     */
    public Console agent(String user, String password) throws Exception {
        synchronized (consoles) {
            for (Console c : consoles) {
                if (c.user.equals(user) && c.connection.isAuthenticated()) {
                    c.setOnline(true);
                    return c;
                }
            }
        }
        Console c = connect(user, password);
        c.receipts = true;
        c.setOnline(true);
        return c;
    }

    /** The receipts and typing notices devices sent to the server account. */
    public Console receipts() {
        return receipts;
    }

    public void stop() {
        synchronized (consoles) {
            for (Console c : consoles) {
                c.connection.disconnect();
            }
        }
        server.stop();
    }

    /** Logs the account in; tried three times if a start fails. */
    private Console connect(String user, String password) throws Exception {
        AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        // An account that does not exist yet is made here with the given password, so the first
        // login under a new name is accepted, unlike a real XMPP server, which refuses a login to
        // an unknown account.
        if (!accounts.verifyAccountExists(EntityImpl.parse(user + "@" + domain))) {
            addAccount(user, password);
        }
        for (int attempt = 1;; attempt++) {
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, domain);
            config.setTruststorePath(keystore.getPath());
            config.setTruststoreType("jks");
            config.setTruststorePassword(KEYSTORE_PASSWORD);
            config.setReconnectionAllowed(false);
            XMPPConnection con = new XMPPConnection(config);
            try {
                con.connect();
                // the login methods come with the stream features after TLS; before them Smack would use iq:auth
                for (int i = 0; i < SmackConfiguration.getPacketReplyTimeout() / 100
                        && !con.getSASLAuthentication().hasNonAnonymousAuthentication(); i++) {
                    Thread.sleep(100);
                }
                con.login(user, password);
            } catch (XMPPException e) {
                con.disconnect();
                if (attempt == 3) {
                    throw e;
                }
                continue;
            }
            Console c = new Console(this, user, con);
            consoles.add(c);
            return c;
        }
    }

    /**
     * Vysper's TCP endpoint (TCPEndpoint without its logging filter), whose XMPP codec is used by one connection at a
     * time: Vysper's codec shares one UTF-8 decoder and encoder among all connections.
     */
    private static class OneCodecAtATimeEndpoint implements Endpoint {
        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        OneCodecAtATimeEndpoint(int port) {
            this.port = port;
        }

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new OneAtATimeCodec()));
            acceptor.setFilterChainBuilder(chain);
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(port));
        }

        @Override
        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    /** Vysper's XMPP codec, used by one connection at a time. */
    private static class OneAtATimeCodec implements ProtocolCodecFactory {
        private static final Object LOCK = new Object();
        private final ProtocolCodecFactory codec = new XMPPProtocolCodecFactory();

        @Override
        public ProtocolEncoder getEncoder(IoSession session) throws Exception {
            final ProtocolEncoder encoder = codec.getEncoder(session);
            return new ProtocolEncoderAdapter() {
                @Override
                public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
                    synchronized (LOCK) {
                        encoder.encode(session, message, out);
                    }
                }
            };
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) throws Exception {
            final ProtocolDecoder decoder = codec.getDecoder(session);
            return new ProtocolDecoderAdapter() {
                @Override
                public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                    synchronized (LOCK) {
                        decoder.decode(session, in, out);
                    }
                }

                @Override
                public void dispose(IoSession session) throws Exception {
                    decoder.dispose(session);
                }
            };
        }
    }

    interface MessageHandler {
        void on(Message m);
    }

    /** An XMPP client of the server side: keeps the messages it gets, sends as its account. */
    public static class Console {
        private final ChatXmppServer owner;
        public final String user;
        final XMPPConnection connection;
        private final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
        volatile boolean receipts;
        volatile MessageHandler listener;

        Console(ChatXmppServer owner, String user, XMPPConnection connection) {
            this.owner = owner;
            this.user = user;
            this.connection = connection;
            connection.addPacketListener(new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Message m = (Message) packet;
                    if (m.getBody() == null || m.getType() == Message.Type.error) {
                        return;
                    }
                    received.add(m);
                    if (listener != null) {
                        listener.on(m);
                    }
                    // the agent console acknowledges what the visitor sends (not the typing notices)
                    if (Console.this.receipts && !m.getBody().startsWith("{\"type\":\"inputState\"")) {
                        send(StringUtils.parseName(m.getFrom()), "[已收到]", m.getPacketID());
                    }
                }
            }, new PacketTypeFilter(Message.class));
        }

        /** Bodies received so far (the typing notices too). */
        public List<String> bodies() {
            List<String> out = new ArrayList<>();
            synchronized (received) {
                for (Message m : received) {
                    out.add(m.getBody());
                }
            }
            return out;
        }

        /** The first received message whose body is the given text, waiting up to timeoutMillis; null if none. */
        public Message await(String body, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            do {
                synchronized (received) {
                    for (Message m : received) {
                        if (body.equals(m.getBody())) {
                            return m;
                        }
                    }
                }
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
            return null;
        }

        /** Sends a chat message to the account user (a device's openfireId). */
        public void say(String to, String body) {
            send(to, body, null);
        }

        void send(String to, String body, String packetId) {
            Message m = new Message(to + "@" + owner.domain, Message.Type.chat);
            m.setBody(body);
            if (packetId != null) {
                m.setPacketID(packetId);
            }
            connection.sendPacket(m);
        }

        /** The agent going on or off line tells the devices bound to it ("[在线]" / "[离线]"). */
        public void setOnline(boolean online) {
            for (Map.Entry<String, String> e : owner.bindings.entrySet()) {
                if (e.getValue().equals(user)) {
                    say(e.getKey(), online ? "[在线]" : "[离线]");
                }
            }
        }

        public void logout() {
            setOnline(false);
            connection.disconnect();
        }
    }
}
