// Stand-in for the oscP5 library's OscMessage (not served by any registry reached here): an OSC
// address and its arguments, turned into and out of JavaOSC's OSCMessage.
package oscP5;

import com.illposed.osc.OSCMessage;

import java.util.ArrayList;
import java.util.List;

public class OscMessage {

  private final String address;
  private final List<Object> arguments;

  public OscMessage(String address) {
    this(address, new ArrayList<>());
  }

  OscMessage(String address, List<Object> arguments) {
    this.address = address;
    this.arguments = new ArrayList<>(arguments);
  }

  public void add(String value) {
    arguments.add(value);
  }

  public void add(int value) {
    arguments.add(value);
  }

  public boolean checkAddrPattern(String pattern) {
    return address.equals(pattern);
  }

  public OscArgument get(int index) {
    return new OscArgument(arguments.get(index));
  }

  OSCMessage toOSC() {
    return new OSCMessage(address, arguments);
  }
}
