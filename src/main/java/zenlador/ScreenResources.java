package zenlador;

import javax.microedition.lcdui.Image;

/**
 * Plain holder. Counts start at 0 and arrays at null until assigned.
 */
class ScreenResources {

    int frameCount, frameIndex, frameDelay, frameRepeat;
    String[] labels;
    Image[] images;
}
