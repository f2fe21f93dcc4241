/*
 * A fixed-size Swing component that holds one Macintosh key code and lets the user choose it by
 * pressing a key. setData takes the code as a decimal string, checks it with macToJavaKeyCode and
 * keeps the AWT key text for painting, while getData returns the stored number. A click gives the
 * component focus and clears isKeySet, which starts a timer whose ticks repaint while
 * paintKeyCodeImage scrolls a prompt. The next key press that javaToMacKeyCode recognises is
 * stored through setData and stops the timer; losing focus also stops it and keeps the previous
 * code. Arrow keys are painted as images centred on the background, and every other key as centred
 * bold text.
 */
package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A type for defining and showing a key code.
 */
public class KeyCodeType extends JComponent
    implements TypeInteractor, ActionListener {

    // keyCode symbolic values
    public static final String NONE  = "-1";
    /**
     * Macintosh key codes as decimal strings; paintKeyCodeImage compares the four arrow values
     * against String.valueOf(keyCode) to pick an arrow image, and each value matches what
     * javaToMacKeyCode returns for that key.
     */
    public static final String UP_ARROW  = "126";
    public static final String DOWN_ARROW  = "125";
    public static final String LEFT_ARROW  = "123";
    public static final String RIGHT_ARROW  = "124";
    public static final String SPACE = "49";
    public static final String ENTER = "76";

    /**
     * Prompt text from the resource table, shown rotating while the component waits for a key
     * press.
     */
    private static final String PROMPT_STRING = rsc.str("851");
    private static final Image bgImage =
        JVATResources.getImage("keycode_icon.gif");

    private static final Image keyUpImage =
      JVATResources.getImage("key_up.gif");

    private static final Image keyDownImage =
      JVATResources.getImage("key_down.gif");

    private static final Image keyLeftImage =
      JVATResources.getImage("key_left.gif");

    private static final Image keyRightImage =
      JVATResources.getImage("key_right.gif");

    /**
     * The component's preferred, minimum and maximum size all come from the background image, so
     * it never stretches.
     */
    private static final Dimension theSize =
        new Dimension(bgImage.getWidth(null),
                        bgImage.getHeight(null));

    /**
     * Gives the timer a delay of 1000 / 5 = 200 ms, so the prompt moves one character about every
     * 200 ms.
     */
    private static final int UPDATES_PER_SEC = 5;

    /**True once a key is set. While false, the text that prompts the user
     * to enter a key is scrolled.
     */
    private boolean isKeySet = true;

    /**The Macintosh key code currently set, or -1 if there is none.
     */
    private int keyCode = -1;

    /**
     * Display text for the stored key, set only by setData: "none" for NONE, otherwise the AWT
     * text of the matching Java key.
     */
    private String keyCodeString = "none";
    /**
     * Created in the constructor after the first setData, so startTextScrolling and
     * stopTextScrolling must not run before construction ends.
     */
    private Timer    timer = null;
    /**
     * Rotation offset into the prompt string; it is not reset when scrolling stops, so the next
     * prompt resumes where the last one left off.
     */
    private int scrollIndex = 0;


    /**
     * Sets the data of this component. The data is the componen't value. Data
     * is just a human-readable string representation of the value which this
     * component represents.
     * @param   data    the String value of the componen't value.
     */
    public void setData(String data) {
		// Kept so the property change event can report the previous code.
		int oldValue = this.keyCode;

		try {
			// Despite its name this holds the Macintosh code; a null or non-numeric string throws
			// NumberFormatException and lands in the catch below.
			int jvmKeyCode = Integer.parseInt(data);
            int amKeyCode = macToJavaKeyCode(jvmKeyCode);
            // Only the exact string "-1" counts as no key; for example "-01" parses to -1, maps to
            // -1, and is rejected with an error message.
            if (amKeyCode == -1 && !data.equals(NONE)) {
                System.err.println("Invalid key code: " + data);
            } else {
            	// The Macintosh code is what gets stored, not the Java code.
            	this.keyCode = jvmKeyCode;

                if (data.equals(NONE)) {
                    this.keyCodeString = "none";
                }
                else {
                    // Uses the Java code from the reverse mapping, so, for example, 126 is shown
                    // with the text AWT gives for VK_UP.
                    this.keyCodeString = KeyEvent.getKeyText(amKeyCode);
                }

                // PropertyChangeSupport skips the event when old and new values are equal, so
                // setting the same code again notifies no one.
                firePropertyChange("TypeInteractor.data", oldValue, keyCode);

                repaint();
            }
        } catch(NumberFormatException exc) {
            // On bad input the stored code and its display text stay as they were.
            System.err.println("Invalid key code: " + data);
			exc.printStackTrace();
        }
    }

    /**
     * @return Data of this componen't value.
     * @see #setData
     */
    public String getData() {
    	// Returns the Macintosh code in decimal, so "-1" when no key is set; this string can be
    	// passed straight back to setData.
    	return String.valueOf(keyCode);
    }

    public Object getMappedData() {
    	return new Integer(keyCode);
    }

    public String toString() {
		return getData();
    }

    /**
     * Lets the component take keyboard focus; key events go only to the focused component, so
     * KeyboardListener depends on this.
     */
    public boolean isFocusTraversable() {
        return true;
    }


    /**
     * Paints the component.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        paintKeyCodeImage(g);
    }

    public void actionPerformed(ActionEvent e) {
        // Called on each 'timer' tick; repainting advances the scrolling prompt
        repaint();
    }

    private void paintKeyCodeImage(Graphics g) {
    	String theString;
        Graphics2D g2 = (Graphics2D) g;
        int x, y;

		// The background is painted first, and every later image or string is drawn on top of it.
		g2.drawImage(bgImage, 0, 0, null);

        if (isKeySet) {
            String kcStr = String.valueOf(keyCode);

            // Each arrow image is centred on the background; for example a 40-pixel-wide
            // background and a 16-pixel image give x = (40 - 16) / 2 = 12.
            if (kcStr.equals(UP_ARROW)) {
                // Draw up arrow
                x = (bgImage.getWidth(this) -
                     keyUpImage.getWidth(this))/2;
                y = (bgImage.getHeight(this) -
                     keyUpImage.getHeight(this))/2;
                g.drawImage(keyUpImage, x, y, this);
            }
            else if (kcStr.equals(DOWN_ARROW)) {
                // Draw down arrow
                x = (bgImage.getWidth(this) -
                     keyDownImage.getWidth(this))/2;
                y = (bgImage.getHeight(this) -
                     keyDownImage.getHeight(this))/2;
                g.drawImage(keyDownImage, x, y, this);
            }
            else if (kcStr.equals(LEFT_ARROW)) {
				// Draw left arrow
                x = (bgImage.getWidth(this) -
                     keyLeftImage.getWidth(this))/2;
                y = (bgImage.getHeight(this) -
                     keyLeftImage.getHeight(this))/2;
                g.drawImage(keyLeftImage, x, y, this);
            }
            else if (kcStr.equals(RIGHT_ARROW)) {
                // Draw right arrow
                x = (bgImage.getWidth(this) -
                     keyRightImage.getWidth(this))/2;
                y = (bgImage.getHeight(this) -
                     keyRightImage.getHeight(this))/2;
                g.drawImage(keyRightImage, x, y, this);
            }
            else {
				Font      fnt;
				int width;

                // Any non-arrow key is shown as text, centred horizontally by its measured width
                // and drawn at a fixed baseline of 14.
                fnt = new Font("SansSerif", Font.BOLD, 11);
                FontMetrics fm = g2.getFontMetrics(fnt);
                width = fm.stringWidth(keyCodeString);

                x = (bgImage.getWidth(null) -
                         width) / 2;

                g2.setFont(fnt);
                g2.setColor(Color.black);
                g2.drawString(keyCodeString, x, 14);
            }
        }
        else {
            g.setFont(new Font("SansSerif", Font.PLAIN, 11));
            g.setColor(Color.black);
            // g and g2 are the same graphics object, so this clip also limits the prompt drawn
            // through g, keeping it off the rightmost 5 pixels.
            g2.clip(new Rectangle(getSize().width-5, getSize().height));
            theString = PROMPT_STRING + "     ";
            // Draws the prompt rotated left by scrollIndex; with a 10-character string and
            // scrollIndex 3, characters 3 to 9 come first, then 0 to 2.
            g.drawString(theString.substring(scrollIndex) +
                         theString.substring(0, scrollIndex), 5, 14);

            int numChars = theString.length();
            // Each paint in prompt mode advances the rotation and wraps to 0 after the last
            // character, so repaints from other causes also move the text.
            scrollIndex = (scrollIndex + 1) % numChars;
        }
    }

    /**Converts an awt.event.KeyEvent keyCode to a macintosh keycode.
     * @param javaKeyCode The keycode defined in the java.awt.event.KeyEvent files
     * @return The macintosh keycode value corresponding to the java keycode, or -1.
     */

    public static int javaToMacKeyCode(int javaKeyCode) {
		// Returns -1 for any key not listed here, and KeyboardListener then rejects the press.
		switch(javaKeyCode) {
			case KeyEvent.VK_TAB:
		    	return 48;
			case KeyEvent.VK_ENTER:
				return 76;
			// VK_ENTER has the value 10, so this separate case for 13 maps a carriage return to
			// Macintosh code 36, while VK_ENTER maps to 76.
			case 13: // carriage return
				return 36;
			case KeyEvent.VK_SHIFT:
				return 56;
			case KeyEvent.VK_CONTROL:
				return 55;
			case KeyEvent.VK_ALT:
				return 58;
			case KeyEvent.VK_ESCAPE:
				return 53;
			case KeyEvent.VK_SPACE:
				return 49;
			case KeyEvent.VK_PAGE_UP:
				return 116;
			case KeyEvent.VK_PAGE_DOWN:
				return 121;
			case KeyEvent.VK_END:
				return 119;
			case KeyEvent.VK_HOME:
				return 115;
			case KeyEvent.VK_LEFT:
            // Keypad and plain arrow keys give the same Macintosh code, so reversing the mapping
            // always yields the plain arrow.
            case KeyEvent.VK_KP_LEFT:
				return 123;
			case KeyEvent.VK_UP:
            case KeyEvent.VK_KP_UP:
				return 126;
			case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_KP_RIGHT:
				return 124;
			case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_DOWN:
				return 125;
			case KeyEvent.VK_0:
                return 29;
			case KeyEvent.VK_1:
                return 18;
			case KeyEvent.VK_2:
                return 19;
            case KeyEvent.VK_3:
                return 20;
            case KeyEvent.VK_4:
                return 21;
            case KeyEvent.VK_5:
                return 23;
            case KeyEvent.VK_6:
                return 22;
            case KeyEvent.VK_7:
                return 26;
            case KeyEvent.VK_8:
                return 28;
            case KeyEvent.VK_9:
                return 25;
            case KeyEvent.VK_SEMICOLON:
                return 41;
            case KeyEvent.VK_EQUALS:
                return 24;
            case KeyEvent.VK_A:
                return 0;
            case KeyEvent.VK_B:
                return 11;
            case KeyEvent.VK_C:
                return 8;
            case KeyEvent.VK_D:
                return 2;
            case KeyEvent.VK_E:
                return 14;
            case KeyEvent.VK_F:
                return 3;
            case KeyEvent.VK_G:
                return 5;
            case KeyEvent.VK_H:
                return 4;
            case KeyEvent.VK_I:
                return 34;
            case KeyEvent.VK_J:
                return 38;
            case KeyEvent.VK_K:
                return 40;
            case KeyEvent.VK_L:
                return 37;
            case KeyEvent.VK_M:
                return 46;
            case KeyEvent.VK_N:
                return 45;
            case KeyEvent.VK_O:
                return 31;
            case KeyEvent.VK_P:
                return 35;
            case KeyEvent.VK_Q:
                return 12;
            case KeyEvent.VK_R:
                return 15;
            case KeyEvent.VK_S:
                return 1;
            case KeyEvent.VK_T:
                return 17;
            case KeyEvent.VK_U:
                return 32;
            case KeyEvent.VK_V:
                return 9;
            case KeyEvent.VK_W:
                return 13;
            case KeyEvent.VK_X:
                return 7;
            case KeyEvent.VK_Y:
                return 16;
            case KeyEvent.VK_Z:
                return 6;
            case KeyEvent.VK_OPEN_BRACKET:
                return 33;
            case KeyEvent.VK_BACK_SLASH:
				return 42;
			case KeyEvent.VK_CLOSE_BRACKET:
                return 30;
            case KeyEvent.VK_F1:
                return 122;
            case KeyEvent.VK_F2:
                return 120;
            case KeyEvent.VK_F3:
                return 99;
            case KeyEvent.VK_F4:
                return 118;
            case KeyEvent.VK_F5:
                return 96;
            case KeyEvent.VK_F6:
                return 97;
            case KeyEvent.VK_F7:
                return 98;
            case KeyEvent.VK_F8:
                return 100;
            case KeyEvent.VK_F9:
                return 101;
            case KeyEvent.VK_F10:
                return 109;
            case KeyEvent.VK_F11:
                return 103;
            case KeyEvent.VK_F12:
                return 111;
			case KeyEvent.VK_DELETE:
				return 51;
			case KeyEvent.VK_HELP:
				return 114;
			case KeyEvent.VK_COMMA:
                return 43;
            case KeyEvent.VK_PERIOD:
                return 47;
            case KeyEvent.VK_SLASH:
                return 44;
            case KeyEvent.VK_QUOTE:
                return 39;
            case KeyEvent.VK_BACK_QUOTE:
				return 50;
            case KeyEvent.VK_MINUS:
                return 27;
            default:
                return -1;
		}
    }


	/**Converts a macintosh keycode to an awt.event.KeyEvent keyCode.
     * @param macKeyCode The macintosh keycode
     * @return The java keycode corresponding to the macintosh keycode, or -1.
     */

    public static int macToJavaKeyCode(int macKeyCode) {
		// Used by setData to validate a stored code; it covers the codes javaToMacKeyCode
		// produces, so a code entered from the keyboard maps back to a Java key.
		switch(macKeyCode) {
			case 48:
		    	return KeyEvent.VK_TAB;
			case 56:
				return KeyEvent.VK_SHIFT;
			case 55:
				return KeyEvent.VK_CONTROL;
			case 58:
				return KeyEvent.VK_ALT;
            case 53:
				return KeyEvent.VK_ESCAPE;
			case 49:
				return KeyEvent.VK_SPACE;
			case 116:
				return KeyEvent.VK_PAGE_UP;
			case 121:
				return KeyEvent.VK_PAGE_DOWN;
			case 115:
				return KeyEvent.VK_HOME;
			case 123:
				return KeyEvent.VK_LEFT;
			case 126:
				return KeyEvent.VK_UP;
			case 124:
				return KeyEvent.VK_RIGHT;
			case 125:
				return KeyEvent.VK_DOWN;
			case 29:
                return KeyEvent.VK_0;
			case 18:
                return KeyEvent.VK_1;
			case 19:
                return KeyEvent.VK_2;
            case 20:
                return KeyEvent.VK_3;
            case 21:
                return KeyEvent.VK_4;
            case 23:
                return KeyEvent.VK_5;
            case 22:
                return KeyEvent.VK_6;
            case 26:
                return KeyEvent.VK_7;
            case 28:
                return KeyEvent.VK_8;
            case 25:
                return KeyEvent.VK_9;
			case 41:
                return KeyEvent.VK_SEMICOLON;
            case 24:
                return KeyEvent.VK_EQUALS;
            case 0:
                return KeyEvent.VK_A;
            case 11:
                return KeyEvent.VK_B;
            case 8:
                return KeyEvent.VK_C;
            case 2:
                return KeyEvent.VK_D;
            case 14:
                return KeyEvent.VK_E;
            case 3:
                return KeyEvent.VK_F;
            case 5:
                return KeyEvent.VK_G;
            case 4:
                return KeyEvent.VK_H;
            case 34:
                return KeyEvent.VK_I;
            case 38:
                return KeyEvent.VK_J;
            case 40:
                return KeyEvent.VK_K;
            case 37:
                return KeyEvent.VK_L;
            case 46:
                return KeyEvent.VK_M;
            case 45:
                return KeyEvent.VK_N;
            case 31:
                return KeyEvent.VK_O;
            case 35:
                return KeyEvent.VK_P;
            case 12:
                return KeyEvent.VK_Q;
            case 15:
                return KeyEvent.VK_R;
            case 1:
                return KeyEvent.VK_S;
            case 17:
                return KeyEvent.VK_T;
            case 32:
                return KeyEvent.VK_U;
            case 9:
                return KeyEvent.VK_V;
            case 13:
                return KeyEvent.VK_W;
            case 7:
                return KeyEvent.VK_X;
            case 16:
                return KeyEvent.VK_Y;
            case 6:
                return KeyEvent.VK_Z;
            case 33:
                return KeyEvent.VK_OPEN_BRACKET;
            case 42:
				return KeyEvent.VK_BACK_SLASH;
			case 30:
                return KeyEvent.VK_CLOSE_BRACKET;
            case 122:
                return KeyEvent.VK_F1;
            case 120:
                return KeyEvent.VK_F2;
            case 99:
                return KeyEvent.VK_F3;
            case 118:
                return KeyEvent.VK_F4;
            case 119:
                return KeyEvent.VK_END;
            case 96:
                return KeyEvent.VK_F5;
            case 97:
                return KeyEvent.VK_F6;
            case 98:
                return KeyEvent.VK_F7;
            case 100:
                return KeyEvent.VK_F8;
            case 101:
                return KeyEvent.VK_F9;
            case 109:
                return KeyEvent.VK_F10;
            case 103:
                return KeyEvent.VK_F11;
            case 111:
                return KeyEvent.VK_F12;
			case 51:
				return KeyEvent.VK_DELETE;
			case 114:
				return KeyEvent.VK_HELP;
			case 43:
                return KeyEvent.VK_COMMA;
            case 47:
                return KeyEvent.VK_PERIOD;
            case 44:
                return KeyEvent.VK_SLASH;
            case 39:
                return KeyEvent.VK_QUOTE;
            case 50:
                return KeyEvent.VK_BACK_QUOTE;
			case 27:
                return KeyEvent.VK_MINUS;
            // Mirrors the carriage-return case above, so 36 and 76 stay distinct after a round
            // trip.
            case 36:
                return 13; // carriage return
            case 76:
                return KeyEvent.VK_ENTER;
            default:
                return -1;
		}
    }

    /**
     * Clearing isKeySet switches paintKeyCodeImage into prompt mode; the running check keeps a
     * second click from restarting the timer.
     */
    private void startTextScrolling() {
        isKeySet = false;
        if (!timer.isRunning()) {
            timer.start();
        }
    }

    /**
     * Setting isKeySet puts painting back into key mode even if no key was chosen, so the previous
     * code is shown again.
     */
    private void stopTextScrolling() {
        isKeySet = true;
        if (timer.isRunning()) {
            timer.stop();
        }
    }

    /**
     * Creates a new KeyCodeType.  Initially there is no
     * keycode
     */
    public KeyCodeType() {
        this(NONE);
    }

    /**
     * Creates a new KeyCodeType.
     * @param	keyCode The starting key code (a macintosh keycode)
     */
    public KeyCodeType (String keyCode) {
        // Not opaque, so Swing does not fill the bounds first and parts of the background image
        // that are not painted show what lies behind.
        setOpaque(false);
        setPreferredSize(theSize);
        setMinimumSize(theSize);
        setMaximumSize(theSize);

        // Runs before the timer exists; this is only correct because setData never touches the
        // timer.
        setData(keyCode);

        // Set the timer for the text scrolling prompt to the user
        timer = new Timer((int)(1000/UPDATES_PER_SEC), this);
        // With no initial delay the first tick repaints as soon as scrolling starts.
        timer.setInitialDelay(0);
        // Coalescing merges queued ticks into one, so a busy event thread does not replay a burst
        // of repaints.
        timer.setCoalesce(true);

        // Each listener keeps its own reference to this component and acts through its private
        // members, which a nested class may reach.
        addKeyListener(new KeyboardListener(this));
        addMouseListener(new ClickListener(this));
        addFocusListener(new FocusLostListener(this));
        setCursor(Cursor.getDefaultCursor());
    }

	static class ClickListener
	        extends MouseAdapter {

		ClickListener(KeyCodeType owner) {
			this.owner = owner;
	    }

	    /**
	     * Focus is requested first so that the key press that follows reaches KeyboardListener.
	     */
	    public void mouseClicked(MouseEvent e) {
			owner.requestFocus();
			// A click while the prompt is already scrolling changes nothing.
			if (owner.isKeySet) {
	            owner.startTextScrolling();
	        }
	    }

	    private final KeyCodeType	owner;
    }


    static class KeyboardListener
	        extends KeyAdapter {

		KeyboardListener(KeyCodeType owner) {
			this.owner = owner;
		}

		public void keyPressed(KeyEvent e)
        {
	        int jvmKeyCode, macKeyCode;

	        // Key presses are ignored while a key is set, so a key can be changed only after a
	        // click.
	        if (!owner.isKeySet) {
				jvmKeyCode = e.getKeyCode();
                macKeyCode = javaToMacKeyCode(jvmKeyCode);

                // An unrecognised key leaves the prompt scrolling so another key can be tried;
                // scrolling stops before setData so the repaint shows the new key, not the prompt.
                if (macKeyCode != -1) {
                    owner.stopTextScrolling();

					owner.setData(String.valueOf(macKeyCode));
                }
	            else
					System.err.println("Invalid key entered: " +
					String.valueOf(jvmKeyCode));

				// Never pass the key event on to other listeners
	            e.consume();
		    }
		}

		private final KeyCodeType	owner;
	}


    static class FocusLostListener
	        extends FocusAdapter {

		FocusLostListener(KeyCodeType owner) {
			this.owner = owner;
		}

		/**
		 * Repaints at once so the prompt is replaced by the stored key, which setData has not
		 * changed if no key was pressed.
		 */
		public void focusLost(FocusEvent e) {
			owner.stopTextScrolling();
			owner.repaint();
		}

		private final KeyCodeType	owner;
	}


}
