// Stand-in for the interfascia library's GUIEvent (not served by any registry reached here): what
// an IFButton hands its listeners when it is clicked.
package interfascia;

public class GUIEvent {

  private final Object source;

  GUIEvent(Object source) {
    this.source = source;
  }

  public Object getSource() {
    return source;
  }
}
