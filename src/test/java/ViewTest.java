/*
 * Checks the View menu, the view buttons, and the keys, mouse and wheel on the 3D view by driving
 * the GLViewer directly. key, mouse and wheel build AWT events on its canvas and call its listener
 * methods on the event thread, and num and cam read its fields back. Screenshots check the
 * background colour and the imported top view image.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;

import org.junit.Test;

/* The View menu, the view buttons, and keys and mouse on the 3D view. */
public class ViewTest {

    static double num(String field) {
        // Reads a Double field of the viewer by name. The angles compared with it are in degrees.
        return (Double) App.get(App.glv(), field);
    }

    static double[] cam() { return (double[]) App.get(App.glv(), "cam"); }

    static void key(int code, int mods) throws Exception {
        GLViewer g = App.glv();
        App.edt(() -> g.keyPressed(new KeyEvent(g.getCanvas(), KeyEvent.KEY_PRESSED, 0, mods, code,
                                                KeyEvent.CHAR_UNDEFINED)));
    }

    static void mouse(int id, int x, int y, int mods) throws Exception {
        GLViewer g = App.glv();
        // The event has click count 1 and no popup trigger. A pressed id goes to mousePressed, and
        // any other id to mouseDragged.
        MouseEvent e = new MouseEvent(g.getCanvas(), id, 0, mods, x, y, 1, false);
        App.edt(() -> { if (id == MouseEvent.MOUSE_PRESSED) g.mousePressed(e); else g.mouseDragged(e); });
    }

    static void wheel(int units, int mods) throws Exception {
        GLViewer g = App.glv();
        // A unit scroll of the given number of notches at (10, 10), where a negative count means
        // upward.
        App.edt(() -> g.mouseWheelMoved(new MouseWheelEvent(g.getCanvas(), MouseEvent.MOUSE_WHEEL, 0,
            mods, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, units)));
    }

    @Test
    public void viewButtonsKeysAndMouseMoveTheCamera() throws Exception {
        App.start();
        App.edt(() -> App.he().sideView());
        assertEquals(270.0, num("phi"), 1e-9);
        assertEquals(0.0, num("theta"), 1e-9);
        App.edt(() -> App.he().topView());
        assertEquals(90.0, num("theta"), 1e-9);
        App.edt(() -> App.he().frontView());
        assertEquals(0.0, num("phi"), 1e-9);
        key(KeyEvent.VK_RIGHT, 0);
        // Each arrow key turns phi by 5 degrees: 0 + 5 = 5, then two left presses give -5, kept in
        // range as 355.
        assertEquals(5.0, num("phi"), 1e-9);
        key(KeyEvent.VK_LEFT, 0);
        key(KeyEvent.VK_LEFT, 0);
        assertEquals(355.0, num("phi"), 1e-9);
        double dist = cam()[2];
        key(KeyEvent.VK_C, 0);
        // C takes 1.0 from cam[2], and three wheel units upward are expected to give it back.
        assertEquals(dist - 1.0, cam()[2], 1e-9);
        wheel(-3, 0);
        assertEquals(dist, cam()[2], 1e-9);
        int w = App.glv().getCanvas().getBounds().width;
        mouse(MouseEvent.MOUSE_PRESSED, 0, 0, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, w / 4, 0, 0);
        // A drag of a quarter of the canvas width adds about 45 degrees: 355 + 45 wraps to 40. The
        // 0.5 tolerance allows for the integer division of the width.
        assertEquals(355.0 + 45.0 - 360.0, num("phi"), 0.5);
        mouse(MouseEvent.MOUSE_DRAGGED, w / 2, 0, InputEvent.CTRL_DOWN_MASK);
        // With Ctrl held, the drag to half the width moves cam[0] instead, to 0.4.
        assertEquals(0.4, cam()[0], 1e-9);
        key(KeyEvent.VK_R, 0);
        // R resets the view. phi may come back as -30 or as 330, so a negative value is shifted by
        // 360 before comparing.
        assertEquals(-30.0 + 360.0, num("phi") < 0 ? num("phi") + 360.0 : num("phi"), 1e-9);
        assertEquals(20.0, num("theta"), 1e-9);
        assertEquals(0.0, cam()[0], 1e-9);
        // After the reset, the distance is twice element 3 of the geometry's scale.
        assertEquals(2.0 * App.geo().getScale()[3], cam()[2], 1e-9);
    }

    @Test
    public void backgroundColorIsDrawn() throws Exception {
        App.start();
        App.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            ((JColorChooser) App.find(d, JColorChooser.class)).setColor(new Color(10, 200, 30));
            App.button(d, "OK").doClick(0);
        });
        App.edt(() -> App.he().selColor());
        BufferedImage[] img = new BufferedImage[1];
        App.edt(() -> img[0] = App.glv().takeScreenshot(100, 100));
        // The chosen colour must fill the pixel at (1, 1), which is expected to be background.
        assertEquals(new Color(10, 200, 30).getRGB(), img[0].getRGB(1, 1));
    }

    static int reds(BufferedImage img) {
        int reds = 0;
        // Samples every fourth pixel of a 400 by 400 shot, 10000 samples in all, and counts only
        // exact opaque pure red.
        for (int x = 0; x < 400; x += 4)
            for (int y = 0; y < 400; y += 4)
                if (img.getRGB(x, y) == 0xffff0000) reds++;
        return reds;
    }

    @Test
    public void viewImagesShowInTheOrthoViewsAndMoveWithAlt() throws Exception {
        App.start();
        File f = File.createTempFile("top", ".png");
        BufferedImage red = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // A 200 by 100 image of pure red, so red samples in later shots are taken to come from the
        // image.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) red.setRGB(x, y, 0xff0000);
        ImageIO.write(red, "png", f);
        App.answer(f);
        App.edt(() -> App.he().importTop());
        JCheckBoxMenuItem ov = (JCheckBoxMenuItem) App.get(App.acb, "ovBtn");
        assertTrue(ov.getState());
        assertEquals(AcBuilder.OV_TOP, App.get(App.glv(), "ovType"));
        BufferedImage[] img = new BufferedImage[1];
        App.edt(() -> img[0] = App.glv().takeScreenshot(400, 400));
        assertTrue("the image is drawn behind the model", reds(img[0]) > 100);

        // pos is read once and checked again after later events, so the viewer must update this
        // same array.
        float[] pos = (float[]) App.get(App.glv(), "bgposT");
        float x0 = pos[0], y0 = pos[1];
        key(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
        // Alt with the right arrow moves the image 2 along x. Alt with one wheel unit raises its
        // zoom by 0.05 and lowers its y position.
        assertEquals(x0 + 2f, pos[0], 1e-4);
        float zoom = (Float) App.get(App.glv(), "topImgZoom");
        wheel(1, InputEvent.ALT_DOWN_MASK);
        assertEquals(zoom + 0.05f, (Float) App.get(App.glv(), "topImgZoom"), 1e-4);
        assertTrue(pos[1] < y0);
        App.edt(() -> { App.glv().resetBgImg(); img[0] = App.glv().takeScreenshot(400, 400); });
        assertEquals("a reset image is no longer drawn", 0, reds(img[0]));
        // the 3 side views: Side shows the side image slot, unticking goes back to 3D
        App.edt(() -> App.he().sideView());
        assertEquals(AcBuilder.OV_SIDE, App.get(App.glv(), "ovType"));
        // Unticking the menu item and then calling orthoView goes back to OV_NONE.
        App.edt(() -> { ov.setState(false); App.he().orthoView(); });
        assertEquals(AcBuilder.OV_NONE, App.get(App.glv(), "ovType"));
    }
}
