/*
 * Exercises applet9 the way a browser would, without any window on screen. Before each test, a
 * stub host supplies launch parameters and a code base and then calls init(). The tests reach the
 * applet's private text fields and buttons through reflection and click the buttons directly. They
 * paint the drawing panel into an offscreen image and check pixel colours at chosen points. The
 * error test runs its click on the event thread and polls the open windows until the modal dialog
 * appears.
 */
import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Runs applet9 as its host does: a stub hands it the launch parameters and code base, then init(). */
public class applet9Test {
    /**
     * Colours are kept as 24-bit RGB so they can be compared with pixels whose alpha byte has been
     * masked off.
     */
    private static final int WHITE = 0xffffff;
    private static final int BLACK = 0x000000;
    /**
     * Color.getRGB() includes an opaque alpha byte, so it is masked the same way rgb() masks
     * pixels.
     */
    private static final int GREY = Color.lightGray.getRGB() & 0xffffff;

    private applet9 applet;

    @Before
    public void startAsHost() throws MalformedURLException {
        applet = new applet9();
        // toURI() gives the folder URL a trailing slash, so the relative name "pizza.jpg" resolves
        // inside launch/. The path is relative to the working directory. Map.of is immutable, and
        // any parameter not listed comes back as null from getParameter.
        applet.setStub(new Host(new File("launch/").toURI().toURL(), Map.of("Image", "pizza.jpg", "SplitPieces", "6", "SelectPieces", "2")));
        applet.init();
    }

    @Test
    public void initPutsLaunchParametersInFieldsAndDrawsEightPlainSlicesOverTheImage() {
        assertEquals("6", field("splitNum").getText());
        assertEquals("2", field("selNum").getText());
        BufferedImage pie = paint();
        assertEquals(BLACK, rgb(pie, 110, 60)); // the 90 degree edge of 8 slices
        assertEquals(WHITE, rgb(pie, 133, 55)); // the picture, not grey
    }

    @Test
    public void splitRedrawsThePieInTheTypedNumberOfSlices() {
        field("splitNum").setText("3");
        button("split").doClick();
        assertEquals(3, applet.dpanel.splitNum);
        assertEquals(WHITE, rgb(paint(), 110, 60)); // 3 slices have no 90 degree edge
    }

    @Test
    public void selectGreysThatManySlicesFromTheFirst() {
        field("splitNum").setText("8");
        field("selNum").setText("2");
        button("select").doClick();
        BufferedImage pie = paint();
        assertEquals(GREY, rgb(pie, 165, 87)); // inside the first slice, 0 to 45 degrees
        assertEquals(GREY, rgb(pie, 133, 55)); // inside the second slice, 45 to 90 degrees
        assertEquals(WHITE, rgb(pie, 87, 55)); // inside the third slice, 90 to 135 degrees
    }

    @Test
    public void selectingMoreThanTheSplitFieldShowsTheErrorAndChangesNothing() throws Exception {
        field("selNum").setText("7");
        // The error dialog is modal and would block a caller until it closes, so the click is
        // queued on the event thread while this thread waits for the dialog.
        SwingUtilities.invokeLater(() -> button("select").doClick());
        JDialog dialog = awaitDialog("Σφάλμα");
        Object message = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        dialog.dispose();
        // An empty task waits for the queued event work after dispose, so the rest of the select
        // handler has run before the asserts read the panel state.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Δεν μπορείς να επιλέξεις περισσότερα από όσα έχεις χωρίσει", message);
        assertEquals(0, applet.dpanel.selNum);
        assertEquals(8, applet.dpanel.splitNum);
    }

    @Test
    public void resetRestoresLaunchParametersAndEightPlainSlices() {
        field("splitNum").setText("3");
        button("split").doClick();
        field("selNum").setText("1");
        button("select").doClick();
        button("resetButton").doClick();
        assertEquals("6", field("splitNum").getText());
        assertEquals("2", field("selNum").getText());
        // After reset the panel holds 8 slices and no selection, even though the split field shows
        // the launch value 6.
        assertEquals(8, applet.dpanel.splitNum);
        assertEquals(0, applet.dpanel.selNum);
    }

    /**
     * The panel is painted straight onto a 220 by 220 offscreen image, so no frame has to be
     * shown. Painting fresh after each action captures the current panel state.
     */
    private BufferedImage paint() {
        BufferedImage image = new BufferedImage(220, 220, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        applet.dpanel.paint(g);
        g.dispose();
        return image;
    }

    private static int rgb(BufferedImage image, int x, int y) {
        // Drops the alpha byte that getRGB returns, leaving the 0xRRGGBB value the constants use.
        return image.getRGB(x, y) & 0xffffff;
    }

    private JTextField field(String name) {
        return (JTextField) member(name);
    }

    private AbstractButton button(String name) {
        return (AbstractButton) member(name);
    }

    /** The controls are private fields of applet9, named as in its source. */
    private Object member(String name) {
        try {
            // getDeclaredField finds only fields declared in applet9 itself, and setAccessible
            // lets a private one be read.
            Field field = applet9.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(applet);
        } catch (ReflectiveOperationException e) {
            // A misspelled control name fails the test here instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    private static JDialog awaitDialog(String title) throws InterruptedException {
        // Polls up to 100 times at 50 ms intervals, about five seconds in all, and matches only a
        // showing JDialog with exactly this title.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog titled " + title);
    }

    /** The host's side: launch parameters, the launch folder as code base, and its pictures. */
    private static class Host implements AppletStub, AppletContext {
        private final URL codeBase;
        private final Map<String, String> parameters;

        Host(URL codeBase, Map<String, String> parameters) {
            this.codeBase = codeBase;
            this.parameters = parameters;
        }

        public String getParameter(String name) {
            return parameters.get(name);
        }

        public URL getCodeBase() {
            return codeBase;
        }

        public URL getDocumentBase() {
            return codeBase;
        }

        /**
         * One object serves as both stub and context, so the applet's calls to getImage from its
         * context reach the method below.
         */
        public AppletContext getAppletContext() {
            return this;
        }

        public boolean isActive() {
            return true;
        }

        public void appletResize(int width, int height) {
        }

        public Image getImage(URL url) {
            try {
                // ImageIO.read returns a fully decoded image, so painting never sees a picture
                // that is still loading. Its checked IOException is rethrown unchecked because the
                // interface method declares none.
                return ImageIO.read(url);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * The remaining context methods are not needed for these tests, so they return null or do
         * nothing.
         */
        public AudioClip getAudioClip(URL url) {
            return null;
        }

        public Applet getApplet(String name) {
            return null;
        }

        public Enumeration<Applet> getApplets() {
            return null;
        }

        public void showDocument(URL url) {
        }

        public void showDocument(URL url, String target) {
        }

        public void showStatus(String status) {
        }

        public void setStream(String key, InputStream stream) {
        }

        public InputStream getStream(String key) {
            return null;
        }

        public Iterator<String> getStreamKeys() {
            return null;
        }
    }
}
