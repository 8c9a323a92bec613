/*
 * Checks Localization.getString, which gives a tag's text in the language at languageIndex, and
 * WidgetPainter.decodeChar, which maps a byte value to a character by a code-page number.
 */
package zenlador;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class TextTest {

    @After
    public void english() {
        // languageIndex is static and shared with MeterCanvasTest, so each test leaves it at 1,
        // the English index.
        Localization.languageIndex = 1;
    }

    @Test
    public void getStringGivesTagInChosenLanguage() {
        Localization.languageIndex = 0;
        assertEquals("\u0412\u044b\u0445\u043e\u0434", Localization.getString(2));
        Localization.languageIndex = 1;
        assertEquals("Exit", Localization.getString(2));
    }

    @Test
    public void getStringGivesEmptyForBadTag() {
        // A tag with no text gives an empty string rather than failing.
        assertEquals("", Localization.getString(41));
    }

    @Test
    public void decodeCharUsesCodePage() {
        // The same byte 192 gives different characters under code pages 1 and 2.
        assertEquals("\u0410", WidgetPainter.decodeChar(192, 1));
        assertEquals("\u044e", WidgetPainter.decodeChar(192, 2));
    }

    @Test
    public void decodeCharGivesEmptyForOtherCodePage() {
        // Code page 3 gives an empty string.
        assertEquals("", WidgetPainter.decodeChar(65, 3));
    }
}
