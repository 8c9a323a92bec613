/*
 * Runs a small full-screen MIDP application as a numbered state machine: keyPressed moves the
 * static state through an opening screen with a language choice (0), intro (1), gender choice (2),
 * weight entry (3), height entry (4) and three result screens (5, 6, 7), and paint draws whichever
 * screen state names. The typed text, the parsed weight and height, isMale and labelWidth are
 * static fields that keyPressed writes and paint reads, so each repaint shows the latest key. On
 * its first call paint caches the screen size, runs detectDevice to pick device key codes and
 * hands the size to WidgetPainter. Results are recomputed in integer arithmetic on every paint.
 */
package zenlador;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MeterCanvas extends Canvas implements CommandListener {

    /**
     * Per-instance flag that makes paint run its one-time setup on the first call only; it is
     * cleared before that setup runs.
     */
    boolean firstPaint = true;

    /**
     * Read from getWidth and getHeight on the first paint and reused by every later layout
     * calculation.
     */
    static int screenWidth,  screenHeight;

    /** Current stage id. */
    static int state = 0;

    /** Device-specific key codes for the navigation keys. */
    static int
            KEY_UP = -26,
            KEY_DOWN = -59,
            KEY_LEFT = -60,
            KEY_RIGHT = -61,
            KEY_FIRE = -62;
    /** Additional device-specific key codes. */
    static int
            KEY_NUM1 = -12,
            KEY_NUM2 = -11;
    /** Key codes to access soft keys. */
    static int
            KEY_LEFT_SOFT = -1,
            KEY_RIGHT_SOFT = -4;
    /** Other standard keys codes. */
    static int
            KEY_CLEAR = -23,
            KEY_CALL = -20,
            KEY_END = -13,
            KEY_MENU = -14;

    /**
       Detected device family name.
     */
    static String deviceName = "";

    /**
       Whether key codes autodetection is done.
     */
    static boolean detectionDone = false;

    /**
       Application logo image.
     */
    Image logoImage;

    /**
       Application version.
     */
    static String version = "1.1";

    /**
       Whether male is selected.
     */
    static boolean isMale = true;

    /**
       Width of the widest gender label.
     */
    static int labelWidth = 0;


    /**
     * Typed digits for weight, from empty to three characters; the text survives a return to the
     * gender screen, so passing through state 3 again shows the earlier entry for editing.
     */
    static String weightText = "";
    static String heightText = "";
    /**
     * Parsed only when leaving the height screen, and height is at least 1 whenever a result
     * screen is reached.
     */
    static int weight, height;

    /**
     * Exceptions from setup are printed rather than thrown, so an exception there does not stop
     * the canvas from being created.
     */
    public MeterCanvas() {
        try {
            initCanvas();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Registers the canvas as its own command listener, then switches to full-screen mode where
     * the platform offers it.
     */
    private void initCanvas() throws Exception {
        setCommandListener(this);

        // try to enable fullscreen mode, if present
        try {
            // Spacer and setFullScreenMode both belong to MIDP 2.0, so loading Spacer acts as a
            // probe: on a platform without it Class.forName throws, the catch skips the call, and
            // setFullScreenMode is reached only where it exists.
            @SuppressWarnings("unused")
            Class spacer = Class.forName("javax.microedition.lcdui.Spacer");
            setFullScreenMode(true);
        } catch (Exception error) {}
    }

    /**
     * Overwrites the navigation and soft-key codes with this family's values; KEY_CLEAR and
     * KEY_CALL are not assigned and keep whatever they held before.
     */
    static void configureMotorola() {
        KEY_UP = -20;
        KEY_DOWN = -1;
        KEY_LEFT = -6;
        KEY_RIGHT = -2;
        KEY_FIRE = -5;
        KEY_NUM1 = -10000;
        KEY_NUM2 = -10;
        KEY_LEFT_SOFT = -21;
        KEY_RIGHT_SOFT = -22;
        KEY_END = -1000;
        KEY_MENU = -1000;

        deviceName = "-=Motorola=-";
    }

    /**
     * Same shape as configureMotorola with a different set of codes.
     */
    static void configureNokia() {
        KEY_UP = -5;
        KEY_DOWN = -1;
        KEY_LEFT = -2;
        KEY_RIGHT = -3;
        KEY_FIRE = -4;
        KEY_NUM1 = -11;
        KEY_NUM2 = -10;
        KEY_LEFT_SOFT = -6;
        KEY_RIGHT_SOFT = -7;
        KEY_END = -1000;
        KEY_MENU = -1000;

        deviceName = "-=Nokia=-";
    }

    /**
     * Shares the navigation and soft-key codes of configureNokia and differs only in KEY_NUM1,
     * KEY_NUM2 and deviceName.
     */
    static void configureSamsung() {
        KEY_UP = -5;
        KEY_DOWN = -1;
        KEY_LEFT = -2;
        KEY_RIGHT = -3;
        KEY_FIRE = -4;
        KEY_NUM1 = -23;
        KEY_NUM2 = -1000;
        KEY_LEFT_SOFT = -6;
        KEY_RIGHT_SOFT = -7;
        KEY_END = -1000;
        KEY_MENU = -1000;

        deviceName = "-=Samsung=-";
    }

    /**
     * Matches configureNokia except for KEY_NUM1, KEY_NUM2 and deviceName.
     */
    static void configureSonyEricsson() {
        KEY_UP = -5;
        KEY_DOWN = -1;
        KEY_LEFT = -2;
        KEY_RIGHT = -3;
        KEY_FIRE = -4;
        KEY_NUM1 = -8;
        KEY_NUM2 = -11;
        KEY_LEFT_SOFT = -6;
        KEY_RIGHT_SOFT = -7;
        KEY_END = -1000;
        KEY_MENU = -1000;

        deviceName = "-=Sony Ericsson=-";
    }

    /**
     * Restores exactly the initial field values, and is the only configure method that also sets
     * KEY_CLEAR and KEY_CALL.
     */
    static void configureSiemens() {
        KEY_UP = -26;
        KEY_DOWN = -59;
        KEY_LEFT = -60;
        KEY_RIGHT = -61;
        KEY_FIRE = -62;
        KEY_NUM1 = -12;
        KEY_NUM2 = -11;
        KEY_LEFT_SOFT = -1;
        KEY_RIGHT_SOFT = -4;
        KEY_CLEAR = -23;
        KEY_CALL = -20;
        KEY_END = -13;
        KEY_MENU = -14;

        deviceName = "-=Siemens=-";
    }

    /**
       Class-based automatic device detection.
     */
    static void detectDevice() {
        // Runs at most once per application run; the flag is static, so a second MeterCanvas,
        // whose firstPaint would start true again, does not repeat detection.
        if (detectionDone) return;
        detectionDone = true;

        // Motorola
        try {
            // Probes run in a fixed order and each match overwrites the key fields, so when
            // several probes succeed the last one wins, e.g. a device that has FullCanvas and a
            // non-empty com.sonyericsson.imei property ends with configureSonyEricsson's codes.
            @SuppressWarnings("unused")
            Class cls = Class.forName("com.motorola.multimedia.Vibrator");
            configureMotorola();
        } catch (Exception e) {}

        // Motorola, alternative class
        try {
            // A second class for the same family; if both classes exist configureMotorola just
            // runs twice with the same result.
            @SuppressWarnings("unused")
            Class cls = Class.forName("com.motorola.funlight.FunLight");
            configureMotorola();
        } catch (Exception e) {}

        // alternative Nokia detection
        try {
            // The three checks are OR-ed, so any one non-empty property selects configureNokia;
            // System.getProperty returns null for an absent property, and the NullPointerException
            // from equals ends this block at the first missing one, leaving the later properties
            // unchecked.
            boolean result = false;
            result |= !System.getProperty("com.nokia.mid.imei").equals("");
            result |= !System.getProperty("com.nokia.IMEI").equals("");
            result |= !System.getProperty("phone.imei").equals("");
            if (result) {
                configureNokia();
            }
        } catch (Exception e) {}

        // Nokia older series
        try {
            // Presence of this class alone selects configureNokia, whatever the property check
            // above found.
            @SuppressWarnings("unused")
            Class fc = Class.forName("com.nokia.mid.ui.FullCanvas");
            configureNokia();
        } catch (Exception e) {}

        // Samsung
        try {
            @SuppressWarnings("unused")
            Class cls = Class.forName("com.samsung.util.LCDLight");
            configureSamsung();
        } catch (Exception e) {}

        // Sony Ericsson
        try {
            // An absent property gives null here too, and the caught NullPointerException leaves
            // the earlier choice in place.
            if (!System.getProperty("com.sonyericsson.imei").equals("")) {
                configureSonyEricsson();
            }
        } catch (Exception e) {}
    }

    /**
     * Required by CommandListener; input arrives through keyPressed instead, so this does nothing.
     */
    public void commandAction(Command cmd, Displayable disp) {

    }

    /**
     * Interprets each key by the current state and calls repaint after every change, so paint
     * shows the new screen. Each state accepts the left soft key or '*' and the right soft key or
     * '#' interchangeably, so the keypad still works when the detected soft-key codes do not match
     * the device. Outside state 0, keys that match nothing are ignored.
     */
    public void keyPressed(int code) {
        // In state 0 any key advances; only the soft keys or '*' and '#' also set languageIndex,
        // so another key keeps the current language.
        if (state == 0) {
            if ((code == KEY_LEFT_SOFT) | (code == '*')) {
                Localization.languageIndex = 0;
            }
            if ((code == KEY_RIGHT_SOFT) | (code == '#')) {
                Localization.languageIndex = 1;
            }
            state++;
            repaint();
        } else if (state == 1) {
            // Here left continues and right exits, while in state 2 left exits and right
            // continues; paint labels the exit key with string 2 on both screens, so it moves
            // sides.
            if ((code == KEY_LEFT_SOFT) | (code == '*')) {
                state++;
                repaint();
            }
            if ((code == KEY_RIGHT_SOFT) | (code == '#')) {
                  ZenlaDorMidlet.exitApp();
              }
        } else if (state == 2) {
            // Both UP and DOWN flip isMale, as there are only two choices; getGameAction maps
            // device codes itself, so this does not depend on the detected KEY_UP or KEY_DOWN.
            if (getGameAction(code) == UP | getGameAction(code) == DOWN) {
                isMale = !isMale;
                repaint();
            }
            if ((code == KEY_LEFT_SOFT) | (code == '*')) {
                ZenlaDorMidlet.exitApp();
            }
            if ((code == KEY_RIGHT_SOFT) | (code == '#')) {
                state++;
                repaint();
            }
        } else if (state == 3) {
            // KEY_NUM0 to KEY_NUM9 are the characters '0' to '9'. Input stops at three digits.
            if ((code >= Canvas.KEY_NUM0) & (code <= Canvas.KEY_NUM9) & (weightText.length() < 3)) {
                // E.g. '7' minus '0' is 7, appended as "7"; leading zeros are kept as typed.
                weightText = weightText + String.valueOf(code - Canvas.KEY_NUM0);
                repaint();
            }
            // Left soft key or '*' deletes the last digit; on empty text nothing changes.
            if (((code == KEY_LEFT_SOFT) | (code == '*')) & (weightText.length() > 0)) {
                weightText = weightText.substring(0, weightText.length() - 1);
                repaint();
            }
            // At least two digits are needed to continue, the same length > 1 rule paint uses to
            // switch the right soft key label.
            if (((code == KEY_RIGHT_SOFT) | (code == '#')) & (weightText.length() > 1)) {
                state++;
                repaint();
            }
        } else if (state == 4) {
            // Height entry mirrors weight entry exactly, working on heightText.
            if ((code >= Canvas.KEY_NUM0) & (code <= Canvas.KEY_NUM9) & (heightText.length() < 3)) {
                heightText = heightText + String.valueOf(code - Canvas.KEY_NUM0);
                repaint();
            }
            if (((code == KEY_LEFT_SOFT) | (code == '*')) & (heightText.length() > 0)) {
                heightText = heightText.substring(0, heightText.length() - 1);
                repaint();
            }
            if (((code == KEY_RIGHT_SOFT) | (code == '#')) & (heightText.length() > 1)) {
                // Both values are parsed only here. The text holds digits only, so "00" parses to
                // 0, and a zero height stays here, as the body-mass index divides by it.
                weight = Integer.parseInt(weightText);
                height = Integer.parseInt(heightText);
                // When height is zero the repaint still runs, redrawing state 4 with the text
                // unchanged.
                if (height > 0) state++;
                repaint();
            }
        } else if (state == 5) {
            // The three result screens share these keys: left returns to the gender screen with
            // both texts kept, right steps 5 to 6 to 7 and back to 5.
            if ((code == KEY_LEFT_SOFT) | (code == '*')) {
                state = 2;
                repaint();
            }
            if ((code == KEY_RIGHT_SOFT) | (code == '#')) {
                state++;
                repaint();
            }
        } else if (state == 6) {
            if ((code == KEY_LEFT_SOFT) | (code == '*')) {
                state = 2;
                repaint();
            }
            if ((code == KEY_RIGHT_SOFT) | (code == '#')) {
                state++;
                repaint();
            }
        } else if (state == 7) {
            if ((code == KEY_LEFT_SOFT) | (code == '*')) {
                state = 2;
                repaint();
            }
            if ((code == KEY_RIGHT_SOFT) | (code == '#')) {
                // Wraps to the first result screen instead of moving past 7.
                state = 5;
                repaint();
            }
        }
    }

    /**
     * Each of states 0 to 7 first fills the whole screen black and then draws its widgets, so no
     * earlier frame shows through. Results on screens 5 to 7 come from weight, height and isMale
     * at each call and are not stored.
     */
    protected void paint(Graphics g) {

        if (firstPaint) {
            firstPaint = false;
            // Resetting here makes the first frame the opening screen even if the static state
            // still holds a value from an earlier canvas.
            state = 0;
            // get screen dimensions
            screenWidth = getWidth();
            screenHeight = getHeight();

            // Key codes are chosen on the first paint, not at construction.
            detectDevice();

            try {
                // A missing or unreadable image leaves logoImage null, and drawHeader receives it
                // as it is.
                logoImage = Image.createImage("/zenlador/iconsmall.png");
            } catch (Exception e) {
                logoImage = null;
            }

            // initialize widget painter
            WidgetPainter.screenWidth = screenWidth;
            WidgetPainter.screenHeight = screenHeight;
        }
        if (state == 0) {

            g.setColor(0, 0, 0); // paint black background
            g.fillRect(0, 0, screenWidth, screenHeight);
            // The same text is drawn three times stacking upward, each copy one getLineHeight
            // higher with its six trailing numbers halved (72, 36, 18 and 255, 128, 64); the three
            // lines below mirror this downward, offset 3 pixels.
            WidgetPainter.drawOutlinedText(g, "Acme Games", screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.BOTTOM, 18, 0, 64, 64, 36, 0);
            WidgetPainter.drawOutlinedText(g, "Acme Games", screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.BOTTOM, 36, 0, 128, 128, 72, 0);
            WidgetPainter.drawOutlinedText(g, "Acme Games", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM, 72, 0, 255, 255, 145, 0);
            WidgetPainter.drawOutlinedText(g, "2009", screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() + 3, Graphics.HCENTER | Graphics.BOTTOM, 72, 0, 255, 255, 145, 0);
            WidgetPainter.drawOutlinedText(g, "2009", screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2 + 3, Graphics.HCENTER | Graphics.BOTTOM, 36, 0, 128, 128, 72, 0);
            WidgetPainter.drawOutlinedText(g, "2009", screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 3 + 3, Graphics.HCENTER | Graphics.BOTTOM, 18, 0, 64, 64, 36, 0);
            // Left label matches languageIndex 0 and right label 1, as keyPressed assigns them in
            // state 0.
            WidgetPainter.drawSoftKeys(g, "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", true, "English", true);
        } else if (state == 1) {

            //<editor-fold defaultstate="collapsed" desc="Intro">
            labelWidth = WidgetPainter.textWidth(Localization.getString(4));
            if (labelWidth < WidgetPainter.textWidth(Localization.getString(5))) {
                labelWidth = WidgetPainter.textWidth(Localization.getString(5));
            }

            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Three copies of string 0 at half-line steps, the brightest on the centre line, with
            // the version anchored by its top just below.
            WidgetPainter.drawTextLarge(g, Localization.getString(0), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.BOTTOM, 64, 64, 0, 0, 0, 0);
            WidgetPainter.drawTextLarge(g, Localization.getString(0), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM, 128, 128, 0, 0, 0, 0);
            WidgetPainter.drawTextLarge(g, Localization.getString(0), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM, 255, 255, 0, 0, 0, 0);
            WidgetPainter.drawText(g, version, screenWidth / 2, screenHeight / 2 + 1, Graphics.HCENTER | Graphics.TOP, 0, 196, 0, 0, 127, 0);

            // The header on this screen carries fixed text rather than a localized title.
            WidgetPainter.drawHeader(g, "acmegames.example", logoImage, false);

            WidgetPainter.drawSoftKeys(g, Localization.getString(1), true, Localization.getString(2), true);
            //</editor-fold>
        } else if (state == 2) {

            //<editor-fold defaultstate="collapsed" desc="Gender">
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            WidgetPainter.drawHeader(g, Localization.getString(3), logoImage, false);

            // Centred panel with 5 pixels beside the widest label, e.g. labelWidth 52 spans centre
            // minus 31 to centre plus 31, and one line plus 3 pixels above and below the centre,
            // holding both labels.
            WidgetPainter.drawPanel(g, screenWidth / 2 - labelWidth / 2 - 5, screenHeight / 2 - WidgetPainter.getLineHeight() - 3, screenWidth / 2 + labelWidth / 2 + 5, screenHeight / 2 + 3 + WidgetPainter.getLineHeight(), false, 200, 200, 128, true);

            // The selected label uses drawOutlinedText, the other drawPlainShadowText; each label
            // keeps its own colour either way, so only the style shows the choice.
            if (isMale) {
                WidgetPainter.drawOutlinedText(g, Localization.getString(4), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 0, 128, 255, 0, 64, 128);
                WidgetPainter.drawPlainShadowText(g, Localization.getString(5), screenWidth / 2, screenHeight / 2 + 3, Graphics.HCENTER | Graphics.TOP, 255, 160, 160, false);
            } else {
                WidgetPainter.drawPlainShadowText(g, Localization.getString(4), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 0, 128, 255, false);
                WidgetPainter.drawOutlinedText(g, Localization.getString(5), screenWidth / 2, screenHeight / 2 + 3, Graphics.HCENTER | Graphics.TOP, 255, 160, 160, 128, 80, 80);
            }

            WidgetPainter.drawSoftKeys(g, Localization.getString(2), true, Localization.getString(9), true);
            //</editor-fold>
        } else if (state == 3) {

            //<editor-fold defaultstate="collapsed" desc="Weight">
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            WidgetPainter.drawHeader(g, Localization.getString(7), logoImage, false);

            // Full-width panel from one line above the centre to one line plus 6 below, framing
            // prompt string 11 and the input box.
            WidgetPainter.drawPanel(g, 0, screenHeight / 2 - WidgetPainter.getLineHeight() - 3, screenWidth, screenHeight / 2 + 6 + WidgetPainter.getLineHeight(), false, 200, 128, 128, true);

            WidgetPainter.drawOutlinedText(g, Localization.getString(11), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 0, 128, 255, 0, 64, 128);

            // Input box inset 15 pixels on each side and one line plus 4 pixels tall from the
            // centre line; the digits are centred in it 3 pixels down.
            WidgetPainter.drawPanel(g, 15, screenHeight / 2, screenWidth - 15, screenHeight / 2 + WidgetPainter.getLineHeight() + 4, true, 255, 255, 255, false);
            WidgetPainter.drawText(g, weightText, screenWidth / 2, screenHeight / 2 + 3, Graphics.HCENTER | Graphics.TOP, 200, 0, 96, 100, 0, 48);

            // The two calls differ only in the final flag, true once two digits exist, the same
            // condition keyPressed needs before advancing.
            if (weightText.length() > 1) {
                WidgetPainter.drawSoftKeys(g, Localization.getString(12), true, Localization.getString(9), true);
            } else {
                WidgetPainter.drawSoftKeys(g, Localization.getString(12), true, Localization.getString(9), false);
            }
            //</editor-fold>
        } else if (state == 4) {

            //<editor-fold defaultstate="collapsed" desc="Height">
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            WidgetPainter.drawHeader(g, Localization.getString(6), logoImage, false);

            // Same layout as the weight screen, with its own panel colours and strings 6 and 10.
            WidgetPainter.drawPanel(g, 0, screenHeight / 2 - WidgetPainter.getLineHeight() - 3, screenWidth - 1, screenHeight / 2 + 6 + WidgetPainter.getLineHeight(), false, 128, 128, 200, true);

            WidgetPainter.drawOutlinedText(g, Localization.getString(10), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);

            WidgetPainter.drawPanel(g, 15, screenHeight / 2, screenWidth - 15, screenHeight / 2 + WidgetPainter.getLineHeight() + 4, true, 255, 255, 255, false);
            WidgetPainter.drawText(g, heightText, screenWidth / 2, screenHeight / 2 + 3, Graphics.HCENTER | Graphics.TOP, 200, 0, 96, 100, 0, 48);

            if (heightText.length() > 1) {
                WidgetPainter.drawSoftKeys(g, Localization.getString(12), true, Localization.getString(9), true);
            } else {
                WidgetPainter.drawSoftKeys(g, Localization.getString(12), true, Localization.getString(9), false);
            }
            //</editor-fold>
        } else if (state == 5) {

            //<editor-fold defaultstate="collapsed" desc="Height minus 100">
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // E.g. height 180 gives 80; a height below 100 gives a negative value, shown as is.
            final int normalWeight = height - 100;

            // The header counts the three result screens: state 5 shows 1/3, 6 shows 2/3 and 7
            // shows 3/3.
            WidgetPainter.drawHeader(g, Localization.getString(13) + String.valueOf(state-4) + "/3", logoImage, false);

            WidgetPainter.drawPanel(g, 0, screenHeight / 2 - WidgetPainter.getLineHeight() * 2 - 3, screenWidth - 1, screenHeight / 2 + 3 + WidgetPainter.getLineHeight() * 3, false, 128, 128, 200, true);
            WidgetPainter.drawText(g, Localization.getString(14), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            WidgetPainter.drawText(g, Localization.getString(15), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            WidgetPainter.drawValueText(g, String.valueOf(normalWeight) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 200, 0, 128, 100, 0);

            WidgetPainter.drawSoftKeys(g, Localization.getString(8), true, Localization.getString(9), true);

            // Positive means the typed weight is below the normal weight, zero means equal,
            // negative means above. For example, 80 minus weight 85 gives -5, which string 17
            // shows as 5.
            final int weightToGain = normalWeight - weight;

            // Exactly one of the three branches draws, on the line two below the centre.
            if (weightToGain > 0) {
                WidgetPainter.drawText(g, Localization.getString(18) + String.valueOf(weightToGain) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if (weightToGain == 0) {
                WidgetPainter.drawText(g, Localization.getString(19), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if (weightToGain < 0) {
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(-weightToGain) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }
            //</editor-fold>

        } else if (state == 6) {

            //<editor-fold defaultstate="collapsed" desc="Simple">
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // simple formula, scaled by 100
            int scaledIdealWeight;

            if (isMale) { // if selected gender is male
                 scaledIdealWeight = (height - 100) * 95; // then use greater modifier
            } else {
                 scaledIdealWeight = (height - 100) * 90; // otherwise use lesser modifier
            }

            // Dividing by 100 truncates toward zero: height 180 gives 80 * 95 = 7600, so 76 for
            // male, and 80 * 90 = 7200, so 72 otherwise; height 173 male gives 73 * 95 = 6935, so
            // 69.
            final int idealWeight = scaledIdealWeight / 100;

            WidgetPainter.drawHeader(g, Localization.getString(13) + String.valueOf(state - 4) + "/3", logoImage, false);

            WidgetPainter.drawPanel(g, 0, screenHeight / 2 - WidgetPainter.getLineHeight() * 2 - 3, screenWidth - 1, screenHeight / 2 + 3 + WidgetPainter.getLineHeight() * 3, false, 128, 128, 200, true);
            WidgetPainter.drawText(g, Localization.getString(20), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            WidgetPainter.drawText(g, Localization.getString(21), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            WidgetPainter.drawValueText(g, String.valueOf(idealWeight) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 200, 0, 128, 100, 0);

            WidgetPainter.drawSoftKeys(g, Localization.getString(8), true, Localization.getString(9), true);

            // Compared with the typed weight as on screen 5, with the same three message branches.
            final int weightToGain = idealWeight - weight;

            if (weightToGain > 0) {
                WidgetPainter.drawText(g, Localization.getString(18) + String.valueOf(weightToGain) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if (weightToGain == 0) {
                WidgetPainter.drawText(g, Localization.getString(19), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if (weightToGain < 0) {
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(-weightToGain) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }
            //</editor-fold>
        } else if (state == 7) {

            //<editor-fold defaultstate="collapsed" desc="Quetelet">
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // weight * 100000 / height² is the body-mass index times 10 with height in
            // centimetres, kept in int so one decimal survives: weight 70, height 175 gives
            // 7000000 / 30625 = 228 after truncation, shown as 22.8. With at most three digits per
            // input, 999 * 100000 and 999 * 999 * 240 both stay below the int limit.
            final int scaledWeight = weight * 10 * 100 * 100;
            final int heightSquared = height * height;
            final int index = scaledWeight / heightSquared;

            WidgetPainter.drawHeader(g, Localization.getString(13) + String.valueOf(state - 4) + "/3", logoImage, false);

            WidgetPainter.drawPanel(g, 0, screenHeight / 2 - WidgetPainter.getLineHeight() * 3 - 3, screenWidth - 1, screenHeight / 2 + 3 + WidgetPainter.getLineHeight() * 3, false, 128, 128, 200, true);
            WidgetPainter.drawText(g, Localization.getString(22), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight() * 3, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            // index / 10 and index % 10 split off the tenths; index is never negative since both
            // inputs are digit strings.
            WidgetPainter.drawValueText(g, String.valueOf(index / 10)+"."+String.valueOf(index % 10), screenWidth / 2, screenHeight / 2 - WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 200, 0, 128, 100, 0);

            WidgetPainter.drawSoftKeys(g, Localization.getString(8), true, Localization.getString(9), true);

           
            // Weights at which the index would reach 19.5 and 24.0 for this height, truncated:
            // height 175 gives 30625 * 195 / 100000 = 59 and 30625 * 240 / 100000 = 73.
            final int idealLow = height * height * 195 / 100000;
            final int idealHigh = height * height * 240 / 100000;

            // The bands split at 15.5, 17.5, 19.5, 24.0, 27.0, 31.0, 36.0 and 41.0 (stored times
            // 10) and together cover every non-negative index, so exactly one pair from strings 23
            // to 40 is drawn; below 19.5 the third line shows idealLow minus weight after string
            // 18.
            if (index < 155) {
                WidgetPainter.drawText(g, Localization.getString(23), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(24), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(18) + String.valueOf(idealLow - weight) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if ((index >= 155) & (index < 175)) {
                WidgetPainter.drawText(g, Localization.getString(25), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(26), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(18) + String.valueOf(idealLow - weight) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if ((index >= 175) & (index < 195)) {
                WidgetPainter.drawText(g, Localization.getString(27), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(28), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(18) + String.valueOf(idealLow - weight) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            // Between 19.5 and 24.0 no difference is shown; string 19 is the message screens 5 and
            // 6 use when the difference is zero.
            if ((index >= 195) & (index < 240)) {
                WidgetPainter.drawText(g, Localization.getString(29), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(30), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(19), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            // From 24.0 up the third line shows weight minus idealHigh after string 17, e.g.
            // weight 90 at height 175 gives index 293 and shows 90 - 73 = 17.
            if ((index >= 240) & (index < 270)) {
                WidgetPainter.drawText(g, Localization.getString(31), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(32), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(weight - idealHigh) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if ((index >= 270) & (index < 310)) {
                WidgetPainter.drawText(g, Localization.getString(33), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(34), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(weight - idealHigh) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if ((index >= 310) & (index < 360)) {
                WidgetPainter.drawText(g, Localization.getString(35), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(36), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(weight - idealHigh) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if ((index >= 360) & (index < 410)) {
                WidgetPainter.drawText(g, Localization.getString(37), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(38), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(weight - idealHigh) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }

            if (index >= 410) {
                WidgetPainter.drawText(g, Localization.getString(39), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(40), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight(), Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
                WidgetPainter.drawText(g, Localization.getString(17) + String.valueOf(weight - idealHigh) + " " + Localization.getString(16), screenWidth / 2, screenHeight / 2 + WidgetPainter.getLineHeight() * 2, Graphics.HCENTER | Graphics.TOP, 255, 128, 0, 128, 64, 0);
            }
            //</editor-fold>
        }
    }
}
