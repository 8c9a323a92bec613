/*
 * Paints widgets on an MIDP Graphics: panels, title bars, outlined and shadowed text, progress
 * bars, sliders, soft key bars, bullets, checkboxes and scrolling lists. It also reads text lines
 * over HTTP. Every method is static, and several reset the clip to the whole canvas, so
 * screenWidth and screenHeight must hold the canvas size before any drawing call. A list keeps its
 * scroll state in a Record or ScreenResources: initRecord or initScreen fills it, the key handlers
 * step it and drawRecord or drawFrames renders from it. Network text goes through openConnection,
 * then openResponse, then repeated readLine or readChar calls, then closeReader. Failures are
 * recorded in the reader's closed flag and errorMessage rather than thrown, and scratch values
 * such as wholePart, line and currentChar are static fields that several methods overwrite.
 */
package zenlador;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WidgetPainter
{
    static int codeMinus26 = -26;
    static int codeMinus59 = -59;
    static int codeMinus60 = -60;
    static int codeMinus61 = -61;
    static int codeMinus62 = -62;
    static int codeMinus12 = -12;
    static int codeMinus11 = -11;
    static int savedCode;
    
    static String savedText;
    
    static String line;
    static String contentType;
    
    /**
     * Scratch results shared by several methods. drawProgressPercent leaves the whole and tenths
     * digits of its percentage here, and both slider bodies reuse wholePart for the knob length,
     * so the value read after a call is whatever the last of these methods wrote.
     */
    static int wholePart;
    static int fractionPart;
    /**
     * Canvas size used for full-width panels, clip resets and soft key placement. Nothing in this
     * class assigns it, so it must be set before the first drawing call.
     */
    static int screenWidth;

    static int screenHeight;
    /**
     * Last byte read by readLine: -1 after it reaches the end of the stream and 10 after a
     * newline. A caller can use it to tell a final unterminated line from a line ended by a
     * newline.
     */
    static int currentChar;
    /**
     * Last byte read by readChar. It is -1 at the end of the stream and 10 at a newline, and
     * readChar returns an empty string in both cases.
     */
    static int peekChar;
    /**
     * Prefix of decodeChar's lookup string. Its length decides which byte value lands on the first
     * character of asciiTable, and every byte value below that length maps to a space.
     */
    static String padding = "                                ";
    static String asciiTable = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~ ";
    /**
     * Lookup tables for code pages 1 and 2, appended after padding and asciiTable by decodeChar.
     * Position in the joined string is the byte value, so inserting or removing one character
     * shifts the mapping of every later byte.
     */
    static String charTableA = "\u0402\u0403\u201a\u0453\u201e\u2026\u2020\u2021\u20ac\u2030\u0409\u2039\u040a\u040c\u040b\u040f\u0452\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u0098\u2122\u0459\u203a\u045a\u045c\u045b\u045f\u00a0\u040e\u045e\u0408\u00a4\u0490\u00a6\u00a7\u0401\u00a9\u0404\u00ab\u00ac\u00ad\u00ae\u0407\u00b0\u00b1\u0406\u0456\u0491\u2561\u00b6\u00b7\u0451\u2116\u0454\u00bb\u0458\u0405\u0455\u0457\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f";
    static String charTableB = "\u0402\u0403\u201a\u0453\u201e\u2026\u2020\u2021\u20ac\u2030\u0409\u2039\u040a\u040c\u040b\u040f\u0452\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u0098\u2122\u0459\u203a\u045a\u045c\u045b\u045f\u00a0\u040e\u045e\u0451\u00a4\u0490\u00a6\u00a7-\u00a9\u0404\u00ab\u00ac\u00ad\u00ae\u0407\u00b0\u00b1\u0406\u0401\u0491\u2561\u00b6\u00b7-\u2116\u0454\u00bb\u0458\u0405\u0455\u0457\u044e\u0430\u0431\u0446\u0434\u0435\u0444\u0433\u0445\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u044f\u0440\u0441\u0442\u0443\u0436\u0432\u044c\u044b\u0437\u0448\u044d\u0449\u0447\u044a\u042e\u0410\u0411\u0426\u0414\u0415\u0424\u0413\u0425\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u042f\u0420\u0421\u0422\u0423\u0416\u0412\u042c\u042b\u0417\u0428\u042d\u0429\u0427\u042a";
    /**
     * Holds the reader most recently created by openConnection; the reading methods work on the
     * reader passed to them, not on this field.
     */
    static HttpReader reader;

    /**
     * Row height from the last drawHeader call, the larger of the image height and the line
     * height; zero until drawHeader runs.
     */
    static int lastHeight = 0;

    /**
     * Row unit for all layout here, taken from the small bold monospace font. Changing this font
     * moves every row offset but not the fonts the drawing methods select.
     */
    static int getLineHeight()
    {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        return font.getHeight();
    }
    
    /**
     * Pixel width of text in the small bold monospace font; drawSoftKeysBoxed sizes each key box
     * from it.
     */
    static int textWidth(String text)
    {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        return font.stringWidth(text);
    }

    /**
     * Default light gray face, flat fill, no gradient.
     */
    static void drawPanel(Graphics g, int x0, int y0, int x1, int y1, boolean pushed) 
    {
        drawPanel(g, x0, y0, x1, y1, pushed, 196, 196, 196, false);
    };
    
    /**
     * Fill order matters because each later fill covers the earlier one. When pushed is true, the
     * lower-right shadow goes first, then the darker outline, then the face shifted by (1,2). That
     * gives the pressed look that drawButtonLabel relies on.
     */
    static void drawPanel(Graphics g, int x0, int y0, int x1, int y1, boolean pushed, int cr, int cg, int cb, boolean gradient) 
    {
        if (pushed) 
        {
            g.setColor(scaleColor(cr, 120), scaleColor(cg, 120), scaleColor(cb, 120));
            // Shadow is the 120 percent tint offset by (3,4); with the default 196 face scaleColor
            // gives 235, so the rim is lighter than the face.
            g.fillRoundRect(x0+3, y0+4, x1-x0-2, y1-y0-1 - 2, 10, 10);
            g.setColor(scaleColor(cr, 50), scaleColor(cg, 50), scaleColor(cb, 50));
            g.fillRoundRect(x0, y0, x1-x0-1 - 2, y1-y0-1 - 2, 10, 10);
            g.setColor(cr, cg, cb);
            g.fillRoundRect(x0+1, y0+2, x1-x0-2, y1-y0-1 - 2, 10, 10);
        }
        
        if (!pushed)
        {
            // Raised look: the 120 percent tint at the top-left, then the 50 percent shade shifted
            // down-right by (2,4), then the face at (1,2). This leaves a light edge above and a
            // dark edge below.
            g.setColor(scaleColor(cr, 120), scaleColor(cg, 120), scaleColor(cb, 120));
            g.fillRoundRect(x0, y0, x1-x0-2, y1-y0-1 - 2, 10, 10);
            g.setColor(scaleColor(cr, 50), scaleColor(cg, 50), scaleColor(cb, 50));
            g.fillRoundRect(x0+2, y0+4, x1-x0-2, y1-y0-3, 10, 10);
            
            if (gradient)
            {
                // Gradient fill from darker to brighter shades
                for(int i=100;i>60;i--)
                {
                    // Forty fills run from i=100 down to 61, each shorter and brighter, with
                    // height h*(i-40)/60 where h=y1-y0-3. For h=30 the first fill, at 60 percent,
                    // covers all 30 rows and the last, at 99 percent, covers the top 10, so the
                    // top of the face ends brightest.
                    g.setColor(scaleColor(cr, 60+(100-i)), scaleColor(cg, 60+(100-i)), scaleColor(cb, 60+(100-i)));
                    g.fillRoundRect(x0+1, y0+2, x1-x0-2, ((y1-y0-3)*20+(y1-y0-3)*(i-60))/60, 10, 10);
                } 
            }
            else
            {
                    g.setColor(cr, cg, cb);
                    g.fillRoundRect(x0+1, y0+2, x1-x0-2, y1-y0-3, 10, 10);
            }
            
        };
    };    
    
    /**
     * Single point where plain strings reach drawString; the caller's current font, color and clip
     * apply.
     */
    static void drawText(Graphics g, String text, int x, int y, int a)
    {
        g.drawString(text, x, y, a);
    };
    
    static void drawTitle(Graphics g, String text) 
    {
        int x0 = 0;
        int y0 = 0;
        int x1 = screenWidth; 
        int y1 = screenHeight; 

        // Whole-screen raised panel as the background, with the blue title bar on top.
        drawPanel(g, x0, y0, x1, y1, false);  
        g.setColor(0, 0, 196);
        g.fillRoundRect(x0+3, y0+3, x1-x0-5, getLineHeight(), 10, 10);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(96, 96, 96);
        // clipRect intersects with the current clip and narrows drawing to the bar. The text is
        // drawn twice, gray one pixel right and down then white, giving a drop shadow. setClip
        // afterwards restores the full screen and discards any clip the caller had set.
        g.clipRect(x0, y0+4, screenWidth-x0-4, getLineHeight()+1);
        drawText(g, text, x0 + (x1-x0) / 2+1, y0+5, Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        drawText(g, text, x0 + (x1-x0) / 2, y0+4, Graphics.TOP | Graphics.HCENTER);
        g.setClip(0, 0, screenWidth, screenHeight);
    };

    /**
     * Same title bar as drawTitle but with square corners and no panel underneath, so the existing
     * screen content stays visible around it.
     */
    static void drawTitleFlat(Graphics g, String text)
    {
        int x0 = 0;
        int y0 = 0;
        int x1 = screenWidth; 
        
        g.setColor(0, 0, 196);
        g.fillRect(x0+3, y0+3, x1-x0-5, getLineHeight());
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(96, 96, 96);
        g.clipRect(x0, y0+4, screenWidth-x0-4, getLineHeight()+1);
        drawText(g, text, x0 + (x1-x0) / 2+1, y0+5, Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        drawText(g, text, x0 + (x1-x0) / 2, y0+4, Graphics.TOP | Graphics.HCENTER);
        g.setClip(0, 0, screenWidth, screenHeight);
    }    

    /**
     * Applies a percentage to a 0..255 channel and clamps the result to that range.
     * scaleColor(196,120) is 235, scaleColor(255,120) is 306 clamped to 255, and integer division
     * makes scaleColor(255,50) 127.
     */
    static int scaleColor(int color, int percent)
    {
        int scaledColor = 0;
        scaledColor = (color*percent)/100;
        if (scaledColor < 0) 
        {
            scaledColor = 0;
        }
        if (scaledColor > 255) 
        {
            scaledColor = 255;
        }
        return scaledColor;
    };
  
    static void drawHeader(Graphics g, String text, Image image, boolean selected)
    {
        int x0 = 0;
        int y0 = 0;
        int x1 = screenWidth; 
        int y1 = screenHeight;
        int itemHeight = 0;
        
        // The row is as tall as the taller of the image and a text line; the result is kept in
        // lastHeight for callers laying out below the header.
        itemHeight = image.getHeight();
        if (getLineHeight() > itemHeight) 
        {
            itemHeight = getLineHeight(); 
        }
        
        lastHeight = itemHeight;
        int imageWidth;
        
        imageWidth = image.getWidth();
        
        int cr = 255, cg = 200, cb = 64;
        // A selected header first covers the whole screen with the default panel; an unselected
        // one draws only its bar.
        if (selected) 
        {
            drawPanel(g, x0, y0, x1, y1, false);
        }
        drawPanel(g, x0+3, y0+3, x1-x0-5, itemHeight + 2, false, cr, cg, cb, true);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Text starts one pixel right of the image and is centered on the row. drawOutlinedText
        // selects its own plain small font before drawing.
        drawOutlinedText(g, text, x0+ 4 + imageWidth + 1, y0+ (itemHeight) / 2 - getLineHeight()/2, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 96, 96, 96);
        g.setClip(0, 0, screenWidth, screenHeight);
        // The image is drawn last, after the clip reset, so the outlined text cannot cover it; it
        // is centered on the row plus three pixels.
        g.drawImage(image, x0 + 4, y0 + (itemHeight) / 2 + 3, Graphics.VCENTER | Graphics.LEFT);
    }

    /**
     * Flat blue bar whose text starts 14 pixels in, leaving room for a small image drawn at x0+4
     * after the clip is reset.
     */
    static void drawImageHeader(Graphics g, String text, Image image)
    {
        int x0 = 0;
        int y0 = 0;
        int x1 = screenWidth; 

        g.setColor(0, 0, 196);
        g.fillRect(x0+3, y0+3, x1-x0-5, getLineHeight());
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.clipRect(x0, y0+3, screenWidth-x0-6, getLineHeight()+1);
        g.setColor(96, 96, 96);
        drawText(g, text, x0 + 15, y0+5, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        drawText(g, text, x0 + 14, y0+4, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(image, x0 + 4, y0 + (getLineHeight())/2 + 3, Graphics.VCENTER | Graphics.LEFT);
    }

    /**
     * Title bar inside a given rectangle. The clip width is still measured from screenWidth rather
     * than from x1.
     */
    static void drawTitleAt(Graphics g, String text, int x0, int y0, int x1, int y1) 
    {
        drawPanel(g, x0, y0, x1, y1, false);  
        g.setColor(0, 0, 196);
        g.fillRect(x0+3, y0+3, x1-x0-5, getLineHeight());
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.clipRect(x0, y0+3, screenWidth-x0-6, getLineHeight()+1);
        g.setColor(96, 96, 96);
        drawText(g, text, x0 + (x1-x0) / 2+1, y0+5, Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        drawText(g, text, x0 + (x1-x0) / 2, y0+4, Graphics.TOP | Graphics.HCENTER);
        g.setClip(0, 0, screenWidth, screenHeight);
    };

    /**
     * No clip is applied here, so text longer than the bar is not cut off at its edge.
     */
    static void drawTitleWithImage(Graphics g, String text, int x0, int y0, int x1, int y1, Image image)
    {
        drawPanel(g, x0, y0, x1, y1, false);  
        g.setColor(0, 0, 196);
        g.fillRect(x0+3, y0+3, x1-x0-5, getLineHeight());
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(96, 96, 96);
        drawText(g, text, x0 + 15, y0+5, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        drawText(g, text, x0 + 14, y0+4, Graphics.TOP | Graphics.LEFT);
        g.drawImage(image, x0+ 4, y0+ (getLineHeight()) / 2 + 3, Graphics.VCENTER | Graphics.LEFT);
    };
    
    /**
     * A pushed button shifts its label one pixel right and down, following the face offset
     * drawPanel uses for a pressed panel. The text top sits 5 pixels above the vertical center:
     * y0=10, y1=30 gives y=15.
     */
    static void drawButtonLabel(Graphics g, String text, int x0, int y0, int x1, int y1, boolean pushed, boolean focused)
    {
        int offset = 0;
        
        if (pushed)
        {
            offset = 1;
        }
        
        drawPanel(g, x0, y0, x1, y1, pushed);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        drawText(g, text, x0+(x1-x0)/2+offset, y0-5+(y1-y0)/2+offset,  Graphics.TOP | Graphics.HCENTER);
        
        if (focused)
        {
            
            // Focus is a dotted rectangle inset 3 pixels; the stroke is set back to solid so later
            // drawing is not dotted.
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(x0+3, y0+3, (x1-x0)-6, (y1-y0)-6);
            g.setStrokeStyle(Graphics.SOLID);
        }
    };
    
    static void drawLabel(Graphics g, String text, int x, int y, int a)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        drawText(g, text, x, y, a);
    };
    
    /**
     * Places character i at x+i*space, a fixed pitch, rather than using the font's own advance.
     * With shadowed set, a gray copy one pixel right and down is drawn under each character.
     */
    static void drawSpacedText(Graphics g, String text, int x, int y, int a, int space, boolean useBold, boolean shadowed)
    {
        if (useBold)
        {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        }
        else
        {
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        }
        
        for (int i=0; i<text.length(); i++)
        {
            if (shadowed)
            {
                g.setColor(180, 180, 180);
                g.drawChar(text.charAt(i), x+i*space+1, y+1, a);
            }

            g.setColor(0, 0, 0);
            g.drawChar(text.charAt(i), x+i*space, y, a);
        }
    }

    /**
     * This and the next three methods each select one font and then call drawShadowText, which
     * draws in whatever font is current.
     */
    static void drawPlainShadowText(Graphics g, String text, int x, int y, int a, int r, int c, int b, boolean shadowed)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawShadowText(g, text, x, y, a, r, c, b, shadowed);
    }
    
    static void drawBoldShadowText(Graphics g, String text, int x, int y, int a, int r, int c, int b, boolean shadowed)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        drawShadowText(g, text, x, y, a, r, c, b, shadowed);
    }
    
    static void drawLargeShadowText(Graphics g, String text, int x, int y, int a, int r, int c, int b, boolean shadowed)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        drawShadowText(g, text, x, y, a, r, c, b, shadowed);
    }
    
    static void drawLargeBoldShadowText(Graphics g, String text, int x, int y, int a, int r, int c, int b, boolean shadowed)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        drawShadowText(g, text, x, y, a, r, c, b, shadowed);
    }

    /**
     * The optional gray shadow at (+1,+1) is drawn first so the colored text lands on top of it.
     */
    static void drawShadowText(Graphics g, String text, int x, int y, int a, int r, int c, int b, boolean shadowed)
    {
        if (shadowed)
        {
            g.setColor(180, 180, 180);
            drawText(g, text, x+1, y+1, a);
        }
        g.setColor(r, c, b);
        drawText(g, text, x, y, a);    
    }

    static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int r, int c, int b, int r2, int c2, int b2)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawOutlinedTextNoFont(g, text, x, y, anchor, r, c, b, r2, c2, b2);
    }
    
    /**
     * Overload of the five-argument drawText that draws outlined text in bold small; the argument
     * count alone picks between the two.
     */
    static void drawText(Graphics g, String text, int x, int y, int anchor, int r, int c, int b, int r2, int c2, int b2)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        drawOutlinedTextNoFont(g, text, x, y, anchor, r, c, b, r2, c2, b2);
    }
    
    /**
     * Large-font variants go through paintOutline, which makes the same five passes by calling
     * drawString directly.
     */
    static void drawTextLarge(Graphics g, String text, int x, int y, int anchor, int r, int c, int b, int r2, int c2, int b2)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        paintOutline(g, text, x, y, anchor, r, c, b, r2, c2, b2);
    }

    static void drawValueText(Graphics g, String text, int x, int y, int anchor, int r, int c, int b, int r2, int c2, int b2)
    {
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        paintOutline(g, text, x, y, anchor, r, c, b, r2, c2, b2);
    }

    /**
     * The text is stamped in the second color one pixel left, right, up and down, then drawn in
     * the first color at the center. This order leaves the first color ringed by the second.
     */
    static void drawOutlinedTextNoFont(Graphics g, String text, int x, int y, int anchor, int r, int c, int b, int r2, int c2, int b2)
    {
        g.setColor(r2, c2, b2);
        drawText(g, text, x+1, y, anchor);
        drawText(g, text, x-1, y, anchor);
        drawText(g, text, x, y-1, anchor);
        drawText(g, text, x, y+1, anchor);
        g.setColor(r, c, b);
        drawText(g, text, x, y, anchor);
    }

    static void paintOutline( Graphics g, String s, int x, int y, int anchor, int r, int c, int b, int r2, int c2, int b2 ) { 
        g.setColor(r2, c2, b2); 
        g.drawString(s, x + 1, y, anchor); 
        g.drawString(s, x - 1, y, anchor); 
        g.drawString(s, x, y - 1, anchor); 
        g.drawString(s, x, y + 1, anchor); 
        g.setColor(r, c, b); 
        g.drawString(s, x, y, anchor); 
    }

    static void drawTooltip(Graphics g, String text, int x, int y, boolean selected)
    {
        if (!selected)
        {
            g.setColor(255, 255, 255);
            // Box size is estimated at 6 pixels per character rather than measured from the font,
            // and centered on x, 25 pixels below y. A 4-letter text at x=50 gives a box from 37 to
            // 63.
            g.fillRect(x-text.length()*3-1, y+25, 3+text.length()*6, 12);
            drawLabel(g, text, x, y+27, Graphics.TOP | Graphics.HCENTER);
        }
        else
        {
            g.setColor(0, 0, 128);
            // Selected style: a navy box, white text and a dotted border whose drawRect size minus
            // one covers exactly the filled area.
            g.fillRect(x-text.length()*3-1, y+25, 3+text.length()*6, 12);
            drawPlainShadowText(g, text, x, y+27, Graphics.TOP | Graphics.HCENTER, 255, 255, 255, false);
            g.setColor(196, 196, 196);
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawRect(x-text.length()*3-1, y+25, 3+text.length()*6-1, 12-1);
            g.setStrokeStyle(Graphics.SOLID);            
        }
    }
    
    static void drawIconTooltip(Graphics g, Image image, String text, int x, int y, boolean showTooltip)
    {
        // showTooltip is passed as drawTooltip's selected flag, so false still draws a plain white
        // tooltip rather than none.
        g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER); 
        drawTooltip(g, text, x, y, showTooltip);
    }

    static void drawProgressPercent(Graphics g, int x0, int y0, int x1, int y1, int max, int value, int thn)
    {
        g.setColor(196, 196, 196);
        g.fillRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(64, 64, 64);
        g.drawRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(0, 0, 255);
        if (max!=0)    
        {
            // Fill width is the inner width scaled by value/max; with max zero the bar stays
            // empty.
            g.fillRoundRect(x0+2, y0+2, ((x1-x0)-4)*value/max, (y1-y0)-4, 8, 8);
        }
        g.setColor(60, 60, 60);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // max is raised from zero to 1 only for the label, after the fill decision above.
        if (max==0) {max=1;}
        // One decimal place using integer math. For value=1 and max=3, wholePart is 33 and
        // fractionPart is 333-330=3, shown as 33.3%. For value=1 and max=200, the result is 0.5%.
        wholePart = ((value)*100)/max;
        fractionPart = ((value*1000)/max) - wholePart*10;
        drawText(g, Integer.toString(wholePart) + "." + Integer.toString(fractionPart) + "%", x0 + (x1-x0) / 2, y0+3, Graphics.TOP | Graphics.HCENTER);
    }

    static void drawProgressRatio(Graphics g, int x0, int y0, int x1, int y1, int max, int value)
    {
        g.setColor(196, 196, 196);
        g.fillRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(64, 64, 64);
        g.drawRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(0, 0, 255);

        // Here max is raised from zero to 1 before the fill, so the fill is computed against 1;
        // the label is a whole-number percentage.
        if (max==0) {max=1;}
        g.fillRoundRect(x0+2, y0+2, ((x1-x0)-4)*value/max, (y1-y0)-3, 8, 8);
        g.setColor(60, 60, 60);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        drawText(g, Integer.toString((value*100)/max) + "%", x0 + (x1-x0) / 2, y0+3, Graphics.TOP | Graphics.HCENTER);
    };

    static void drawProgressDelta(Graphics g, int x0, int y0, int x1, int y1, int max, int value)
    {
        g.setColor(196, 196, 196);
        g.fillRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(64, 64, 64);
        g.drawRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(0, 0, 255);

        if (max==0) {max=1;}
        g.fillRoundRect(x0+2, y0+2, ((x1-x0)-4)*value/max, (y1-y0)-3, 8, 8);
        g.setColor(60, 60, 60);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The label is the signed distance from the midpoint. With max=100, value 30 shows -20,
        // value 70 shows +20 and value 50 shows 0; the plus sign is added only above zero.
        String valueString = Integer.toString(value-max/2);
        if (value-max/2>0) valueString = "+" + valueString;
        drawText(g, valueString, x0 + (x1-x0) / 2, y0 + (y1-y0) / 2 - getLineHeight()/2, Graphics.TOP | Graphics.HCENTER);
    };

    static void drawProgressValue(Graphics g, int x0, int y0, int x1, int y1, int max, int value)
    {
        g.setColor(196, 196, 196);
        g.fillRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(64, 64, 64);
        g.drawRoundRect(x0, y0, (x1-x0), (y1-y0), 10, 10);
        g.setColor(0, 0, 255);

        if (max==0) {max=1;}
        g.fillRoundRect(x0+2, y0+2, ((x1-x0)-4)*value/max, (y1-y0)-3, 8, 8);
        g.setColor(60, 60, 60);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Shows the raw value, vertically centered in the bar using the line height.
        drawText(g, Integer.toString(value), x0 + (x1-x0) / 2, y0 + (y1-y0) / 2 - getLineHeight()/2, Graphics.TOP | Graphics.HCENTER);
    };

    static void drawSliderHorizontal(Graphics g, int x0, int y0, int x1, int y1, int max, int value)
    {
        // Knob length equals the track height, so a horizontal knob is square.
        drawSliderBody(g, x0, y0, x1, y1, max, value, y1-y0);
    } 
    
    static void drawSliderVertical(Graphics g, int x0, int y0, int x1, int y1, int max, int value)
    {
        // Knob length equals the track width, so a vertical knob is square.
        drawSliderBodyVertical(g, x0, y0, x1, y1, max, value, x1-x0);
    }     
    
    static void drawSliderWidthRatio(Graphics g, int x0, int y0, int x1, int y1, int max, int value, int nom, int denom)
    {
        // Knob length is nom/denom of the track width; a 100-pixel track with 1/4 gives a 25-pixel
        // knob.
        drawSliderBody(g, x0, y0, x1, y1, max, value, (x1-x0)*nom/denom);
    }

    static void drawSliderHeightRatio(Graphics g, int x0, int y0, int x1, int y1, int max, int value, int nom, int denom)
    {
        drawSliderBodyVertical(g, x0, y0, x1, y1, max, value, (y1-y0)*nom/denom);
    }         
    
    /**
     * The knob travels over the track length minus its own length. With x0=0, x1=100, size=20,
     * max=10 and value=5 it spans 40 to 60, and value=max puts its right edge at x1. With max zero
     * only the track is drawn.
     */
    static void drawSliderBody(Graphics g, int x0, int y0, int x1, int y1, int max, int value, int size)
    {
        g.setColor(128, 128, 128);
        g.fillRect(x0, y0, (x1-x0)+1, (y1-y0)+1);
        g.setColor(160, 160, 160);
        g.drawRect(x0, y0, (x1-x0), (y1-y0));
        
        // wholePart is reused as scratch for the knob length and keeps it after the call.
        wholePart = size;
        if (max!=0)
        {
            drawButtonLabel(g, "", x0 + (x1-x0-wholePart)*value/max, y0, x0+wholePart+(x1-x0-wholePart)*value/max, y1, false, false);
        }
    }  
    
    static void drawSliderBodyVertical(Graphics g, int x0, int y0, int x1, int y1, int max, int value, int size)
    {
        // The whole vertical slider, track and knob, is drawn one pixel left of the given columns.
        x0=x0-1;
        x1=x1-1;
        
        g.setColor(128, 128, 128);
        g.fillRect(x0, y0, (x1-x0)+1, (y1-y0)+1);
        g.setColor(160, 160, 160);
        g.drawRect(x0, y0, (x1-x0), (y1-y0));

        wholePart = size;
        
        if (max!=0)
        {
            drawButtonLabel(g, "", x0, y0 + (y1-y0-wholePart)*value/max, x1, y0+wholePart+(y1-y0-wholePart)*value/max, false, false);
        }
    }
    
    /**
     * Bottom bar one text line tall with a separator line above it. A pushed key is drawn black
     * and one pixel higher, an idle key gray on the bottom edge, so pressing shows as a small
     * upward move.
     */
    static void drawSoftKeys(Graphics g, String leftKeyText, boolean leftKeyPushed, String rightKeyText, boolean rightKeyPushed)
    {
        int itemHeight = getLineHeight();

        g.setColor(128, 160, 128);
        g.drawLine(2, screenHeight-itemHeight-1, screenWidth-1-2, screenHeight-itemHeight-1);
        
        g.setColor(196, 255, 196);
        g.fillRect(2, screenHeight-itemHeight, screenWidth-2-2, itemHeight+1);
        
        if (leftKeyPushed)
        {
            drawPlainShadowText(g, leftKeyText, 4, screenHeight-1, Graphics.BOTTOM | Graphics.LEFT, 0, 0, 0, false);
        }
        else
        {
            drawPlainShadowText(g, leftKeyText, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT, 160, 160, 160, false);
        }

        if (rightKeyPushed)
        {
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight-1, Graphics.BOTTOM | Graphics.RIGHT, 0, 0, 0, false);
        }
        else
        {
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT, 160, 160, 160, false);
        }    
    } 
    
    /**
     * Each key gets its own gradient panel, as wide as its label plus 7 pixels: green when pushed,
     * light gray when idle. The text stays one pixel above the bottom in both states.
     */
    static void drawSoftKeysBoxed(Graphics g, String leftKeyText, boolean leftKeyPushed, String rightKeyText, boolean rightKeyPushed)
    {
        int itemHeight = getLineHeight();
        
        if (leftKeyPushed)
        {
            drawPanel(g, 0, screenHeight-itemHeight-3, textWidth(leftKeyText)+7, screenHeight, false, 196, 255, 196, true);
            drawPlainShadowText(g, leftKeyText, 4, screenHeight-1, Graphics.BOTTOM | Graphics.LEFT, 0, 0, 0, false);
        }
        else
        {
            drawPanel(g, 0, screenHeight-itemHeight-3, textWidth(leftKeyText)+7, screenHeight, false, 226, 226, 226, true);
            drawPlainShadowText(g, leftKeyText, 4, screenHeight-1, Graphics.BOTTOM | Graphics.LEFT, 160, 160, 160, false);
        }

        if (rightKeyPushed)
        {
            drawPanel(g, screenWidth-textWidth(rightKeyText)-7, screenHeight-itemHeight-3, screenWidth, screenHeight, false, 196, 255, 196, true);
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight-1, Graphics.BOTTOM | Graphics.RIGHT, 0, 0, 0, false);
        }
        else
        {
            drawPanel(g, screenWidth-textWidth(rightKeyText)-7, screenHeight-itemHeight-3, screenWidth, screenHeight, false, 226, 226, 226, true);
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight-1, Graphics.BOTTOM | Graphics.RIGHT, 160, 160, 160, false);
        }    
    }     
    
    /**
     * Labels only, with a gray drop shadow and no bar, so whatever is already on screen shows
     * behind them.
     */
    static void drawSoftKeysShadow(Graphics g, String leftKeyText, boolean leftKeyPushed, String rightKeyText, boolean rightKeyPushed)
    {
        if (leftKeyPushed)
        {
            drawPlainShadowText(g, leftKeyText, 4, screenHeight-1, Graphics.BOTTOM | Graphics.LEFT, 0, 0, 0, true);
        }
        else
        {
            drawPlainShadowText(g, leftKeyText, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT, 160, 160, 160, true);
        }

        if (rightKeyPushed)
        {
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight-1, Graphics.BOTTOM | Graphics.RIGHT, 0, 0, 0, true);
        }
        else
        {
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT, 160, 160, 160, true);
        }    
    } 

    /**
     * Same bar as drawSoftKeys, with a third label centered at half the screen width.
     */
    static void drawSoftKeysThree(Graphics g, String leftKeyText, boolean leftKeyPushed, String middleKeyText, boolean middleKeyPushed, String rightKeyText, boolean rightKeyPushed)
    {
        int itemHeight = getLineHeight();

        g.setColor(128, 160, 128);
        g.drawLine(2, screenHeight-itemHeight-1, screenWidth-1-2, screenHeight-itemHeight-1);
        
        g.setColor(196, 255, 196);
        g.fillRect(2, screenHeight-itemHeight, screenWidth-2-2, itemHeight+1);
        
        if (leftKeyPushed)
        {
            drawPlainShadowText(g, leftKeyText, 4, screenHeight-1, Graphics.BOTTOM | Graphics.LEFT, 0, 0, 0, false);
        }
        else
        {
            drawPlainShadowText(g, leftKeyText, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT, 160, 160, 160, false);
        }

        if (middleKeyPushed)
        {
            drawPlainShadowText(g, middleKeyText, screenWidth/2, screenHeight-1, Graphics.BOTTOM | Graphics.HCENTER, 0, 0, 0, false);
        }
        else
        {
            drawPlainShadowText(g, middleKeyText, screenWidth/2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER, 160, 160, 160, false);
        }          
        
        if (rightKeyPushed)
        {
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight-1, Graphics.BOTTOM | Graphics.RIGHT, 0, 0, 0, false);
        }
        else
        {
            drawPlainShadowText(g, rightKeyText, screenWidth-5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT, 160, 160, 160, false);
        }    
    }

    /**
     * Circle with an outline. When selected it adds a black dot inset by a quarter of size and a
     * white highlight inset by a third: size 10 gives a 5-pixel dot at +2 and a 2-pixel highlight
     * at +3.
     */
    static void drawBullet(Graphics g, int x, int y, boolean selected, int size)
    {
        g.setColor(96, 222, 255);
        g.fillArc(x, y, size, size, 0, 360);
        g.setColor(48, 111, 160);
        g.drawArc(x, y, size, size, 0, 360);

        if (selected)
        {
            g.setColor(0, 0, 0);
            g.fillArc(x + size/4, y + size/4, size/2, size/2, 0, 360);
            g.setColor(255, 255, 255);
            g.fillArc(x + size/3, y + size/3, size/4, size/4, 0, 360);
        }
    }
    
    static void drawBulletItem(Graphics g, String text, int x, int y, boolean selected)
    {
        // Diameter is two pixels under the line height so the bullet fits the text row.
        drawBullet(g, x, y, selected, getLineHeight()-2);
        drawPlainShadowText(g, text, x+getLineHeight()+1, y, Graphics.TOP | Graphics.LEFT, 0, 0, 0, true);
    }

    static void drawCheckbox(Graphics g, int x, int y, boolean selected)
    {
        // Fixed 11-pixel box drawn as a pressed panel with a 7-pixel white well inside.
        int size = 11;
        drawPanel(g, x, y, x+size, y+size, true);
        g.setColor(255, 255, 255);
        g.fillRect(x+2, y+2, size-4, size-4);

        if (selected)
        {
            // Check mark
            g.setColor(0, 0, 0);
            // Each segment of the tick is drawn as two parallel lines, making it two pixels thick.
            g.drawLine(x+3, y+6, x+4, y+7);
            g.drawLine(x+3, y+5, x+4, y+6);
            g.drawLine(x+4, y+7, x+7, y+4);
            g.drawLine(x+4, y+6, x+7, y+3);
        }
    }    

    static void drawCheckboxItem(Graphics g, String text, int x, int y, boolean selected)
    {
        drawCheckbox(g, x, y, selected);
        drawPlainShadowText(g, text, x+12, y+1, Graphics.TOP | Graphics.LEFT, 0, 0, 0, true);
    }

    /**
     * A Record shows a window of step rows starting at item startValue, with the highlight on row
     * endValue, so the selected index is their sum. Moving down advances the highlight until it
     * reaches the last row and then scrolls the window; past the last item it wraps to the top.
     * With count=5 and step=3, (0,2) goes to (1,2), then to (2,2), which is index 4, then to
     * (0,0).
     */
    static void stepForward(Record record)
    {
        if ((record.endValue+record.startValue) < (record.count-1))
        {
            if (record.endValue == record.step-1)
            {
                record.startValue++;
            }
            else
            {
                record.endValue++;
            }
        }
        else
        {
            record.startValue = 0;
            record.endValue = 0;
        }
    }
    
    /**
     * Moving up moves the highlight until it reaches row 0 and then scrolls the window up. From
     * index 0 it wraps to the last item, placed on the bottom row when the list fills the window:
     * count=5, step=3 gives start 2, row 2, while count=2 gives start 0, row 1.
     */
    static void stepBack(Record record)
    {
        if ((record.endValue+record.startValue) > 0)
        {
            if (record.endValue == 0)
            {
                record.startValue--;
            }
            else
            {
                record.endValue--;
            }
        }
        else
        {
            if(record.count > (record.step-1))
            {
                record.endValue = record.step-1;
                record.startValue = record.count-record.step;
            }
            else
            {
                record.endValue = record.count-1;
                record.startValue = 0;
            }
        }
    }
    
    /**
     * Index into items of the highlighted entry.
     */
    static int getSelectedIndex(Record record)
    {
        return (record.startValue + record.endValue);
    }

    /**
     * Only UP and DOWN are handled, compared against the Canvas game action constants, so a caller
     * passes getGameAction's result rather than a raw key code. A true return means the state
     * moved and a repaint is due.
     */
    static boolean handleRecordKey(Record record, int key)
    {
        boolean result = false;
        
        if (key == Canvas.UP)
        {
            stepBack(record);
            result = true;
        }
        
        if (key == Canvas.DOWN)
        {
            stepForward(record);
            result = true;
        }
                
        return result;
    }

    /**
     * Same window stepping as stepForward, applied to the frame list.
     */
    static void advanceFrame(ScreenResources screen)
    {
        if ((screen.endValue+screen.startValue) < (screen.count-1))
        {
            if (screen.endValue == screen.step-1)
            {
                screen.startValue++;    
            }
            else
            {
                screen.endValue++;
            }
        }
        else
        {
            screen.startValue = 0;
            screen.endValue = 0;
        }
    }
    
    /**
     * Same wrap-around as stepBack, applied to the frame list.
     */
    static void retreatFrame(ScreenResources screen)
    {
        if ((screen.endValue+screen.startValue) > 0)
        {
            if (screen.endValue == 0)
            {
                screen.startValue--;
            }
            else
            {
                screen.endValue--;
            }
        }
        else
        {
            if(screen.count > screen.step-1)
            {
                screen.endValue = screen.step-1;
                screen.startValue = screen.count-screen.step;
            }
            else
            {
                screen.endValue = screen.count-1;
                screen.startValue = 0;
            }
        }
    }

    static int getFrameIndex(ScreenResources screen)
    {
        return (screen.startValue + screen.endValue);
    }    

    /**
     * Copies items into a new array held by the record, so later changes to the caller's array
     * don't show in the list, and starts at the first item. step is the number of visible rows.
     */
    static void initRecord(Record r, String[] items, int step)
    {
        r.count=items.length;
        r.step=step;
        r.startValue=0;
        r.endValue=0;
        
        r.items=new String[items.length];
        for (int i=0; i< r.count; i++)
        {
            r.items[i] = items[i];
        }
    }

    /**
     * labels.length sets count, so frames must hold at least that many images. Both arrays are
     * copied and the view starts at the first entry.
     */
    static void initScreen(ScreenResources screen, String[] labels, Image[] frames, int showFrames)
    {
        screen.count = labels.length;
        screen.step = showFrames;
        screen.startValue = 0;
        screen.endValue = 0;
        
        screen.labels = new String[labels.length];
        for (int i=0; i< screen.count; i++)
        {
            screen.labels[i] = labels[i];
        }
        
        screen.images = new Image[labels.length];
        for (int i=0; i< screen.count; i++)
        {
            screen.images[i] = frames[i];
        }
    }

    static void drawRecord(Graphics g, Record r)
    {
        int itemHeight = getLineHeight();
        
        g.setColor(160, 160, 160);
        // The list area sits one line below the top, leaving room for a title, and is step rows
        // tall. The scrollbar uses count-1 as its max, so selecting the last item puts the knob at
        // the bottom.
        g.drawRect(3, 3+itemHeight, screenWidth-6-4, 1+(r.step)*itemHeight);
        drawSliderVertical(g, screenWidth-6, 3+itemHeight, screenWidth-2, 4+itemHeight+(r.step)*itemHeight, (r.count-1), r.startValue+r.endValue);
        
        g.setColor(255, 255, 255);
        g.fillRect(4, 4+itemHeight, screenWidth-7-4, (r.step)*itemHeight);

        if (r.count>0)
        {
            g.setColor(96, 222, 255);
            // The highlight bar and a gray copy of the selected text, one pixel right and down,
            // are drawn before the black pass below, so the gray shows as a shadow under the
            // selected item.
            g.fillRoundRect(5, 4+itemHeight+itemHeight*r.endValue, screenWidth-7-6, itemHeight, 5, 5);

            g.setColor(48, 111, 160);
            g.drawRoundRect(5, 4+itemHeight+itemHeight*r.endValue, screenWidth-7-7, itemHeight-1, 5, 5);
            // clipRect keeps the text inside the list area; setClip at the end restores the full
            // screen.
            g.clipRect(4, 4+itemHeight, screenWidth-7-6, (r.step)*itemHeight);
            drawPlainShadowText(g, r.items[r.startValue+r.endValue], 7, 6+itemHeight+itemHeight*r.endValue, Graphics.TOP | Graphics.LEFT, 180, 180, 180, false);
        } 
        
        for(int i=0; i<r.step; i++)
        {
            // Rows past the last item are left blank when the list is shorter than the window.
            if (r.startValue+i<r.count)
            {
                drawPlainShadowText(g, r.items[r.startValue+i], 6, 5+itemHeight+i*itemHeight, Graphics.TOP | Graphics.LEFT, 0, 0, 0, false);
            }
        }
        
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    static void drawFrames(Graphics g, ScreenResources screen)
    {
        int itemHeight = getLineHeight();
        
        // Rows grow to fit the first image plus two pixels; images[0] is read before count is
        // checked.
        if (itemHeight<screen.images[0].getHeight()+2)
        {
            itemHeight=screen.images[0].getHeight()+2;
        }

        g.setColor(160, 160, 160);
        g.drawRect(3, 3+itemHeight, screenWidth-6-4, 1+(screen.step)*itemHeight);
        drawSliderVertical(g, screenWidth-6, 3+itemHeight, screenWidth-2, 4+itemHeight+(screen.step)*itemHeight, (screen.count-1), screen.endValue+screen.startValue);
        
        g.setColor(255, 255, 255);
        g.fillRect(4, 4+itemHeight, screenWidth-7-4, (screen.step)*itemHeight);

        if (screen.count>0)
        {
            g.setColor(96, 222, 255);
            g.fillRoundRect(5, 4+itemHeight+itemHeight*screen.endValue, screenWidth-7-6, itemHeight, 5, 5);

            g.setColor(48, 111, 160);
            g.drawRoundRect(5, 4+itemHeight+itemHeight*screen.endValue, screenWidth-7-7, itemHeight-1, 5, 5);
            
            g.clipRect(4, 4+itemHeight, screenWidth-7-6, (screen.step)*itemHeight);
            // The selected label's shadow is drawn at x 24, one right of the row labels at 23,
            // which leave room for the icons drawn at x 6.
            drawPlainShadowText(g, screen.labels[screen.endValue+screen.startValue], 24, 7+itemHeight+itemHeight*screen.endValue, Graphics.TOP | Graphics.LEFT, 180, 180, 180, false);
        } 
        
        
        for(int i=0; i<screen.step; i++)
        {
            if (screen.startValue+i < screen.count)
            {
                // Each row's image and label are drawn in separate try blocks, so an exception on
                // one, such as from a null entry, still lets the rest of the row and list draw.
                try
                {
                    g.drawImage(screen.images[screen.startValue+i], 6, 4+itemHeight+i*itemHeight+itemHeight/2, Graphics.VCENTER | Graphics.LEFT);
                }
                catch (Exception e) {};
                
                try
                {
                    drawPlainShadowText(g, screen.labels[screen.startValue+i], 23, 6+i*itemHeight+itemHeight, Graphics.TOP | Graphics.LEFT, 0, 0, 0, false);
                }
                catch (Exception e) {};
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    static boolean handleFrameKey(ScreenResources screen, int key)
    {
        // Same UP and DOWN handling as handleRecordKey, stepping the frame list instead.
        boolean result = false;
        
        if (key == Canvas.UP)
        {
            retreatFrame(screen);
            result = true;
        }
        
        if (key == Canvas.DOWN)
        {
            advanceFrame(screen);
            result = true;
        }
                
        return result;
    }
    
    static HttpReader openConnection(String address)
    {
        // The new reader is also kept in the static field reader. On failure, closed is set and
        // errorMessage holds status text. A non-HTTP address fails the cast and is caught here
        // the same way.
        reader = new HttpReader();
        
        // Every field starts in a defined state, so openResponse and closeReader can test for null
        // and closed whether or not the open succeeded.
        reader.connection = null;
        reader.inputStream = null;
        reader.closed = false;
        reader.errorMessage = "";

        try
        {
            reader.connection = (HttpConnection) Connector.open(address);
        }
        catch (Exception ex)
        {
            reader.closed = true;
            reader.errorMessage = "Нет соединения";
        }
        return reader;
    }
   
    static HttpReader openResponse(HttpReader reader)
    {
        // responseCode stays -1 when none was read. getResponseCode is the call that sends the
        // request and waits for the reply.
        reader.responseCode = -1;

        if (!reader.closed)
        {
            try
            {
                reader.responseCode = reader.connection.getResponseCode();
            }
            catch (Exception ex)
            {
                reader.closed = true;
                reader.errorMessage = "Нет ответа";
            }
        }

        // Any status other than 200 closes the reader and puts the code into errorMessage.
        if (!reader.closed && reader.responseCode != HttpConnection.HTTP_OK)
        {
            reader.closed = true;
            reader.errorMessage = "Ошибка HTTP: " + Integer.toString(reader.responseCode);
        }

        if (!reader.closed)
        {
            try
            {
                // The stream is opened only after a 200 status. contentType is a static field, so
                // it is overwritten by each successful response.
                reader.inputStream = reader.connection.openInputStream();
                contentType = reader.connection.getType();
                // codePage selects code page 1 for decodeChar on every later read.
                reader.codePage=1;
            }
            catch (Exception ex)
            {
                reader.closed = true;
                reader.errorMessage = "Нет доступа";
            }
        }
        return reader;
    }

    // Maps a byte value to a one-character string using code page table 1 or 2
    public static String decodeChar(int character, int codepage)
    {
        // A codepage other than 1 or 2 leaves the result empty.
        String result = "";
        
        if (codepage == 1)
        {
            // The byte value indexes the joined padding, asciiTable and page table, rebuilt on
            // each call. A value past the joined length makes substring throw, which readLine and
            // readChar catch and record as a dropped link.
            result=(padding+asciiTable+charTableA).substring(character,character+1);;    
        }
        if (codepage == 2)
        {
                result=(padding+asciiTable+charTableB).substring(character,character+1);;
        }
        return result;
    }
    
    // Reads bytes up to a newline or the end of the stream
    static String readLine(HttpReader reader)
    {
        line = "";
        
        // A closed reader returns an empty string without touching the stream.
        if (!reader.closed)
        {
            try
            {
                // Bytes are decoded one at a time and appended until byte 10, which is consumed
                // but not included. Bytes inside padding, such as a carriage return, become
                // spaces. At end of stream the partial line is returned and currentChar is -1.
                while (((currentChar = reader.inputStream.read()) != -1) & (currentChar != 10))
                {
                    line = line + decodeChar(currentChar, reader.codePage);
                }
            }
            catch (Exception ex)
            {
                reader.closed = true;
                reader.errorMessage = "Обрыв связи";
            }
        }
        
        return line;
    }
    
    /**
     * Reads and decodes a single byte. A newline and the end of the stream both give an empty
     * string, so peekChar tells them apart.
     */
    static String readChar(HttpReader reader)
    {
        line = "";

        if (!reader.closed)
        {
            try
            {
                if (((peekChar = reader.inputStream.read()) != -1) & (peekChar != 10))
                {
                    line = decodeChar(peekChar, reader.codePage);
                }
            }
            catch (Exception ex)
            {
                reader.closed = true;
                reader.errorMessage = "Обрыв связи";
            }
        }
        return line;
    }
    
    /**
     * Closes the stream and then the connection, ignoring any failure from either. Fields left
     * null by a failed open are skipped, and closed and errorMessage are not changed.
     */
    static void closeReader(HttpReader reader)
    {
        if (reader.inputStream != null)
        {
            try
            {
                reader.inputStream.close();
            }
            catch (Exception ex)
            {
            }
        }

        if (reader.connection != null)
        {
            try
            {
                reader.connection.close();
            }
            catch (Exception ex)
            {
            }
        }
    } 
}
