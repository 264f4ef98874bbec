// A plain stand-in for the network OSC router that the two sketches are written for, a separate
// host program that is not part of this project. It takes /send, /send/GD and /send/OGD messages
// ("destination" "address" args...) on UDP 50506 and hands "address args..." to the program on
// this machine at 127.0.0.1:50505. The destination ("all") names every peer, and the only peer
// here is this machine; all three kinds are delivered the same way. Runs until it is killed.

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCMessageEvent;
import com.illposed.osc.OSCMessageListener;
import com.illposed.osc.messageselector.OSCPatternAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;
import com.illposed.osc.transport.OSCPortOut;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;

public class OscRouter {

  public static void main(String[] args) throws IOException {
    // JavaOSC binds with address reuse, which would share the port with another router, so a
    // plain socket tries the port first.
    try {
      new DatagramSocket(50506).close();
    } catch (SocketException e) {
      System.err.println("OscRouter: UDP port 50506 is taken (" + e.getMessage() + ")");
      System.exit(1);
    }
    OSCPortIn in = new OSCPortIn(50506);
    OSCPortOut out = new OSCPortOut(InetAddress.getByName("127.0.0.1"), 50505);
    OSCMessageListener forward = (OSCMessageEvent event) -> {
      List<Object> arguments = event.getMessage().getArguments();
      try {
        out.send(new OSCMessage((String) arguments.get(1), arguments.subList(2, arguments.size())));
      } catch (Exception e) {
        e.printStackTrace();
      }
    };
    for (String address : new String[] { "/send", "/send/GD", "/send/OGD" }) {
      in.getDispatcher().addListener(new OSCPatternAddressMessageSelector(address), forward);
    }
    in.setDaemonListener(false);
    in.startListening();
    System.out.println("OscRouter: listening on UDP 50506, delivering to 127.0.0.1:50505");
  }
}
