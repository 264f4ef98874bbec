// Stand-in for the interfascia library's IFButton (not served by any registry reached here): a
// labelled button that GUIController draws and that calls each listener's
// actionPerformed(GUIEvent) when clicked.
package interfascia;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

/**
 * Hit-testing counts x as inside but x + width as outside, and fire looks up each listener's
 * actionPerformed(GUIEvent) by reflection, printing reflective failures rather than throwing.
 */
public class IFButton {

  private final String label;
  private final int x, y, width, height;
  private final List<Object> listeners = new ArrayList<>();

  public IFButton(String label, int x, int y, int width, int height) {
    this.label = label;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public int getX() {
    return x;
  }

  public int getWidth() {
    return width;
  }

  public void addActionListener(Object listener) {
    listeners.add(listener);
  }

  boolean contains(int px, int py) {
    return px >= x && px < x + width && py >= y && py < y + height;
  }

  void draw(PApplet applet) {
    applet.stroke(100);
    applet.fill(230);
    applet.rect(x, y, width, height);
    applet.fill(0);
    applet.textSize(12);
    applet.textAlign(PApplet.CENTER, PApplet.CENTER);
    applet.text(label, x + width / 2, y + height / 2);
  }

  void fire() {
    GUIEvent event = new GUIEvent(this);
    for (Object listener : listeners) {
      try {
        listener.getClass().getMethod("actionPerformed", GUIEvent.class).invoke(listener, event);
      } catch (ReflectiveOperationException e) {
        e.printStackTrace();
      }
    }
  }
}
