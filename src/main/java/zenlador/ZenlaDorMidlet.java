/*
 * Application entry point: the constructor publishes the instance statically so exitApp can end
 * the application from anywhere, and startApp shows the MeterCanvas created with it.
 */
package zenlador;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ZenlaDorMidlet extends MIDlet {

    static ZenlaDorMidlet instance;

    public ZenlaDorMidlet() {
        instance = this;
    }

    MeterCanvas canvas = new MeterCanvas();

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * destroyApp runs first, then the platform is notified and the static reference cleared.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
