/*
 * Boots the program once per test JVM, keeps it for reuse, and drives it from test threads. host
 * sets up the host channel and reloads the default aircraft on every call. start builds the window
 * once and afterwards only reloads the project. Every Swing action is pushed onto the event thread
 * through edt. Reflection helpers reach private fields and methods, and answer runs scripted
 * responses to modal dialogs on a helper thread while the test's own edt call is blocked by the
 * dialog.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as the launcher does (the MATLAB stand-in, initialize,
 * setAfPath, acb_initac, new AcBuilder().run()), reaches its private parts, and answers its
 * dialogs the way a user would.
 */
public class App {
    static Matlab host;
    static AcBuilder acb;

    /* the host and its channel alone, without the window */
    static Matlab host() {
        // Created and initialized only once, because AcBuilder.initialize and the path setup are
        // static. acb_initac runs on every call, so each test starts from the default aircraft
        // data.
        if (host == null) {
            host = new Matlab(new File("stubs/default_aircraft.xml"));
            AcBuilder.initialize();
            AcBuilder.setAfPath("stubs/airfoils");
        }
        host.run("acb_initac;");
        return host;
    }

    /* the running program with the default aircraft, in its Components module */
    static AcBuilder start() throws Exception {
        host();
        if (acb == null) {
            edt(() -> { acb = new AcBuilder(); acb.run(); });
        } else {
            // Later tests reuse the window: the project is reloaded from the fresh data and the
            // frame is shown again.
            edt(() -> { call(acb, "loadProject"); ((java.awt.Frame) get(acb, "frame")).setVisible(true); });
        }
        return acb;
    }

    static void edt(Runnable r) throws Exception {
        // invokeAndWait throws when called on the event thread, so callers already on that thread
        // run the task directly.
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeAndWait(r);
    }

    static Object get(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not at its superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static Object call(Object o, String name) {
        try {
            Method m = o.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static AcBuilder.HandleEvs he() { return (AcBuilder.HandleEvs) get(acb, "he"); }
    static GLViewer glv() { return (GLViewer) get(acb, "glv"); }
    static Module module(int i) { return ((Module[]) get(acb, "modules"))[i]; }
    static Geometry geo() { return (Geometry) module(AcBuilder.MN_GEO); }

    static void switchTo(int mod) throws Exception {
        // 1001 is ActionEvent.ACTION_PERFORMED, and the command is the module's name.
        edt(() -> he().switchModule(new java.awt.event.ActionEvent(acb, 1001, AcBuilder.modNames[mod])));
    }

    /* a component's value in the Components table */
    static Object comp(int comp, int row) throws Exception {
        // A one-element array carries the value out of the lambda.
        Object[] v = new Object[1];
        edt(() -> { select(comp); v[0] = geo().getValue(row); });
        return v[0];
    }

    static void setComp(int comp, int row, Object value) throws Exception {
        // Writes through column 2, the same path an edit in the table takes.
        edt(() -> { select(comp); geo().setValueAt(value, row, 2); });
    }

    static void select(int comp) {
        ((javax.swing.JList<?>) find(geo().getPanel(), javax.swing.JList.class)).setSelectedIndex(comp);
    }

    /**
     * Answers the next dialogs in order, on a helper thread: a String clicks the button with that
     * text, a File is chosen in a file chooser, a Consumer gets the dialog.
     */
    @SuppressWarnings("unchecked")
    static Thread answer(Object... steps) {
        // A separate thread is needed because each dialog is modal and blocks the edt call that
        // opened it.
        Thread t = new Thread(() -> {
            for (Object step : steps) {
                JDialog d = waitDialog();
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        if (step instanceof File) {
                            JFileChooser fc = (JFileChooser) find(d, JFileChooser.class);
                            fc.setSelectedFile((File) step);
                            fc.approveSelection();
                        } else if (step instanceof String) {
                            button(d, (String) step).doClick(0);
                        } else {
                            ((Consumer<JDialog>) step).accept(d);
                        }
                    });
                } catch (Exception e) { throw new RuntimeException(e); }
                // Waits up to 200 × 50 ms = 10 s for the dialog to close, so the next step doesn't
                // find the same dialog still showing.
                for (int i = 0; i < 200 && d.isShowing(); i++) sleep(50);
            }
        });
        // A daemon thread, so a step that never sees its dialog doesn't keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    static JDialog waitDialog() {
        // Polls for up to 400 × 50 ms = 20 s and returns the first showing JDialog.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            sleep(50);
        }
        throw new AssertionError("no dialog showed");
    }

    static AbstractButton button(Container c, String text) {
        // Searches depth-first in component order; the first match wins, and null means there is
        // none.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static Component find(Container c, Class<?> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return k;
            if (k instanceof Container) {
                Component f = find((Container) k, type);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
}
