/*
 * Plain holder of range numbers, labels and images; it has no methods.
 */
package zenlador;

import javax.microedition.lcdui.Image;

class ScreenResources {

    int endValue, startValue, count, step;
    String[] labels;
    Image[] images;
}
