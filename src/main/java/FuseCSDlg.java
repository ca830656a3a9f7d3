/*
 * A modal dialog for editing a fuselage cross section. The user supplies a vertical diameter dv, a
 * horizontal diameter dh and a coefficient xi, and the inner FuseXZ derives a0, a1 and b1 of the
 * outline r(θ) = a0 + a1·sin θ + b1·cos 2θ for θ from −π/2 to π/2. Pressing Enter in a field or
 * moving the slider calls updateFields. It pushes the text through FuseXZ.update, writes the
 * accepted values back in a fixed format and repaints CrossSec, which paints from the same FuseXZ.
 * showDialog records the incoming strings so that Cancel can restore them. Callers read the result
 * with getPars after the modal setVisible returns, and setCS computes parameters without showing
 * anything.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.EventHandler;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FuseCSDlg extends JDialog implements ActionListener, ChangeListener {

	private NumberFormat formatter = new DecimalFormat("#.######");

	/**
	 * The only place the shape lives: the text fields only feed it, and CrossSec paints from its
	 * a0, a1 and b1.
	 */
	private FuseXZ fxz = new FuseXZ();

	private CrossSec cs = new CrossSec();

	private JTextField fdv = new JTextField("3.0", 10);
	private JTextField fdh = new JTextField("3.0", 10);
	private JTextField fxi = new JTextField("0.5", 10);
	private JTextField fa0 = new JTextField("0.0", 10);
	private JTextField fa1 = new JTextField("0.0", 10);
	private JTextField fb1 = new JTextField("0.0", 10);

	private JSlider slider = new JSlider(JSlider.HORIZONTAL, 1, 99, 40);

	/**
	 * Strings passed to showDialog, replayed into fxz when Cancel is pressed.
	 */
	private String odv, odh, oxi;

	public FuseCSDlg(JFrame owner) {
		super(owner,"Fuselage cross section",true);
		// The window's close button does nothing, so the dialog hides only through Select or
		// Cancel in actionPerformed.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo(owner);
		// Together with the "#.######" pattern this prints between one and six decimals, so 3
		// shows as "3.0".
		formatter.setMinimumFractionDigits(1);

		Container dpane = getContentPane();
		dpane.setLayout(new BoxLayout(dpane,BoxLayout.LINE_AXIS));
		cs.setMinimumSize(new Dimension(500,500));
		cs.setPreferredSize(new Dimension(500,500));

		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane,BoxLayout.PAGE_AXIS));
		cs.setAlignmentY(TOP_ALIGNMENT);
		pane.setAlignmentY(TOP_ALIGNMENT);
		dpane.add(cs);
		dpane.add(pane);
		pane.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));

		JLabel fdvLabel = new JLabel("Vertical diameter");
		fdvLabel.setAlignmentX(LEFT_ALIGNMENT);
		fdv.setAlignmentX(LEFT_ALIGNMENT);
		pane.add(fdvLabel);
		pane.add(fdv);
		pane.add(Box.createRigidArea(new Dimension(0,15)));
		// EventHandler looks up updateFields by name through reflection when Enter is pressed, so
		// renaming that method breaks this only at runtime.
		fdv.addActionListener(EventHandler.create(ActionListener.class, this, "updateFields"));

		JLabel fdhLabel = new JLabel("Horizontal diameter");
		fdhLabel.setAlignmentX(LEFT_ALIGNMENT);
		fdh.setAlignmentX(LEFT_ALIGNMENT);
		pane.add(fdhLabel);
		pane.add(fdh);
		pane.add(Box.createRigidArea(new Dimension(0,15)));
		fdh.addActionListener(EventHandler.create(ActionListener.class, this, "updateFields"));

		JLabel fxiLabel = new JLabel("Distortion coefficient");
		fxiLabel.setAlignmentX(LEFT_ALIGNMENT);
		fxi.setAlignmentX(LEFT_ALIGNMENT);
		slider.setAlignmentX(LEFT_ALIGNMENT);
		pane.add(fxiLabel);
		pane.add(fxi);
		pane.add(Box.createRigidArea(new Dimension(0,10)));
		pane.add(slider);
		pane.add(Box.createRigidArea(new Dimension(0,15)));
		fxi.addActionListener(EventHandler.create(ActionListener.class, this, "updateFields"));
		slider.addChangeListener(this);

		JLabel fa0Label = new JLabel("a0:");
		fa0Label.setAlignmentX(LEFT_ALIGNMENT);
		fa0.setAlignmentX(LEFT_ALIGNMENT);
		// Derived coefficients are for display only and are skipped by focus traversal.
		fa0.setEditable(false);
		fa0.setFocusable(false);
		pane.add(fa0Label);
		pane.add(fa0);
		pane.add(Box.createRigidArea(new Dimension(0,15)));

		JLabel fa1Label = new JLabel("a1:");
		fa1Label.setAlignmentX(LEFT_ALIGNMENT);
		fa1.setAlignmentX(LEFT_ALIGNMENT);
		fa1.setEditable(false);
		fa1.setFocusable(false);
		pane.add(fa1Label);
		pane.add(fa1);
		pane.add(Box.createRigidArea(new Dimension(0,15)));

		JLabel fb1Label = new JLabel("b1:");
		fb1Label.setAlignmentX(LEFT_ALIGNMENT);
		fb1.setAlignmentX(LEFT_ALIGNMENT);
		fb1.setEditable(false);
		fb1.setFocusable(false);
		pane.add(fb1Label);
		pane.add(fb1);
		pane.add(Box.createRigidArea(new Dimension(0,15)));

		JButton bselect = new JButton("Select");
		bselect.setAlignmentX(LEFT_ALIGNMENT);
		bselect.addActionListener(this);
		Dimension bsize = new Dimension(120, 30);
		bselect.setMinimumSize(bsize);
		bselect.setMaximumSize(bsize);
		pane.add(bselect);

		pane.add(Box.createRigidArea(new Dimension(0,15)));

		JButton bcancel = new JButton("Cancel");
		bcancel.setAlignmentX(LEFT_ALIGNMENT);
		bcancel.addActionListener(this);
		bcancel.setMinimumSize(bsize);
		bcancel.setMaximumSize(bsize);
		pane.add(bcancel);

		// Pins the side panel to 150 pixels wide at its laid-out minimum height, so the drawing
		// takes any extra width.
		Dimension psize = pane.getMinimumSize();
		psize.setSize(150, (int)psize.getHeight());
		pane.setMinimumSize(psize);
		pane.setPreferredSize(psize);
		pane.setMaximumSize(psize);

		// Runs once before pack so that a0, a1 and b1 exist before CrossSec first paints.
		updateFields();

		pack();
		setMinimumSize(getPreferredSize());
	}

	/**
	 * Reparses all three fields together: an unusable entry in one field is replaced by its last
	 * accepted value while the other fields still take effect.
	 */
	public void updateFields() {
		fxz.update(fdv.getText(), fdh.getText(), fxi.getText());
		double[] res = fxz.getPars();
		fdv.setText(formatter.format(res[0]));
		fdh.setText(formatter.format(res[1]));
		fxi.setText(formatter.format(res[2]));
		fa0.setText(formatter.format(res[3]));
		fa1.setText(formatter.format(res[4]));
		fb1.setText(formatter.format(res[5]));
		// The slider shows xi rounded to hundredths, so 0.557 gives 56. It is set without its
		// listener, so xi keeps the digits the user entered.
		slider.removeChangeListener(this);
		slider.setValue((int) Math.round(res[2]*100.0));
		slider.addChangeListener(this);
		cs.repaint();
	}

	public void showDialog(String sDv, String sDh, String sXi) {
		odv = sDv;
		odh = sDh;
		oxi = sXi;
		fdv.setText(sDv);
		fdh.setText(sDh);
		fxi.setText(sXi);
		// Recomputes before showing; setVisible(true) on this modal dialog blocks until Select or
		// Cancel hides it.
		updateFields();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Buttons use their label as the action command. Cancel replays the strings saved by
		// showDialog, and Select keeps whatever fxz holds.
		if(e.getActionCommand().compareTo("Cancel")==0) {
			fxz.update(odv, odh, oxi);
		}
		setVisible(false);
	}

	public double[] setCS(double dv, double dh, double xi) {
		// Uses the same parsing and fallback as the text fields, so an unusable value keeps the
		// previous one; the dialog's fields are not updated.
		fxz.update(Double.toString(dv), Double.toString(dh), Double.toString(xi));
		return fxz.getPars();
	}

	public double[] getPars() {
		return fxz.getPars();
	}

	public void stateChanged(ChangeEvent ce) {
		JSlider source = (JSlider)ce.getSource();
		// Slider 40 gives xi 0.4. Values 1, 2, 98 and 99 fall outside the range that update
		// accepts, so xi stays unchanged and updateFields moves the slider back.
		double nval = Math.min(99, Math.max(1, source.getValue()));
		nval *= 0.01;
		fxi.setText(Double.toString(nval));
		updateFields();
	}

	private class FuseXZ {

		private double dv = 3.0, dh = 3.0, xi = 0.5;
		private double a0, a1, b1;

		/**
		 * Order is dv, dh, xi, a0, a1, b1, and updateFields indexes it by that position; each call
		 * builds a fresh array.
		 */
		public double[] getPars() {
			return new double[] {dv, dh, xi, a0, a1, b1};
		}

		public double getA0() {
			return a0;
		}

		public double getA1() {
			return a1;
		}

		public double getB1() {
			return b1;
		}

		/**
		 * Each input falls back on its own to the previous value if it fails to parse, a diameter
		 * is ≤ 0 or not finite, or xi is outside (0.02, 0.98). If the shape fails the thickness
		 * check, all three are reverted. calcParams is rerun because it already overwrote a0, a1
		 * and b1.
		 */
		public void update(String sDv, String sDh, String sXi) {
			// Candidates start as the current values, so a field that fails to parse keeps its old
			// value.
			double tdv = dv, tdh = dh, txi = xi;
			try {
				tdv = Double.parseDouble(sDv);
			}
			catch(NumberFormatException e) {}
			try {
				tdh = Double.parseDouble(sDh);
			}
			catch(NumberFormatException e) {}
			try {
				txi = Double.parseDouble(sXi);
			}
			catch(NumberFormatException e) {}
			// Written as !(x > 0.0) so that NaN is rejected along with zero and negatives.
			if(!(tdv>0.0) || Double.isInfinite(tdv)) {
				tdv = dv;
			}
			if(!(tdh>0.0) || Double.isInfinite(tdh)) {
				tdh = dh;
			}
			if(!(txi>0.02&&txi<0.98)) {
				txi = xi;
			}
			if(calcParams(tdv,tdh,txi)) {
				tdv = dv;
				tdh = dh;
				txi = xi;
				calcParams(tdv,tdh,txi);
			}
			dv = tdv;
			dh = tdh;
			xi = txi;
		}

		/**
		 * Returns true when the trial shape fails and overwrites a0, a1 and b1 either way. With a1
		 * = dv·(2xi − 1)/2, r(π/2) = xi·dv and r(−π/2) = (1 − xi)·dv; for example dv 3 and xi 0.8
		 * give a1 0.9, a top of 2.4 and a bottom of 0.6. b1 is chosen so that r(θ)·cos θ = dh/2 at
		 * the root θ. Substituting b1 into the slope of r·cos θ gives exactly the sampled
		 * function, so θ is the widest point of the outline.
		 */
		private boolean calcParams(double tdv, double tdh, double txi) {
			final int N = 40;
			double[] x = new double[N], y = new double[N];
			double xz, tx;
			double dhm = 0.5 * tdh, dvm = 0.5 * tdv;
			final double hsh = Math.PI/(N-1);
			double nval;
			boolean tck;
			a1 = tdv * (2.0 * txi - 1.0) * 0.5;

			// Near the ends the −3·(dh/2)·tan term dominates: it is large and positive at −π/2 and
			// large and negative at π/2, which gives the scan below a sign change.
			x[0] = -Math.PI/2.0;
			for(int j=1;j<(N-1);j++) {
				x[j] = x[0] + hsh*j;
			}
			x[N-1] = Math.PI/2.0;
			for(int j=0;j<N;j++) {
				xz = Math.sin(x[j]);
				tx = Math.tan(x[j]);
				y[j] = a1 + xz * (2.0 * dvm + a1 * xz) - 3.0 * dhm * tx;
			}
			int ip = 0;
			// Stops at the first adjacent pair whose samples differ in sign or touch zero.
			for(ip=0;ip<(N-1);ip++) {
				if((y[ip]*y[ip+1])<=0.0) break;
			}
			// linear interpolation of the root, then Newton iterations
			tx = x[ip] + y[ip]*(x[ip+1]-x[ip])/(y[ip]-y[ip+1]);
			// The 2e-6 offset only forces entry into the loop. Newton steps use y[0] as the
			// function and y[1] as its derivative until a step moves less than 1e-6.
			nval = tx + 2e-6;
			while(Math.abs(nval - tx)>1e-6) {
				nval = tx;
				xz = Math.sin(nval);
				tx = Math.tan(nval);
				y[0] = a1 + xz * (2.0 * dvm + a1 * xz) - 3.0 * dhm * tx;
				xz = Math.cos(nval);
				y[1] = 2.0 * dvm * xz + a1 * 2.0 * Math.sin(nval) * xz - 3.0 * dhm / (xz * xz);
				tx = nval - y[0]/y[1];
			}
			xz = Math.cos(nval);
			b1 = (dhm/xz - dvm - a1 * Math.sin(nval))/(2.0 * xz * xz);
			// With a0 = dv/2 + b1, the cos 2θ term cancels at ±π/2, so the top and bottom radii
			// depend only on a1.
			a0 = dvm + b1;
			// Fails the shape if the radius at any of the 40 sample angles is at most a tenth of
			// the smaller diameter, for example 0.3 for dv = dh = 3.
			nval = 0.1*Math.min(tdv, tdh);
			for(ip=0,tck=false;ip<N;ip++) {
				tx = -Math.PI/2.0 + ip * hsh;
				if((a0 + a1 * Math.sin(tx)+ b1 * Math.cos(2.0*tx))<=nval) {
					tck=true;
					break;
				}
			}
			return tck;
		}
	}

	/**
	 * Paints the right half of the outline from fxz's current coefficients and mirrors it to the
	 * left about the vertical axis.
	 */
	private class CrossSec extends JComponent {
		@Override
		public void paint(Graphics g) {
			int w, h, iy, i;
			double a0, a1, b1, hsh, iz, zt, sf;

			w = getSize().width-1;
			h = getSize().height-1;
			a0 = fxz.getA0();
			a1 = fxz.getA1();
			b1 = fxz.getB1();
			// x,y and screen x,y arrays
			double[] x = new double[40], y = new double[40];
			int[] coord_ox = new int[40], coord_oy = new int[40];
			hsh = Math.PI/(x.length-1);
			// Extremes start at 0, so the origin always lies inside the scaled box.
			double miny=0;
			double maxy=0;
			double maxx=0;
			for(i=0;i<x.length;i++) {
				iz = -Math.PI/2.0 + i*hsh;
				zt = a0 + a1*Math.sin(iz) + b1*Math.cos(2.0*iz);
				x[i] = zt * Math.cos(iz);
				maxx = Math.max(maxx,x[i]);
				y[i] = zt * Math.sin(iz);
				miny = Math.min(miny, y[i]);
				maxy = Math.max(maxy, y[i]);
			}
			// Fits the larger of the height span and the full width 2·maxx into 95% of the smaller
			// panel side.
			sf = 0.95*Math.min(w, h)/Math.max(maxy-miny, 2.0f*maxx);
			for(i=0;i<x.length;i++) {
				coord_ox[i] = (int)(w*0.5 + sf*x[i]);
				// Screen y grows downward, so the lowest outline point lands on row h.
				coord_oy[i] = (int)(h - sf * (y[i]-miny));
			}
			// Halving the row of the θ = π/2 point and shifting everything up by it splits the
			// free rows equally above and below the outline.
			iy = coord_oy[x.length-1]/2;
			for(i=0;i<x.length;i++) {
				coord_oy[i] -= iy;
			}

			g.setColor(Color.WHITE);
			g.fillRect(0,0,w,h);

			g.setColor(Color.BLUE);
			// The vertical axis extends 6 pixels past the top and bottom points; the horizontal
			// axis spans the panel at mid-height.
			g.drawLine(w/2, coord_oy[x.length-1]-6, w/2, coord_oy[0]+6);
			g.drawLine(6, h/2, w-6, h/2);

			g.setColor(Color.BLACK);
			g.drawPolyline(coord_ox, coord_oy, x.length);
			// Endpoints lie on the axis because cos ±π/2 ≈ 0, so only interior points are
			// reflected for the left half.
			for(i=1;i<x.length-1;i++) {
				coord_ox[i] = w - coord_ox[i];
			}
			g.drawPolyline(coord_ox, coord_oy, x.length);
		}
	}
}
