/*
 * Runs the receiver sketch in its own window and sends it OSC over loopback to UDP 50505, where it
 * listens, then checks button values and pixels. Both tests share one sketch, so the button test
 * ends with /reset and leaves the grid green whichever test runs first.
 */
import static org.junit.Assert.assertEquals;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

public class LANdini_OSC_test_receiverTest {

  /**
   * Full-alpha ARGB ints, the form in which PApplet.get returns a pixel.
   */
  static final int GREEN = 0xFF9AB497, ORANGE = 0xFFBC703D;

  static LANdini_OSC_test_receiver sketch;
  static OSCPortOut out;

  @BeforeClass
  public static void start() throws Exception {
    sketch = new LANdini_OSC_test_receiver();
    PApplet.runSketch(new String[] { "LANdini_OSC_test_receiver" }, sketch);
    // Fields such as buttons and width are only read once a first frame has been drawn.
    while (sketch.frameCount == 0) {
      Thread.sleep(20);
    }
    out = new OSCPortOut(InetAddress.getLoopbackAddress(), 50505);
  }

  @AfterClass
  public static void stop() {
    sketch.dispose();
    sketch.frame.dispose();
  }

  static void send(String address, Object... arguments) throws Exception {
    out.send(new OSCMessage(address, Arrays.asList(arguments)));
  }

  static void waitForValue(int cell, int value) throws InterruptedException {
    // Messages arrive asynchronously, so this polls up to 250 times at 20 ms, about 5 s, and the
    // assertion then reports the value actually seen.
    for (int i = 0; i < 250 && sketch.buttons[cell].getValue() != value; i++) {
      Thread.sleep(20);
    }
    assertEquals(value, sketch.buttons[cell].getValue());
  }

  @Test
  public void startShowsAGreenGrid() {
    assertEquals(500, sketch.width);
    assertEquals(500, sketch.height);
    assertEquals(2500, sketch.buttons.length);
    assertEquals(GREEN, sketch.get(28, 28));
  }

  @Test
  public void buttonLightsItsCellOtherAddressesAreIgnoredAndResetClearsAll() throws Exception {
    send("/button", 51);
    send("/other", 0);
    send("/button", 2499);
    // Only the last message is awaited; the earlier ones are checked after it.
    waitForValue(2499, 1);
    assertEquals(1, sketch.buttons[51].getValue());
    assertEquals(ORANGE, sketch.get(36, 36));
    assertEquals(ORANGE, sketch.get(468, 468));
    // /other carried 0, so had it been handled like /button, cell 0 would now be 1.
    assertEquals(0, sketch.buttons[0].getValue());

    send("/reset");
    waitForValue(2499, 0);
    assertEquals(0, sketch.buttons[51].getValue());
    assertEquals(GREEN, sketch.get(36, 36));
    assertEquals(GREEN, sketch.get(468, 468));
  }
}
