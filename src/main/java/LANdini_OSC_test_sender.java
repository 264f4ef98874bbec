import interfascia.GUIController;
import interfascia.GUIEvent;
import interfascia.IFButton;
import interfascia.IFLabel;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;

public class LANdini_OSC_test_sender extends PApplet {

	OscP5 oscP5;
	NetAddress scAddr;

	Button[] buttons;

	/**
	 * num is the index of the next square to send; isRunning is 1 while a test pass is under way
	 * and 0 otherwise.
	 */
	int num;
	int isRunning;

	/**
	 * Address for the current pass, set by the test button that started it; draw reads it only
	 * while running.
	 */
	String oscProtocol;

	IFLabel label;
	IFButton stop;
	IFButton testNormalButton;
	IFButton testGDButton;
	IFButton testOGDButton;

	GUIController gui;

	public void setup() {
		size(800, 600);
		frameRate(100);
		background(0, 0, 0);

		isRunning = 0;

		scAddr = new NetAddress("127.0.0.1", 50506);
		// It only sends, so it listens on a free port that the system picks and leaves 50506 to the
		// router.
		oscP5 = new OscP5(this, 0);

		
		//make the GUI
		int x = 100, left = x;
		int gap = 20;
		int w = 100;
		int h = 20;

		int ystart = 50;

		//create the GUI controller
		gui = new GUIController(this);

		stop = new IFButton("Stop & Reset", x, ystart, w, h);
		stop.addActionListener(this);
		gui.add(stop);

		x = stop.getX() + stop.getWidth() + gap;
		testNormalButton = new IFButton("Test: Normal", x, ystart, w, h);
		testNormalButton.addActionListener(this);
		gui.add(testNormalButton);
		
		x = testNormalButton.getX() + testNormalButton.getWidth() + gap;
		testGDButton = new IFButton("Test: GD", x, ystart, w, h);
		testGDButton.addActionListener(this);
		gui.add(testGDButton);
		
		x = testGDButton.getX() + testGDButton.getWidth() + gap;
		testOGDButton = new IFButton("Test: OGD", x, ystart, w, h);
		testOGDButton.addActionListener(this);
		gui.add(testOGDButton);



		int dim = 50;
		int rows = 50;
		// The span runs from the left edge of Stop to the right edge of Test: OGD. Buttons step by
		// width 100 plus a gap of 20: 100, 220, 340, 460, so span = 460+100-100 = 460.
		int span = testOGDButton.getX() + w - left;
		// span / dim is integer division before ceil, so 460 / 50 gives 9 and each square takes 9
		// pixels.
		int pitch = ceil(span / dim);
		// Squares are 7 pixels wide, leaving 2 pixels between neighbours.
		int e = pitch - 2; 
		int tot = dim * rows;

		// Centres the grid under the buttons: (460 - 50 * 9) / 2 gives a 5 pixel margin.
		int margin = floor((span - (dim) * (e+2))/2);

		// Window becomes 460 + 100 + 100 = 660 wide and 50 + 20 + 460 + 100 = 630 high.
		size(testOGDButton.getX() + w + left, ystart + h + span + w);


		textSize(20);
		fill(200, 200, 200);
		text("LANdini OSC test - sender", left, 30);

		//Create as many buttons as needed
		buttons = new Button[tot];

		//Place and update the buttons
		for (int i = 0; i < buttons.length; i++) {
			// Squares fill row by row: i = 51 is column 1 of row 1, so X = 100 + 5 + 9 = 114 and Y
			// = 100 + 9 = 109.
			int X = left + margin + (i % (dim)) * (e+2);
			int Y = w + floor(i / dim) * (e+2);
			buttons[i] = new Button(X, Y, e);
			buttons[i].update();
		}
	}

	/**
	 * Lights square i and sends the target "all", the address "/button" and i as an int to
	 * oscProtocol; the square stays lit until Stop.
	 */
	public void doButton(int i) {
		buttons[i].setValue(1);
		buttons[i].update();

		OscMessage msg = new OscMessage(oscProtocol);
		msg.add("all");
		msg.add("/button");
		msg.add(i);
		oscP5.send(msg, scAddr);
	}

	/**
	 * Sends one square per frame while running, so at the 100 frames per second target a pass of
	 * 2500 squares takes about 25 seconds; after the last index the run stops and num returns to
	 * 0.
	 */
	public void draw() {
		if(isRunning == 1) {
			doButton(num);

			if(num < buttons.length-1) {
				num++;
			} else {
				isRunning = 0;
				num = 0;
			}
		}
	}


	/**
	 * A test button starts a pass only when none is running, so clicks during a pass neither
	 * restart it nor change its address.
	 */
	public void actionPerformed(GUIEvent e) {
		if (e.getSource() == stop) {
			isRunning = 0;
			num = 0;
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setValue(0);
				buttons[i].update();
			}

			// The reset always goes out through /send/GD, whatever address the last pass used.
			OscMessage msg = new OscMessage("/send/GD");
			msg.add("all");
			msg.add("/reset");
			oscP5.send(msg, scAddr);
		}

		if (e.getSource() == testNormalButton) {
			if(isRunning == 0) {
				oscProtocol = "/send";
				isRunning = 1;
			}
		}

		if (e.getSource() == testGDButton) {
			if(isRunning == 0) {
				oscProtocol = "/send/GD";
				isRunning = 1;
			}
		}

		if (e.getSource() == testOGDButton) {
			if(isRunning == 0) {
				oscProtocol = "/send/OGD";
				isRunning = 1;
			}
		}

	}



	/**
	 * A square at x, y with side e whose value picks one of two fill colours; nothing is drawn
	 * until update is called.
	 */
	class Button {
		int x;
		int y;
		int e;


		Button(int x, int y, int e) {
			this.x = x;
			this.y = y;
			this.e = e;
		}

		int val = 0;
		int[] colors = {
			color(154, 180, 151), 
			color(188, 112, 61)
		};

		public int getValue() {
			return val;
		}

		public void setValue(int _val) {
			// Values wrap modulo 2, so 2 becomes 0 and 3 becomes 1.
			val = _val % colors.length;
		}

		public void update(){
			fill(colors[val]);
			rect(x, y, e, e);
		}

		public void mp(){
			// Toggles when the mouse is inside the square, edges included, without redrawing.
			if (mouseX >= x && mouseX <= x + e && mouseY >= y && mouseY <= y + e) {
				val = (val + 1) % colors.length;
			}
		}

		public void set(int _x, int _y, int _e){
			x = _x;
			y = _y;
			e = _e;
		}
	}

	/**
	 * Grid of w columns by h rows; the first array index is the column and the second the row.
	 */
	class ButtonMatrix {
		int w;
		int h;
		int x;
		int y;
		int e;
		int space;
		Button[][] buttons;


		/**
		 * Takes height before width but passes them to changeAll as width then height.
		 */
		ButtonMatrix(int h, int w, int x, int y, int e) {
			changeAll(w, h, x, y, e);
		}

		public void changeAll(int w, int h, int x, int y, int e) {
			this.h = h;
			this.w = w;
			this.x = x;
			this.y = y;
			this.e = e;
			buttons = new Button[this.w][this.h];
			// Pitch is e plus 2, plus e/10 capped at 3: e = 7 gives 9, e = 25 gives 29, e = 40
			// gives 45.
			space = this.e + 2 + min(3, floor(this.e / 10));
			for (int i = 0; i < buttons.length; i++) {
				// Needs at least one column, since the row count is read from buttons[0].
				for (int j = 0; j < buttons[0].length; j++) {
					buttons[i][j] = new Button(this.x + i * space, this.y + j * space, this.e);
				}
			}
		}

		public void changeDimensions(int w, int h) {
			this.h = h;
			this.w = w;
			// Each change method builds new squares, so all values return to 0; only changeAll
			// stores space in the field, while the others use a local copy.
			buttons = new Button[this.w][this.h];
			int space = this.e + 2 + min(3, floor(this.e / 10));
			for (int i = 0; i < buttons.length; i++) {
				for (int j = 0; j < buttons[0].length; j++) {
					buttons[i][j] = new Button(x + i * space, y + j * space, e);
				}
			}
		}

		public void changePosition(int x, int y) {
			this.x = x;
			this.y = y;
			buttons = new Button[this.w][this.h];
			int space = this.e + 2 + min(3, floor(this.e / 10));
			for (int i = 0; i < buttons.length; i++) {
				for (int j = 0; j < buttons[0].length; j++) {
					buttons[i][j] = new Button(this.x + i * space, this.y + j * space, e);
				}
			}
		}

		public void changeSize(int e) {
			this.e = e;
			buttons = new Button[this.w][this.h];
			int space = this.e + 2 + min(3, floor(this.e / 10));
			for (int i = 0; i < buttons.length; i++) {
				for (int j = 0; j < buttons[0].length; j++) {
					buttons[i][j] = new Button(x + i * space, y + j * space, this.e);
				}
			}
		}

		public void update() {
			for (int i = 0; i < buttons.length; i++) {
				for (int j = 0; j < buttons[0].length; j++) {
					buttons[i][j].update();
				}
			}
		}

		public void mp() {
			for (int i = 0; i < buttons.length; i++) {
				for (int j = 0; j < buttons[0].length; j++) {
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
			return x + w * e + (w - 1) * space;
		}

		public int yTop() {
			return y;
		}

		public int yBottom() {
			return y + h * e + (h - 1) * space;
		}

		/**
		 * Tests the mouse against the rectangle from xLeft, yTop to xRight, yBottom, edges
		 * included.
		 */
		public boolean isMouseInBounds() {
			if (mouseX >= xLeft() && mouseX <= xRight() && mouseY >= yTop() && mouseY <= yBottom()) {
				return true;
			}

			return false;
		}

		public int getValue(int i, int j) {
			return buttons[i][j].getValue();
		}

		public void setValue(int i, int j, int val) {
			buttons[i][j].setValue(val);
		}

		public int[][] getValues() {
			// Returns a new array, so changing it leaves the squares as they are.
			int[][] values = new int[w][h];
			for (int i = 0; i < w; i++) {
				for (int j = 0; j < h; j++) {
					values[i][j] = buttons[i][j].getValue();
				}
			}
			return values;
		}

		public void setValues(int[][] values) {
			// Checks only the first column's length; on a mismatch it prints a notice and changes
			// no values.
			if (!(values.length == w && values[0].length == h)) {
				println("input array and button matrix dimensions don't match");
				return;
			}

			for (int i = 0; i < w; i++) {
				for (int j = 0; j < h; j++) {
					buttons[i][j].setValue(values[i][j]);
				}
			}
		}
	}


	public static void main(String args[]) {
		// Processing starts the sketch by class name, with any command-line arguments appended
		// after it.
		String[] appletArgs = new String[] { "LANdini_OSC_test_sender" };
		if (args != null) {
			PApplet.main(concat(appletArgs, args));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
