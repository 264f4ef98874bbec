// Stand-in for the oscP5 library's OscArgument (not served by any registry reached here): one
// argument of a received OscMessage.
package oscP5;

public class OscArgument {

  private final Object value;

  OscArgument(Object value) {
    this.value = value;
  }

  public int intValue() {
    return ((Number) value).intValue();
  }
}
