// Stand-in for the interfascia library's GUIController (not served by any registry reached here).
// It draws its buttons after each frame of the sketch and clicks the one that a mouse press and
// release both fall in.
package interfascia;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class GUIController {

  private final PApplet applet;
  private final List<IFButton> buttons = new ArrayList<>();
  private IFButton pressed;

  public GUIController(PApplet applet) {
    this.applet = applet;
    applet.registerMethod("draw", this);
    applet.registerMethod("mouseEvent", this);
  }

  public void add(IFButton button) {
    buttons.add(button);
  }

  public void draw() {
    applet.pushStyle();
    for (IFButton button : buttons) {
      button.draw(applet);
    }
    applet.popStyle();
  }

  public void mouseEvent(MouseEvent event) {
    IFButton hit = null;
    for (IFButton button : buttons) {
      if (button.contains(event.getX(), event.getY())) {
        hit = button;
      }
    }
    if (event.getAction() == MouseEvent.PRESS) {
      pressed = hit;
    } else if (event.getAction() == MouseEvent.RELEASE) {
      if (hit != null && hit == pressed) {
        hit.fire();
      }
      pressed = null;
    }
  }
}
