/*
 * Plain stand-in for the socket server that socket/util SocketService talks to, which can't be had
 * here. Loopback only.
 *
 * The app writes bare JSON objects one after another, {"event":NAME,"results":{...}} (see
 * SocketMessages); each answer goes back as one frame <pagehsh>{"event":...,"results":...}</pagehsh>,
 * the form SocketService's reader and JsonUtils.parseSocketMessage read.
 * - login {"user_id":"7"}: the connection is kept under that user, until the app closes it, and
 *   the login is answered.
 * - heartbeat {"content":...}: answered with a heartbeat, so the app sees the server alive.
 * - free_card_payment_notice: sent by payNotice(userId) to that user's connection, as the server
 *   does once a pay code is scanned; the frame is data/socket/free_card_payment_notice.json.
 *
 * Settings: socket.port for main (default 8301), backend.data (default stubs/backend/data).
 * Tests: SocketStandIn.start(0), then System.setProperty("socket.address", socket.address()).
 */
package backend;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.MappingIterator;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketStandIn {
    private final ObjectMapper mapper = new ObjectMapper();
    private final File dataDir;
    private final List<String> received = new ArrayList<>();
    private final Map<String, Socket> users = new ConcurrentHashMap<>();
    private ServerSocket server;

    public SocketStandIn(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        SocketStandIn socket = start(Integer.getInteger("socket.port", 8301));
        System.out.println("socket stand-in at " + socket.address());
    }

    public static SocketStandIn start(int port) throws IOException {
        SocketStandIn socket = new SocketStandIn(new File(System.getProperty("backend.data", "stubs/backend/data")));
        socket.server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(socket::accept, "socket stand-in");
        accept.setDaemon(true);
        accept.start();
        return socket;
    }

    /** host:port, the form of the socket.address setting. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : users.values()) {
            s.close();
        }
    }

    /** The messages received so far, "event results" each, in order. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Whether a connection is logged in as userId. */
    public boolean loggedIn(String userId) {
        return users.containsKey(userId);
    }

    /** Sends the pay notice of the data file to the connection logged in as userId. */
    public boolean payNotice(String userId) throws IOException {
        Socket s = users.get(userId);
        if (s == null) {
            return false;
        }
        send(s, mapper.readTree(new File(dataDir, "socket/free_card_payment_notice.json")));
        return true;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread reader = new Thread(() -> read(s), "socket stand-in reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket s) {
        try {
            MappingIterator<JsonNode> messages = mapper.reader(JsonNode.class).readValues(s.getInputStream());
            while (messages.hasNextValue()) {
                JsonNode message = messages.nextValue();
                String event = message.path("event").getTextValue();
                synchronized (this) {
                    received.add(event + " " + message.path("results"));
                }
                if ("login".equals(event)) {
                    users.put(message.path("results").path("user_id").asText(), s);
                }
                send(s, message);
            }
        } catch (IOException | RuntimeException e) {
            // the app closed or dropped the connection
        }
        users.values().remove(s);
    }

    private void send(Socket s, JsonNode message) throws IOException {
        OutputStream out = s.getOutputStream();
        synchronized (out) {
            out.write(("<pagehsh>" + mapper.writeValueAsString(message) + "</pagehsh>").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
