/*
 * Builds a pie-chart applet that draws an image as a circle, splits it into equal slices and
 * shades a chosen number of them. Each action has a text field and a button. The button handler
 * parses its field and passes the number to the nested drawing panel, whose setters store it and
 * call repaint. Applet parameters read in init set the starting values, and the reset button
 * writes them back into the fields. The drawing panel reads the applet's image name and code base
 * on every paint, so it is built with a reference to the applet that owns it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class applet9 extends JApplet {
    /**
     * Added to drawPanel only after initComponents has created that panel, because drawPanel is
     * still null before that call.
     */
    DrawPanel dpanel;
    String image = "pizza.jpg";
    String clip1 = "beep.wav";
    /**
     * Split and selection counts from the applet parameters; the reset button writes them back
     * into the text fields.
     */
    int splitSect = 8;
    int selSect = 0;

    /**
     * drawPanel uses a null layout, so the bounds set here (270 by 220 at offset 5,5) decide where
     * the pie panel sits, and the BorderLayout.CENTER constraint passed to add has no effect.
     */
    public applet9() {
        dpanel = new DrawPanel(this);
        dpanel.setBounds(5, 5, 270, 220);
        initComponents();
        line.setBounds(133, 0, 70, 10);
        drawPanel.add(dpanel, BorderLayout.CENTER);
    }

    /**
     * Replaces the defaults with the BeepClip, Image, SplitPieces and SelectPieces parameters. If
     * a numeric parameter is missing, getParameter gives null and Integer.parseInt throws
     * NumberFormatException. Only the text fields change here, so the pie panel keeps 8 slices and
     * no shading until a button is pressed.
     */
    public void init() {
        clip1 = getParameter("BeepClip");
        image = getParameter("Image");
        splitSect = Integer.parseInt(getParameter("SplitPieces"));
        splitNum.setText(getParameter("SplitPieces"));
        selSect = Integer.parseInt(getParameter("SelectPieces"));
        selNum.setText(getParameter("SelectPieces"));
    }

    private void initComponents() {

        mainPanel = new JPanel();
        drawPanel = new JPanel();
        controlsPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        selNum = new JTextField();
        jLabel2 = new JLabel();
        select = new JButton();
        resetButton = new JButton();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        line = new JLabel();
        jPanel5 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        splitNum = new JTextField();
        jLabel5 = new JLabel();
        split = new JButton();

        // Stacks the drawing area above the control rows.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        mainPanel.setLayout(new BorderLayout());
        drawPanel.setLayout(null);
        drawPanel.setBackground(new Color(254, 153, 0));
        mainPanel.add(drawPanel, BorderLayout.CENTER);
        getContentPane().add(mainPanel);

        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBackground(new Color(153, 153, 153));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel2.setBackground(new Color(153, 153, 153));
        jLabel3.setText("Επίλεξε πόσα θες ");
        jPanel2.add(jLabel3);

        selNum.setColumns(3);
        selNum.setFont(new Font("Dialog", Font.BOLD, 14));
        selNum.setText("4");
        jPanel2.add(selNum);

        jLabel2.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel2.setText("            ");
        jPanel2.add(jLabel2);

        select.setText("Επίλεξε");
        select.setMargin(new Insets(2, 8, 2, 8));
        select.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectActionPerformed(evt);
            }
        });
        jPanel2.add(select);

        resetButton.setText("Επαναφορά");
        resetButton.setMargin(new Insets(2, 6, 2, 6));
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        jPanel2.add(resetButton);
        controlsPanel.add(jPanel2);

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
        jPanel1.setBackground(new Color(153, 153, 153));
        jPanel1.setPreferredSize(new Dimension(500, 10));
        jPanel4.setBackground(new Color(153, 153, 153));
        jLabel4.setText("       ");
        jLabel4.setMaximumSize(new Dimension(20, 3));
        jLabel4.setMinimumSize(new Dimension(20, 3));
        jLabel4.setPreferredSize(new Dimension(20, 3));
        jPanel4.add(jLabel4);
        // Resolved from the classpath root, not from the code base used for the pie image.
        line.setIcon(new ImageIcon(getClass().getResource("/line.jpg")));        
        jPanel4.add(line);
        jPanel1.add(jPanel4);
         jPanel5.setBackground(new Color(153, 153, 153));        
        jPanel1.add(jPanel5);
        controlsPanel.add(jPanel1);       
        
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel3.setBackground(new Color(153, 153, 153));
        jLabel1.setText("             Χώρισε σε ");
        jPanel3.add(jLabel1);
        
        splitNum.setColumns(3);
        splitNum.setFont(new Font("Dialog", Font.BOLD, 14));
        splitNum.setText("8");
        jPanel3.add(splitNum);
        
        jLabel5.setText("ίσα μέρη ");
        jPanel3.add(jLabel5);
        
        split.setText("Χώρισε");
        split.setMargin(new Insets(2, 8, 2, 8));
        split.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                splitActionPerformed(evt);
            }
        });
        jPanel3.add(split);
        
        controlsPanel.add(jPanel3);

        getContentPane().add(controlsPanel);
    }

    /**
     * Puts the parameter values back in the fields but sets the panel to no shading and eight
     * slices. The panel therefore matches the split field only when SplitPieces is 8; otherwise
     * pressing the split button brings it in line.
     */
    private void resetButtonActionPerformed(ActionEvent evt) {
        selNum.setText(String.valueOf(selSect));
        splitNum.setText(String.valueOf(splitSect));
        dpanel.setSelectNum(0);
        dpanel.setSplitNum(8);

    }

    /**
     * Rejects a selection larger than the value in the split field with an error dialog and leaves
     * the panel unchanged. With a split of 4, entering 5 is refused and 4 is accepted. The check
     * reads the field text, not the panel's current split, and non-numeric text in either field
     * makes parseInt throw before anything changes.
     */
    private void selectActionPerformed(ActionEvent evt) {
        if (Integer.parseInt(selNum.getText()) > Integer.parseInt(splitNum.getText())) {
            JOptionPane.showMessageDialog(this, "Δεν μπορείς να επιλέξεις περισσότερα από όσα έχεις χωρίσει", "Σφάλμα", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int num = Integer.parseInt(selNum.getText());
        dpanel.setSelectNum(num);
    }

    /**
     * Sends the split count straight to the panel without comparing it to the current selection.
     */
    private void splitActionPerformed(ActionEvent evt) {
        int num = Integer.parseInt(splitNum.getText());
        dpanel.setSplitNum(num);


    }

    /**
     * Paints the image and its slices; splitNum and selNum are its only drawing state, and each is
     * changed through a setter that triggers a repaint.
     */
    static class DrawPanel extends JPanel {

        int splitNum;
        int selNum;
        private final applet9 outer;

        public DrawPanel(applet9 outer) {
            this.outer = outer;
            splitNum = 8;
            selNum = 0;
            setBackground(new Color(254, 153, 0));
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Uses a fixed 220 by 220 square, so cx = cy = 110 and r = 110, whatever the panel's
            // 270 pixel width.
            int height = 220;
            int width = 220;
            int cy = height / 2;
            int cx = width / 2;
            int r = Math.min(cx, cy);
            Graphics2D g2 = (Graphics2D) g;
            g2.clearRect(0, 0, width, height);
            // Fetched from the applet's code base on every paint. The orange colour fills
            // transparent pixels, and passing this panel as observer repaints it while the image
            // loads.
            Image image = outer.getImage(outer.getCodeBase(), outer.image);
            g.drawImage(image, 0, 0, width, height, new Color(254, 153, 0), this);
            // For splitNum = 8 this is 45 degrees, so slice i covers 45*i to 45*i+45. Arc2D counts
            // these angles counter-clockwise from three o'clock.
            double angle = 360.0 / splitNum;
            g2.setColor(Color.lightGray);
            // Fills the shaded slices first so the black outlines drawn afterwards stay on top.
            // With splitNum 8 and selNum 3, the grey covers 0 to 135 degrees.
            for (int i = 0; i < selNum; i++) {
                g2.fill(new Arc2D.Double(new Rectangle2D.Double(cx - r, cy - r, 2 * r, 2 * r), angle * i, angle, Arc2D.PIE));
            }
            g2.setColor(Color.black);
            // Outlines every slice, shaded or not, giving splitNum wedges around the full circle.
            for (int i = 0; i < splitNum; i++) {

                g2.draw(new Arc2D.Double(new Rectangle2D.Double(cx - r, cy - r, 2 * r, 2 * r), angle * i, angle, Arc2D.PIE));
            }
        }

        /**
         * Both setters store the value without checking it and schedule a repaint.
         */
        public void setSplitNum(int num) {
            splitNum = num;
            repaint();
        }

        public void setSelectNum(int num) {
            selNum = num;
            repaint();
        }
    }
    private JLabel jLabel4;
    private JPanel jPanel4;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel controlsPanel;
    private JPanel jPanel3;
    private JLabel jLabel2;
    private JLabel line;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JTextField selNum;
    private JPanel mainPanel;
    private JButton split;
    private JButton select;
    private JPanel jPanel1;
    private JButton resetButton;
    private JPanel drawPanel;
    private JTextField splitNum;
    private JLabel jLabel5;
}
