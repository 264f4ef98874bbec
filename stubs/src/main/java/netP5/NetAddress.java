// Stand-in for the netP5 library's NetAddress (not served by any registry reached here): the host
// and UDP port that OscP5.send sends to.
package netP5;

import java.net.InetSocketAddress;

public class NetAddress {

  public final InetSocketAddress address;

  public NetAddress(String host, int port) {
    address = new InetSocketAddress(host, port);
  }
}
