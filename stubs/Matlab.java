/*
 * STAND-IN FOR MATLAB, the host program of AcBuilder, which can't be had here. It is not MATLAB:
 * it only keeps a workspace of variable paths and their values as text, answers AcBuilder over
 * AcBuilder.status, AcBuilder.data and AcBuilder.button, and runs the acb_* commands the program
 * sends. acb_geom and acb_weight are MATLAB's own analyses and are not rebuilt: the workspace
 * keeps the values it holds. main() is the launcher: it does MATLAB's part of the start, then
 * reads MATLAB-style commands from standard input.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Matlab implements ActionListener {

    /* the workspace: variable path -> value as text */
    public final Map<String, String> ws = new TreeMap<String, String>();
    private final File defaultAc;

    public Matlab(File defaultAc) {
        this.defaultAc = defaultAc;
        AcBuilder.button.addActionListener(this);
    }

    /* answers Module's transfers and commands */
    public synchronized void actionPerformed(ActionEvent ev) {
        String cmd = ev.getActionCommand();
        if (AcBuilder.status == Module.ST_LOAD) {
            for (String path : cmd.split("\n")) {
                String v = ws.get(path);
                if (v != null) AcBuilder.data.put(path, v);
            }
        } else if (AcBuilder.status == Module.ST_SAVE) {
            ws.putAll(AcBuilder.data);
        } else {
            run(cmd);
        }
    }

    /* runs one command such as acb_importxml('a.xml'); */
    public synchronized void run(String cmd) {
        String c = cmd.trim();
        if (c.endsWith(";")) c = c.substring(0, c.length() - 1).trim();
        String arg = arg(c);
        int k = c.indexOf('(');
        if (k > 0) c = c.substring(0, k).trim();
        try {
            if (c.equals("acb_initac")) {
                ws.clear();
                ws.putAll(readXml(defaultAc));
            } else if (c.equals("acb_importxml")) {
                Map<String, String> in = readXml(new File(arg));
                ws.clear();
                ws.putAll(in);
            } else if (c.equals("acb_exportxml")) {
                writeXml(new File(arg), ws);
            } else if (c.equals("acb_importech")) {
                for (Map.Entry<String, String> e : readXml(new File(arg)).entrySet())
                    if (e.getKey().startsWith("user_input.")
                            || e.getKey().startsWith("experienced_user_input."))
                        ws.put(e.getKey(), e.getValue());
            } else if (!c.equals("acb_geom") && !c.equals("acb_weight") && !c.equals("acb_close")) {
                // Any command other than the acb_* ones listed gets only this error text here,
                // while MATLAB itself would evaluate an ordinary statement such as an assignment
                // or a call to a built-in function.
                System.err.println("Undefined function or variable '" + c + "'.");
            }
        } catch (Exception ex) {
            System.err.println("Error using " + c + ": " + ex);
        }
    }

    /* the argument of name('arg') or name(arg), quotes undoubled; null without one */
    static String arg(String c) {
        if (c.endsWith(";")) c = c.substring(0, c.length() - 1).trim();
        int k = c.indexOf('(');
        if (k < 0 || !c.endsWith(")")) return null;
        // An unquoted argument is taken as literal text in this stub. MATLAB would evaluate it as
        // an expression, so acb_importxml(f) would use the value of a variable f there.
        String arg = c.substring(k + 1, c.length() - 1).trim();
        if (arg.startsWith("'") && arg.endsWith("'") && arg.length() > 1)
            arg = arg.substring(1, arg.length() - 1).replace("''", "'");
        return arg;
    }

    /* one element per path segment under the root element */
    public static Map<String, String> readXml(File f) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        Map<String, String> out = new TreeMap<String, String>();
        collect(doc.getDocumentElement(), "", out);
        return out;
    }

    private static void collect(Element el, String path, Map<String, String> out) {
        boolean leaf = true;
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                leaf = false;
                String name = ((Element) n).getTagName();
                collect((Element) n, path.isEmpty() ? name : path + "." + name, out);
            }
        }
        if (leaf && !path.isEmpty()) out.put(path, el.getTextContent().trim());
    }

    public static void writeXml(File f, Map<String, String> vars) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("ac");
        doc.appendChild(root);
        for (Map.Entry<String, String> e : vars.entrySet()) {
            Element el = root;
            for (String seg : e.getKey().split("\\.")) {
                Element child = null;
                for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n instanceof Element && ((Element) n).getTagName().equals(seg))
                        child = (Element) n;
                if (child == null) child = (Element) el.appendChild(doc.createElement(seg));
                el = child;
            }
            el.setTextContent(e.getValue());
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
        t.transform(new DOMSource(doc), new StreamResult(f));
    }

    /* the launcher: MATLAB's part of the start, then its command line */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs");
        Matlab matlab = new Matlab(new File(dir, "default_aircraft.xml"));
        AcBuilder.initialize();
        AcBuilder.setAfPath(new File(dir, "airfoils").getPath());
        matlab.run("acb_initac;");
        AcBuilder[] acb = new AcBuilder[1];
        SwingUtilities.invokeAndWait(() -> { acb[0] = new AcBuilder(); acb[0].run(); });

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String c = line.trim();
            String arg = arg(c);
            if (c.equals("exit") || c.equals("quit")) {
                System.exit(0);
            } else if (c.startsWith("acbShow")) {
                acb[0].acbShow();
            } else if (c.startsWith("acbClose")) {
                SwingUtilities.invokeAndWait(() -> acb[0].acbClose());
            } else if (c.startsWith("setCwd(")) {
                acb[0].setCwd(arg);
            } else if (c.startsWith("setProjName(")) {
                SwingUtilities.invokeAndWait(() -> acb[0].setProjName(arg));
            } else if (!c.isEmpty()) {
                matlab.run(c);
            }
        }
        // standard input has ended: stay until the window is hidden
        while (true) {
            boolean shown = false;
            for (Window w : Window.getWindows()) shown |= w.isShowing();
            if (!shown) System.exit(0);
            Thread.sleep(300);
        }
    }
}
