/*
 * Stands in for a new water heater on the LAN waiting to be linked to Wi-Fi: the device that
 * com.velraria.finder.DeviceFinder talks to. A UDP program on 127.0.0.1 (default port 48899).
 * Wire format, one UTF-8 text datagram each:
 *   phone -> heater  "link\n<ssid>\n<password>"   the Wi-Fi credentials (sent over and over)
 *   phone -> heater  "find"                       a search
 *   heater -> phone  "found\n<mac>\n<address>\n<token>"   the answer to "find", sent to its
 *                    sender, only once the heater holds an SSID and password
 * The MAC is drawn when the stand-in is made; the token is drawn anew each time the
 * credentials change. Run: java heater.HeaterStandIn [port]
 */
package heater;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class HeaterStandIn {
    public static final int DEFAULT_PORT = 48899;

    private final Random random = new Random();
    private final int port;
    public final String mac;
    public volatile String ssid;
    public volatile String password;
    public volatile String token;
    private DatagramSocket socket;
    private Thread thread;

    public HeaterStandIn(int port) {
        this.port = port;
        this.mac = String.format("02:00:00:%02X:%02X:%02X",
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    public void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread = new Thread(this::serve, "heater");
        thread.setDaemon(true);
        thread.start();
        System.out.println("heater: mac " + mac + " on " + socket.getLocalSocketAddress());
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                String text = new String(buf, 0, in.getLength(), StandardCharsets.UTF_8);
                String[] f = text.split("\n", 3);
                System.out.println("heater: from " + in.getSocketAddress() + " got " + text.replace("\n", " | "));
                if (f[0].equals("link") && f.length == 3) {
                    if (!(f[1].equals(ssid) && f[2].equals(password))) {
                        ssid = f[1];
                        password = f[2];
                        token = String.format("%016x", random.nextLong());
                        System.out.println("heater: joined ssid " + ssid + ", token " + token);
                    }
                } else if (f[0].equals("find") && ssid != null) {
                    String reply = "found\n" + mac + "\n" + socket.getLocalAddress().getHostAddress() + "\n" + token;
                    byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                    System.out.println("heater: answered " + reply.replace("\n", " | "));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.out.println("heater: " + e);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        HeaterStandIn heater = new HeaterStandIn(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        heater.start();
        heater.thread.join();
    }
}
