// Stand-in for the oscP5 library's OscP5 (not served by any registry reached here). It listens on
// one UDP port, hands each OSC message to the parent's oscEvent(OscMessage), and sends messages.
// JavaOSC does the OSC encoding, decoding and sending.
package oscP5;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPacket;
import com.illposed.osc.OSCParser;
import com.illposed.osc.OSCSerializerAndParserBuilder;
import com.illposed.osc.transport.OSCPortOut;

import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;

import netP5.NetAddress;

public class OscP5 {

  private final Object parent;
  private final OSCParser parser = new OSCSerializerAndParserBuilder().buildParser();
  private DatagramSocket socket;
  private Method oscEvent;
  private NetAddress outAddress;
  private OSCPortOut out;

  public OscP5(Object parent, int port) {
    this.parent = parent;
    try {
      // A plain socket, without address reuse: no other program can take this port's datagrams.
      socket = new DatagramSocket(port);
    } catch (SocketException e) {
      System.out.println("OscP5: port " + port + " is taken, so nothing is received on it (" + e.getMessage() + ")");
      return;
    }
    try {
      oscEvent = parent.getClass().getMethod("oscEvent", OscMessage.class);
    } catch (NoSuchMethodException e) {
      // a parent without oscEvent only sends
    }
    Thread listener = new Thread(this::listen, "OscP5 port " + port);
    listener.setDaemon(true);
    listener.start();
  }

  private void listen() {
    byte[] buffer = new byte[65536];
    while (true) {
      try {
        DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
        socket.receive(datagram);
        OSCPacket packet = parser.convert(ByteBuffer.wrap(buffer, 0, datagram.getLength()));
        if (oscEvent != null && packet instanceof OSCMessage) {
          OSCMessage message = (OSCMessage) packet;
          oscEvent.invoke(parent, new OscMessage(message.getAddress(), message.getArguments()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void send(OscMessage message, NetAddress address) {
    try {
      if (address != outAddress) {
        out = new OSCPortOut(address.address);
        outAddress = address;
      }
      out.send(message.toOSC());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
