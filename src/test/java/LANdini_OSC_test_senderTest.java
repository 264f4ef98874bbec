/*
 * Runs the sender sketch and binds UDP 50506 itself in place of the router, clicks the sketch's
 * buttons by posting mouse events, and decodes each datagram into a list of the OSC address
 * followed by its arguments. Every test first calls reset, so none depends on where an earlier one
 * left the run. A missing message fails through the 5 s socket timeout, and assertSilent shortens
 * that timeout to prove nothing more is sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCParser;
import com.illposed.osc.OSCSerializerAndParserBuilder;

import interfascia.IFButton;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class LANdini_OSC_test_senderTest {

  static LANdini_OSC_test_sender sketch;
  // Stands in for the router on the port that the sketch sends to.
  static DatagramSocket router;
  /**
   * The cast in receive assumes that each datagram holds a single message and not a bundle.
   */
  static final OSCParser parser = new OSCSerializerAndParserBuilder().buildParser();

  @BeforeClass
  public static void start() throws Exception {
    sketch = new LANdini_OSC_test_sender();
    PApplet.runSketch(new String[] { "LANdini_OSC_test_sender" }, sketch);
    while (sketch.frameCount == 0) {
      Thread.sleep(20);
    }
    // The router may start after the sender: 50506 must still be free for it.
    router = new DatagramSocket(50506);
    router.setSoTimeout(5000);
  }

  @AfterClass
  public static void stop() {
    sketch.dispose();
    sketch.frame.dispose();
    router.close();
  }

  static void click(IFButton button) {
    // The row is fixed at 60, so every button clicked here must span y = 60; x is the button's
    // centre.
    int x = button.getX() + button.getWidth() / 2, y = 60;
    // postEvent queues the events for the sketch's thread, so the press is handled before the
    // release, and the click fires only because both land on the same button.
    sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), MouseEvent.PRESS, 0, x, y, PApplet.LEFT, 1));
    sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), MouseEvent.RELEASE, 0, x, y, PApplet.LEFT, 1));
  }

  static List<Object> receive() throws Exception {
    // Datagrams longer than 1024 bytes would be cut short.
    DatagramPacket datagram = new DatagramPacket(new byte[1024], 1024);
    router.receive(datagram);
    // Wrapping only getLength bytes keeps the unused part of the buffer out of the parse.
    OSCMessage message = (OSCMessage) parser.convert(ByteBuffer.wrap(datagram.getData(), 0, datagram.getLength()));
    List<Object> received = new ArrayList<>();
    received.add(message.getAddress());
    received.addAll(message.getArguments());
    return received;
  }

  static void assertSilent() throws Exception {
    router.setSoTimeout(300);
    try {
      // A timeout is the passing path; a received message makes fail throw an AssertionError,
      // which the catch does not take, and finally restores 5 s either way.
      fail("sent while no run is active: " + receive());
    } catch (SocketTimeoutException expected) {
    } finally {
      router.setSoTimeout(5000);
    }
  }

  // Clicks Stop & Reset and skips what the run sent before it took effect.
  static void reset() throws Exception {
    click(sketch.stop);
    List<Object> message;
    do {
      message = receive();
    } while (message.get(2).equals("/button"));
    assertEquals(Arrays.asList("/send/GD", "all", "/reset"), message);
  }

  @Test
  public void startShowsFourButtonsAndTheGrid() {
    assertEquals(660, sketch.width);
    assertEquals(630, sketch.height);
    assertEquals(2500, sketch.buttons.length);
    // cell 1000: column 0, row 20
    assertEquals(sketch.color(154, 180, 151), sketch.get(108, 283));
  }

  @Test
  public void testButtonsSendEachCellInTurnAndStopAndResetClearsThem() throws Exception {
    reset();
    click(sketch.testGDButton);
    for (int i = 0; i < 3; i++) {
      assertEquals(Arrays.asList("/send/GD", "all", "/button", i), receive());
    }
    // A second button pressed mid-run neither restarts the count nor changes the address: cells 3
    // to 29 still go to /send/GD.
    click(sketch.testNormalButton);
    for (int i = 3; i < 30; i++) {
      assertEquals(Arrays.asList("/send/GD", "all", "/button", i), receive());
    }
    // The sketch lights each cell it has sent, so cells 0 to 2 show 1.
    for (int i = 0; i < 3; i++) {
      assertEquals(1, sketch.buttons[i].getValue());
    }

    reset();
    assertSilent();
    assertEquals(0, sketch.isRunning);
    // num is the next cell to send, and Stop & Reset sets it back to 0.
    assertEquals(0, sketch.num);
    for (int i = 0; i < sketch.buttons.length; i++) {
      assertEquals(0, sketch.buttons[i].getValue());
    }

    click(sketch.testNormalButton);
    // From a stopped run, each test button picks its own address: normal gives /send and OGD gives
    // /send/OGD.
    assertEquals(Arrays.asList("/send", "all", "/button", 0), receive());
    reset();
    click(sketch.testOGDButton);
    assertEquals(Arrays.asList("/send/OGD", "all", "/button", 0), receive());
  }

  @Test
  public void aRunStopsItselfAfterTheLastCell() throws Exception {
    reset();
    // With num at 2498, the run sends 2498 and 2499 and then, past the last cell, stops on its
    // own.
    sketch.num = sketch.buttons.length - 2;
    click(sketch.testNormalButton);
    assertEquals(Arrays.asList("/send", "all", "/button", 2498), receive());
    assertEquals(Arrays.asList("/send", "all", "/button", 2499), receive());
    assertSilent();
    assertEquals(0, sketch.isRunning);
    // the next press starts a whole run again, without Stop & Reset
    click(sketch.testGDButton);
    assertEquals(Arrays.asList("/send/GD", "all", "/button", 0), receive());
  }
}
