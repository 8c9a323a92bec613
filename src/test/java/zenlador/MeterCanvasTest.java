/*
 * Drives the MIDlet's canvas through MicroEmulator's headless runner. start() launches it once per
 * JVM, waits for its first paint and resets the canvas's static fields. keys() feeds key codes to
 * keyPressed, and screen() paints into an off-screen 176×220 image while recording the drawn
 * texts. Tests then check state numbers, parsed values and screen texts. The MIDlet, its canvas
 * and these fields are static and shared, so each test relies on start() for its reset, and a test
 * whose keys exit the MIDlet makes the next start() launch a fresh one.
 */
package zenlador;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, as a phone would, and drives its canvas.
 */
public class MeterCanvasTest {

    /**
     * Key codes the tests send for the soft keys and for up and down; startShowsSplash checks that
     * the soft ones match what the canvas detected.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2;

    MeterCanvas canvas;

    @Before
    public void start() throws Exception {
        // instance stays set across tests, so the emulator is launched only for the first test or
        // after a test has exited the MIDlet and left instance null.
        if (ZenlaDorMidlet.instance == null) {
            // Set before launch so device detection finds it; detectDevicePicksSoftKeys shows that
            // with this property present the soft keys become -6 and -7.
            System.setProperty("com.sonyericsson.imei", "000000000000000");
            Headless.main(new String[] {"--appclassloader", "system", "zenlador.ZenlaDorMidlet"});
        }
        canvas = ZenlaDorMidlet.instance.canvas;
        // the emulator's own first paint forces the splash; wait for it before pressing keys
        for (int i = 0; i < 100 && canvas.firstPaint; i++) {
            Thread.sleep(50);
        }
        // Fails the test if the first paint has not come within 100 waits of 50 ms, about five
        // seconds.
        assertFalse(canvas.firstPaint);
        // and for that paint, or one a previous test's keys asked for, to return
        canvas.serviceRepaints();
        // Back to the splash in state 0, with male chosen and both entry texts empty, whatever the
        // previous test left.
        MeterCanvas.state = 0;
        MeterCanvas.isMale = true;
        MeterCanvas.weightText = "";
        MeterCanvas.heightText = "";
    }

    /** Presses a key per character: digits, '*' and '#' by their codes, 'L' and 'R' as soft keys. */
    void keys(String codes) {
        for (int i = 0; i < codes.length(); i++) {
            char c = codes.charAt(i);
            // Any other character is sent as its own char code, so '5' sends 53, '*' 42 and '#'
            // 35.
            canvas.keyPressed(c == 'L' ? LEFT_SOFT : c == 'R' ? RIGHT_SOFT : c);
        }
    }

    /** What one paint draws, each text once, joined by '|'. */
    String screen() {
        // Starting with '|' lets the lookup below match the first recorded text too, since every
        // text sits between two bars.
        final StringBuffer texts = new StringBuffer("|");
        // Same size as the emulated screen, whose width startShowsSplash checks as 176.
        Graphics2D screen = new BufferedImage(176, 220, BufferedImage.TYPE_INT_RGB).createGraphics();
        screen.setClip(0, 0, 176, 220);
        Graphics g = new J2SEDisplayGraphics(screen, null) {
            public void drawString(String s, int x, int y, int anchor) {
                // A string drawn twice in one paint is recorded once, but it is still drawn both
                // times.
                if (texts.indexOf("|" + s + "|") < 0) {
                    texts.append(s).append('|');
                }
                super.drawString(s, x, y, anchor);
            }
        };
        // Calls paint directly, so the texts reflect the static state at this moment.
        canvas.paint(g);
        return texts.toString();
    }

    /** English, from the splash to the first result screen. */
    String results(String weight, String height) {
        // Ends on state 5, the first result screen, with the weight and height texts as given.
        keys("R*#" + weight + "#" + height + "#");
        return screen();
    }

    /**
     * Setting firstPaint again makes the next paint draw the splash with its two language choices,
     * and the logo must be loaded by then.
     */
    @Test
    public void startShowsSplash() {
        assertSame(canvas, Display.getDisplay(ZenlaDorMidlet.instance).getCurrent());
        assertEquals(176, MeterCanvas.screenWidth);
        assertEquals(LEFT_SOFT, MeterCanvas.KEY_LEFT_SOFT);
        assertEquals(RIGHT_SOFT, MeterCanvas.KEY_RIGHT_SOFT);
        canvas.firstPaint = true;
        assertEquals("|Acme Games|2009|\u0420\u0443\u0441\u0441\u043a\u0438\u0439|English|", screen());
        assertNotNull(canvas.logoImage);
    }

    @Test
    public void languageChoice() {
        // R on the splash goes to the intro (state 1) in English, '*' gives the other language,
        // '5' picks index 0 and '#' picks index 1; state is set back to 0 between presses to reach
        // the splash again.
        keys("R");
        assertEquals(1, MeterCanvas.state);
        assertThat(screen(), containsString("|Zenlador|1.1|acmegames.example|Start|Exit|"));
        MeterCanvas.state = 0;
        keys("*");
        assertThat(screen(), containsString("|\u0416\u0438\u0440\u043e\u043c\u0435\u0442\u0440|"));
        MeterCanvas.state = 0;
        keys("5");
        assertEquals(1, MeterCanvas.state);
        assertEquals(0, Localization.languageIndex);
        MeterCanvas.state = 0;
        keys("#");
        assertEquals(1, Localization.languageIndex);
    }

    @Test
    public void introStartsAndExits() {
        // From the intro, L starts (state 2) and R exits, which leaves instance null.
        keys("RL");
        assertEquals(2, MeterCanvas.state);
        MeterCanvas.state = 1;
        keys("R");
        assertNull(ZenlaDorMidlet.instance);
    }

    @Test
    public void genderToggles() {
        keys("RL");
        // UP selects female and DOWN male; L on this screen exits like R on the intro.
        canvas.keyPressed(UP);
        assertFalse(MeterCanvas.isMale);
        assertThat(screen(), containsString("|Your sex|Male|Female|Exit|Next|"));
        canvas.keyPressed(DOWN);
        assertTrue(MeterCanvas.isMale);
        keys("R");
        assertEquals(3, MeterCanvas.state);
        MeterCanvas.state = 2;
        keys("L");
        assertNull(ZenlaDorMidlet.instance);
    }

    @Test
    public void weightEntry() {
        // Weight entry is state 3; R with the single digit "7" stays there, and L deletes the last
        // digit, turning "75" into "7".
        keys("RLR7");
        keys("R");
        assertEquals("one digit does not go on", 3, MeterCanvas.state);
        keys("5");
        assertThat(screen(), containsString("|Your weight, kg|Input weight, kg:|75|Delete|Next|"));
        keys("L");
        assertEquals("7", MeterCanvas.weightText);
        keys("5R");
        assertEquals(4, MeterCanvas.state);
    }

    @Test
    public void heightEntry() {
        // Weight 85 and height 180 are parsed to ints on reaching state 5; "00" parses as zero and
        // keeps state 4.
        keys("RLR85R18");
        assertThat(screen(), containsString("|Your height, cm|Input height, cm:|18|"));
        keys("0R");
        assertEquals(5, MeterCanvas.state);
        assertEquals(85, MeterCanvas.weight);
        assertEquals(180, MeterCanvas.height);
        MeterCanvas.state = 4;
        MeterCanvas.heightText = "";
        keys("00R");
        assertEquals("a zero height does not go on", 4, MeterCanvas.state);
    }

    @Test
    public void entryKeepsTwoToThreeDigits() {
        // R, L, R reach weight entry, where the second L deletes on empty text; later the fourth
        // digit is dropped.
        keys("RLRL");
        assertEquals("delete on empty text", "", MeterCanvas.weightText);
        keys("1234");
        assertEquals("1234 is cut to three digits", "123", MeterCanvas.weightText);
    }

    @Test
    public void resultBroca() {
        // The expected 80 kg for 180 cm and the gap 85 − 80 = 5 show up as a decrease.
        assertThat(results("85", "180"), containsString("|Results 1/3|Your NORMAL|weight by Brook|80 kg|To input|Next|Need to decrease by 5 kg|"));
    }

    @Test
    public void resultBrocaGainAndEqual() {
        assertThat(results("75", "180"), containsString("|Need to increase by 5 kg|"));
        // L returns to the sex screen, R to weight, where "75" is kept; LL clears it, 80 is typed,
        // and RR passes the kept height 180, so 80 equals the 80 kg target.
        keys("LRLL80RR");
        assertThat(screen(), containsString("|All is very good!|"));
    }

    @Test
    public void resultIdealWeight() {
        results("70", "180");
        keys("R");
        // For a male of 180 cm the ideal weight is 76, which is 6 above 70. After UP switches to
        // female and four R presses return to results 2/3, it is 72.
        assertThat(screen(), containsString("|Results 2/3|Your IDEAL|weight is|76 kg|To input|Next|Need to increase by 6 kg|"));
        keys("L");
        canvas.keyPressed(UP);
        keys("RRRR");
        assertThat(screen(), containsString("|72 kg|To input|Next|Need to increase by 2 kg|"));
    }

    @Test
    public void resultBodyMassIndex() {
        // 70 / (1.75 × 1.75) = 22.857 shows as 22.8, so the index is cut to one decimal, not
        // rounded.
        results("70", "175");
        keys("RR");
        assertThat(screen(), containsString("|Results 3/3|Your BodyMassIndex|22.8|To input|Next|You have OK|weight =)|All is very good!|"));
    }

    /**
     * Jumps straight to the sex screen with empty texts, enters both values, and RRR steps past
     * results 1 and 2 to results 3/3.
     */
    String indexScreen(String weight, String height) {
        MeterCanvas.state = 2;
        MeterCanvas.weightText = "";
        MeterCanvas.heightText = "";
        keys("R" + weight + "R" + height + "RRR");
        return screen();
    }

    @Test
    public void bodyMassIndexBands() {
        // Pairs pin band edges: 48/1.57² = 19.47 shows as 19.4 in the low band while 50/1.6² =
        // 19.53 is OK; 62/1.61² = 23.92 is still OK while 60/1.58² = 24.03 is in the next band.
        assertThat(indexScreen("30", "175"), containsString("|9.7|To input|Next|Dystrophy 3 lvl|very danger|Need to increase by 29 kg|"));
        assertThat(indexScreen("48", "157"), containsString("|19.4|To input|Next|Dystrophy 1 lvl|almost normal|Need to increase by 0 kg|"));
        assertThat(indexScreen("50", "160"), containsString("|19.5|To input|Next|You have OK|"));
        assertThat(indexScreen("62", "161"), containsString("|23.9|To input|Next|You have OK|"));
        assertThat(indexScreen("60", "158"), containsString("|24.0|To input|Next|Lightly fat|body you have|Need to decrease by 1 kg|"));
        assertThat(indexScreen("150", "175"), containsString("|48.9|To input|Next|Fatness 4 lvl|Very danger!|Need to decrease by 77 kg|"));
    }

    @Test
    public void resultNavigation() {
        results("70", "175");
        // R cycles the results through states 5, 6 and 7 and back to 5; L goes to the sex screen,
        // and the typed weight 70 is still shown on the weight screen.
        keys("R");
        assertEquals(6, MeterCanvas.state);
        keys("R");
        assertEquals(7, MeterCanvas.state);
        keys("R");
        assertEquals(5, MeterCanvas.state);
        keys("L");
        assertEquals(2, MeterCanvas.state);
        keys("R");
        assertThat(screen(), containsString("|70|"));
        keys("RR");
        assertEquals(5, MeterCanvas.state);
    }

    @Test
    public void progressPercentTakesZeroMaximum() {
        Graphics g = new J2SEDisplayGraphics(new BufferedImage(176, 220, BufferedImage.TYPE_INT_RGB).createGraphics(), null);
        // Passes as long as drawing with a zero value and a zero maximum returns without throwing.
        WidgetPainter.drawProgressPercent(g, 10, 10, 110, 26, 0, 0, 0);
    }

    @Test
    public void detectDevicePicksSoftKeys() {
        // Switches the canvas to its other soft-key setup and clears the property. Without the
        // property, detection leaves the left soft key at -1, and while detectionDone stays true a
        // second call changes nothing. After the flag is cleared, the property gives -6 and -7.
        try {
            MeterCanvas.configureSiemens();
            System.clearProperty("com.sonyericsson.imei");
            MeterCanvas.detectionDone = false;
            MeterCanvas.detectDevice();
            assertEquals(-1, MeterCanvas.KEY_LEFT_SOFT);
            System.setProperty("com.sonyericsson.imei", "000000000000000");
            MeterCanvas.detectDevice();
            assertEquals("runs once", -1, MeterCanvas.KEY_LEFT_SOFT);
            MeterCanvas.detectionDone = false;
            MeterCanvas.detectDevice();
            assertEquals(LEFT_SOFT, MeterCanvas.KEY_LEFT_SOFT);
            assertEquals(RIGHT_SOFT, MeterCanvas.KEY_RIGHT_SOFT);
        } finally {
            // Restores the property and the -6/-7 setup, even when an assertion failed, so later
            // tests start as before.
            System.setProperty("com.sonyericsson.imei", "000000000000000");
            MeterCanvas.configureSonyEricsson();
        }
    }
}
