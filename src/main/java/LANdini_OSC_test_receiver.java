/*
 * Receives OSC messages over UDP on port 50505 and shows them on a 50 by 50 grid of small squares.
 * A "/button" message carrying an int index turns that square to the second color, and a "/reset"
 * message turns every square back to the first. Squares are painted straight from oscEvent through
 * Button.update; draw does nothing, so what was painted stays on screen. ButtonMatrix holds
 * Buttons in a two-dimensional grid with its own spacing and bounds helpers.
 */
import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;

public class LANdini_OSC_test_receiver extends PApplet {

  OscP5 oscP5;
  NetAddress scAddr;
  Button[] buttons;
  int num;

  public void setup() {
    scAddr = new NetAddress("127.0.0.1", 57120);
    oscP5 = new OscP5(this, 50505);
    frameRate(25);
    background(0);
    int c = 50; //columns
    int r = 50; //rows
    int total = c*r; //number of buttons
    num = 0;
    int s = 6;  //size
    int space = 3;  //space
    int border = 25;  //border
    // Window side is 50*(6+3)+2*25 = 500 pixels, so the grid sits inside a 25-pixel border.
    size(c*(s+space)+border*2, r*(s+space)+border*2);  
    textSize(16);
    fill(200, 200, 200);
    text("LANdini OSC tester - receiver", border, 20);
    buttons = new Button[total];
    // Button i sits in column i%c and row i/c (integer division), so i=51 is drawn at x=34, y=34.
    for (int i=0; i<buttons.length; i++) {
      int w = border + i%c*(s+space);
      int h = border + floor(i/c)*(s+space);
      buttons[i] = new Button(w, h, s); 
      buttons[i].update();
    }
  }
 
  /**
   * The index comes from the OSC message; a value outside 0 to 2499 throws
   * ArrayIndexOutOfBoundsException.
   */
  public void doButton(int i){
    buttons[i].setValue(1); 
    buttons[i].update();
  }
  public void draw() {
    //nothing
  }

  public void oscEvent(OscMessage msg) {
    if (msg.checkAddrPattern("/button")) {
      // Only the first argument is read, as an int.
      doButton(msg.get(0).intValue());
    }
    if (msg.checkAddrPattern("/reset")) {
      // Every square is set to color 0 and repainted at once, since draw never redraws them.
      for (int i = 0; i<buttons.length; i++){
        buttons[i].setValue(0); 
        buttons[i].update();
      }
    }
    return;
  }

  class Button {

    int x;
    int y;
    int size;

    Button(int x, int y, int size) {
      this.x = x;
      this.y = y;
      this.size = size;
    }

    /**
     * Index into c; setValue and mp keep it within the color table by taking it modulo c.length.
     */
    int val = 0;
    // colors
    int[] c = {
      0xFF9AB497, 0xFFBC703D
    };
    public int getValue() {
      return this.val;
    }
    public void setValue(int i) {
      // Values wrap, so 3 becomes 1 and 2 becomes 0.
      this.val = i % c.length;
    }
    public void update() {
      fill(c[val]);
      rect(x, y, size, size);
    }
    public void mp() {
      // The hit test includes the edges, and the new color shows only after the next update call.
      if ((mouseX >= x) && (mouseX <= x+size) && (mouseY >= y) && (mouseY <= y+size)) {
        val = (val+1) % c.length;
      }
    }
    public void set(int x, int y, int size) {
      this.x = x;
      this.y = y;
      this.size = size;
    }
  } // class Button

  class ButtonMatrix {

    /**
     * space is the pitch from one button to the next, button size included.
     */
    int w, h, x, y, size, space;

    /**
     * Indexed as [column][row], with the outer length w and the inner length h.
     */
    Button[][] buttons;

    /**
     * Height comes before width here, and both are swapped into changeAll's width-first order.
     */
    ButtonMatrix(int h, int w, int x, int y, int size) {
      changeAll(w, h, x, y, size);
    }

    public void changeAll(int w, int h, int x, int y, int size) {
      this.h = h;
      this.w = w;
      this.x = x;
      this.y = y;
      this.size = size;
      buttons = new Button[this.w][this.h];
      // For example, size 20 gives a pitch of 20+2+min(3,2) = 24 pixels.
      space = this.size+2+min(3, floor(this.size/10));

      for (int i=0; i<buttons.length; i++) {
        for (int j=0; j<buttons[0].length; j++) {
          buttons[i][j] = new Button(this.x+i*space, this.y+j*space, this.size);
        }
      }
    }

    public void changeDimensions(int w, int h) {
      this.h = h;
      this.w = w;
      // Every change method builds new Buttons, so all values go back to 0.
      buttons = new Button[this.w][this.h];
      int space = size+2+min(3, floor(size/10));
      for (int i=0; i<buttons.length; i++) {
        for (int j=0; j<buttons[0].length; j++) {
          buttons[i][j] = new Button(x+i*space, y+j*space, size);
        }
      }
    }

    public void changePosition(int x, int y) {
      this.x = x; 
      this.y = y;
      buttons = new Button[w][h];
      int space = size+2+min(3, floor(size/10));
      for (int i=0; i<buttons.length; i++) {
        for (int j=0; j<buttons[0].length; j++) {
          buttons[i][j] = new Button(this.x+i*space, this.y+j*space, size);
        }
      }
    }

    public void changeSize(int size) {
      this.size = size;
      buttons = new Button[w][h];
      int space = this.size+2+min(3, floor(this.size/10));
      for (int i=0; i<buttons.length; i++) {
        for (int j=0; j<buttons[0].length; j++) {
          buttons[i][j] = new Button(x+i*space, y+j*space, this.size);
        }
      }
    }

    public void update() {
      for (int i=0; i<buttons.length; i++) {
        for (int j=0; j<buttons[0].length; j++) {
          buttons[i][j].update();
        }
      }
    }

    public void mp() {
      for (int i=0; i<buttons.length; i++) {
        for (int j=0; j<buttons[0].length; j++) {
          buttons[i][j].mp();
        }
      }
    }    

    public int h() {
      return h;
    }

    public int w() {
      return w;
    }

    public int xLeft() {
      return x;
    }

    public int xRight() {
      return x+w*size+(w-1)*space;
    }

    public int yTop() {
      return y;
    }

    public int yBottom() {
      return y+h*size+(h-1)*space;
    }
    public boolean isMouseInBounds() {
      if ((mouseX >= this.xLeft()) && (mouseX <= this.xRight()) && (mouseY >= this.yTop()) && (mouseY <= this.yBottom())) return true;
      else return false;
    }

    public int getValue(int x, int y) {
      return buttons[x][y].getValue();
    }

    public void setValue(int x, int y, int i) {
      buttons[x][y].setValue(i);
    }

    public int[][] getValues() {
      int[][] ret = new int[w][h];
      for (int i=0; i<w; i++) {
        for (int j=0; j<h; j++) {
          ret[i][j] = buttons[i][j].getValue();
        }
      }
      return ret;
    }

    public void setValues(int[][] a) {
      // On a size mismatch the message is printed and no value changes.
      if ((a.length != w) || (a[0].length != h)) {
        println("input array and button matrix dimensions don't match");
        return;
      }
      for (int i=0; i<w; i++) {
        for (int j=0; j<h; j++) {
          buttons[i][j].setValue( a[i][j] );
        }
      }
    }
  } // ButtonMatrix class end

  static public void main(String[] passedArgs) {
    // The sketch class name goes first, and any command-line arguments are appended after it by
    // concat.
    String[] appletArgs = new String[] { "LANdini_OSC_test_receiver" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
