/*
 * Shows a Geometry model in a JOGL canvas with an orbiting camera, a small axis marker and, in
 * three fixed views (top, side, front), a movable and scalable background image. The constructor
 * registers this object as the canvas's GL and input listener. Input handlers only change camera
 * and background fields and then call redrawGL, whose canvas.display call leads into display(),
 * which reads those fields. takeScreenshot reuses display by setting sshot and the tile fields, so
 * each redraw renders one tile and copies it into the shared buffer. ovType picks the background
 * image and offsets that display uses, and while it is not OV_NONE it blocks rotation.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;

/**
 * 3D view.
 */
public class GLViewer implements GLEventListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

  private GLCanvas canvas = null;
  private Geometry gm = null;
  private Color col = new Color(0.5f, 0.5f, 0.5f);
  /**
   * Set whenever col changes, so display applies the clear colour once, inside the GL context,
   * instead of on every frame.
   */
  private boolean newCol = true;
  /**
   * Current view mode; any value other than OV_NONE locks rotation, draws the matching background
   * image and turns on blending.
   */
  private int ovType = AcBuilder.OV_NONE;

  // Tiled screenshot rendering
  ByteBuffer buffer = null;
  /**
   * Canvas size in pixels, captured when a screenshot starts; also the full tile size and the
   * stride between tile offsets.
   */
  int vpw;
  int vph;
  /**
   * Pixel size of the tile being rendered; the last column and row take the remainder of the
   * image.
   */
  int tileWidth;
  int tileHeight;
  /**
   * Column and row index of the current tile, used to place it inside buffer.
   */
  int si;
  int sj;
  /**
   * Full screenshot width, used as the pack row length so tile rows land at the right stride.
   */
  int sw;
  /**
   * Draw buffer saved before a tile is rendered and restored after it.
   */
  int[] idb = new int[1];
  /**
   * Frustum bounds of the current tile, each a slice of the whole-image bounds fl..ft.
   */
  double bottom;
  double top;
  double left;
  double right;
  /**
   * Frustum bounds of the whole screenshot, widened from the canvas frustum to the requested
   * aspect.
   */
  double fl;
  double fr;
  double fb;
  double ft;
  /**
   * True only inside takeScreenshot's tile loop; makes display render a tile and read it back.
   */
  boolean sshot = false;

  /**
   * Degrees per arrow-key press or wheel notch.
   */
  private static final double DANGLE = 5.0;

  /**
   * w is 0, so this is a directional light along +z; it is set under an identity modelview, so it
   * stays fixed relative to the eye.
   */
  private static final float[] LIGHT_POS = { 0f, 0f, 100f, 0f };

  /**
   * Emission colours for the axis marker, which gets all other material terms set to zero.
   */
  private static final float[] MAT_RED = {1f, 0f, 0f, 1f};
  private static final float[] MAT_GREEN = {0f, 1f, 0f, 1f};
  private static final float[] MAT_BLUE = {0f, 0f, 1f, 1f};
  private static final float[] MAT_NONE = {0f, 0f, 0f, 0f};

  /**
   * Starting background zoom: display scales the image to span this fraction of the canvas width.
   */
  private static final float DEFZOOM = 0.9f;
  /**
   * Zoom change per key or wheel step.
   */
  private static final float BGZOOM = 0.05f;
  // Background image shift steps (mouse, keyboard)
  private static final float BGMSHIFT = 10.0f;
  /**
   * Background shift in pixels per arrow-key press.
   */
  private static final float BGKSHIFT = 2.0f;

  // Camera and mouse
  private double theta = 20.0;
  /**
   * Angles in degrees; phi spins about the y axis and theta tilts about the x axis.
   */
  private double phi = -30.0;
  /**
   * Last mouse position, used to compute drag deltas.
   */
  private double ox, oy;
  /**
   * Canvas width over height; reshape sets it and display uses it for frustum and marker
   * placement.
   */
  private double ratio = 1.0;
  /**
   * Pan x and y, and eye distance z, kept between the near (2) and far (1000) planes by zoomView.
   */
  private double[] cam = { 0.0, 0.0, 50.0 };
  /**
   * Model offset from gm.getScale(); the first three entries translate the model, and resetView
   * uses entry 3 to set the eye distance.
   */
  private double[] orig = { 0.0, 0.0, 0.0, 1.0 };

  // View parameters for ortho view
  private float[] bgposT = { 0f, 0f };
  /**
   * Pixel offsets from the background raster anchor to the image's lower-left corner, one pair per
   * fixed view.
   */
  private float[] bgposF = { 0f, 0f };
  private float[] bgposS = { 0f, 0f };

  // Parameters for background images (ortho views)
  private ByteBuffer topImg = null;
  private float topImgW = 0f;
  private float topImgH = 0f;
  private float topImgZoom = DEFZOOM;
  private ByteBuffer sideImg = null;
  private float sideImgW = 0f;
  private float sideImgH = 0f;
  private float sideImgZoom = DEFZOOM;
  private ByteBuffer frontImg = null;
  private float frontImgW = 0f;
  private float frontImgH = 0f;
  private float frontImgZoom = DEFZOOM;
  // Screen
  private float scrWidth = 1f;
  private float scrHeight = 1f;

  /**
   * Image and size for the active fixed view, copied from the per-view fields by setOrthoView.
   */
  private ByteBuffer bgImg = null;
  private int bgImgW;
  private int bgImgH;


  /**
   * gm must be non-null: display draws it and resetView reads its scale. The canvas asks for
   * double buffering and 4x multisampling.
   */
  public GLViewer(Geometry gm) {

    this.gm = gm;

    // Create the canvas
    GLProfile profile = GLProfile.getDefault();
    GLCapabilities capabilities = new GLCapabilities(profile);
    capabilities.setDoubleBuffered(true);
    capabilities.setSampleBuffers(true);
    capabilities.setAlphaBits(1);
    capabilities.setNumSamples(4);

    canvas = new GLCanvas(capabilities);
    canvas.addGLEventListener(this);
    canvas.addKeyListener(this);
    canvas.addMouseListener(this);
    canvas.addMouseMotionListener(this);
    canvas.addMouseWheelListener(this);

  }

  /**
   * The caller must add this canvas to a container before anything renders.
   */
  public GLCanvas getCanvas() {
    return canvas;
  }
  
  // Handle screenshot
  public BufferedImage takeScreenshot(int w,int fh) {

    // The final image (after redraw for high resolution and AA)
    buffer = ByteBuffer.allocateDirect(w * fh * 3);
    // The canvas must already have a nonzero size, because the tile counts divide by it.
    sw = w;

    // Get viewport
    vpw = canvas.getSize().width;
    vph = canvas.getSize().height;

    //Setup tile dimensions
    int xTiles = w / vpw;
    // Ceiling division. With w=2000 and vpw=800: 2 tiles, 1600<2000 gives 3, and the last tile is
    // 400 wide.
    int yTiles = fh / vph;
    if (xTiles * vpw < w) xTiles++;
    if (yTiles * vph < fh) yTiles++;

    // The base frustum matches the canvas aspect, the same as in reshape.
    ratio = (double) vpw / (double) vph;
    fl = -ratio;
    fr = ratio;
    fb = -1.0;
    ft = 1.0;

    // The on-screen frustum is widened along one side until its aspect ratio is the requested
    // image's, so the image shows at least the canvas's view, unstretched.
    double fratio = (double) w / (double) fh;
    // With an 800x600 canvas (ratio 1.333) and a 1000x500 request (fratio 2), fl and fr are scaled
    // by 1.5 to ±2.0 and fb and ft stay at ±1.
    if (fratio <= ratio) {
      fb *= ratio / fratio;
      ft *= ratio / fratio;
    } else {
      fl *= fratio / ratio;
      fr *= fratio / ratio;
    }

    // Redraw in tiles
    sshot = true;
    // Rows run from the top down. With ft-fb=2, fh=1500 and vph=600, the first row spans top 1 to
    // bottom 1-2*600/1500=0.2. The last row ends exactly at fb, so no rounding drift builds up.
    top = ft;
    for (int j=0; j<yTiles; j++) {
      sj = j;
      if (j < yTiles - 1) {
        tileHeight = vph;
        bottom = top - (ft - fb) * tileHeight / fh;
      } else {
        tileHeight = fh - (yTiles - 1) * vph;
        bottom = fb;
      }
      left = fl;
      // Columns run left to right, each taking a share of fr-fl in proportion to its pixel width;
      // the last column ends exactly at fr.
      for (int i=0; i<xTiles; i++) {
        si = i;
        if(i < xTiles-1) {
          tileWidth = vpw;
          right = left + (fr - fl) * tileWidth / w;
        } else {
          tileWidth = w - (xTiles - 1) * vpw;
          right = fr;
        }
        // Each redraw goes through display, which renders this tile and copies it into buffer.
        redrawGL();
        left = right;
      }
      top = bottom;
    }
    sshot = false;
    // After sshot is cleared, one more redraw restores the normal on-screen view.
    redrawGL();

    // Copy pixels from the byte buffer
    int[] vals = new int[w * fh];
    int indi = 0;
    int indj = 0;
    for (int j = 0; j < fh; j++) {
      for (int i = 0; i < w; i++) {
        byte r = buffer.get(indi++);
        byte g = buffer.get(indi++);
        byte b = buffer.get(indi++);
        int pix = 0xff000000
                | ((r & 0xff) << 16)
                | ((g & 0xff) << 8)
                | (b & 0xff);
        vals[indj++] = pix;
      }
    }

    BufferedImage img = new BufferedImage(w, fh, BufferedImage.TYPE_INT_ARGB);
    // Drops the direct buffer so the screenshot memory can be reclaimed.
    buffer = null;
    img.setRGB(0, 0, w, fh, vals, 0, w);
    return img;

  }

  // Init OGL
  @Override
  public void init(GLAutoDrawable drawable) {

    // Runs on context creation and builds the state and display lists that display relies on.
    GL2 gl = (GL2) drawable.getGL();

    // Basic setup
    gl.glShadeModel(GL2.GL_SMOOTH);
    gl.glClearDepth(1.0);
    gl.glEnable(GL.GL_DEPTH_TEST);
    gl.glEnable(GL2.GL_LIGHTING);
    gl.glEnable(GL2.GL_LIGHT0);
    gl.glEnable(GL.GL_MULTISAMPLE);
    gl.glDepthFunc(GL.GL_LEQUAL);
    gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
    // Shininess is set here as well as in display, so it also applies to geometry drawn before
    // display's first call.
    gl.glMaterialf(GL.GL_FRONT_AND_BACK, GL2.GL_SHININESS, 50.0f);

    gl.glLoadIdentity();

    /* Reference marks */
    gl.glNewList(1, GL2.GL_COMPILE);

    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_AMBIENT, MAT_NONE, 0);
    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_DIFFUSE, MAT_NONE, 0);
    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_SPECULAR, MAT_NONE, 0);

    gl.glLineWidth(1.0f);

    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, MAT_BLUE, 0);
    gl.glBegin(GL.GL_LINES);
    gl.glVertex3f(0f, 0f, 0f);
    gl.glVertex3f(0f, 0f, -1f);
    gl.glVertex3f(0f, 0.1f, -1.1f);
    gl.glVertex3f(0f, -0.1f, -1.3f);
    gl.glVertex3f(0f, 0.1f, -1.3f);
    gl.glVertex3f(0f, -0.1f, -1.1f);
    gl.glEnd();

    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, MAT_RED, 0);
    gl.glBegin(GL.GL_LINES);
    gl.glVertex3f(0f, 0f, 0f);
    gl.glVertex3f(-1f, 0f, 0f);
    gl.glVertex3f(-1.2f, 0f, 0f);
    gl.glVertex3f(-1.2f, -0.1f, 0f);
    gl.glVertex3f(-1.2f, 0f, 0f);
    gl.glVertex3f(-1.3f, 0.1f, 0f);
    gl.glVertex3f(-1.2f, 0f, 0f);
    gl.glVertex3f(-1.1f, 0.1f, 0f);
    gl.glEnd();

    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, MAT_GREEN, 0);
    gl.glBegin(GL.GL_LINES);
    gl.glVertex3f(0f, 0f, 0f);
    gl.glVertex3f(0f, 1f, 0f);
    gl.glEnd();
    gl.glBegin(GL.GL_LINE_STRIP);
    gl.glVertex3f(0.1f, 1.1f, 0f);
    gl.glVertex3f(-0.1f, 1.1f, 0f);
    gl.glVertex3f(0.1f, 1.3f, 0f);
    gl.glVertex3f(-0.1f, 1.3f, 0f);
    gl.glEnd();

    // Emission is cleared inside the list, so whatever is drawn after glCallList(1) does not glow.
    gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, MAT_NONE, 0);

    gl.glEndList();

    /* Octahedron */
    gl.glNewList(2, GL2.GL_COMPILE);
    gl.glBegin(GL.GL_TRIANGLE_FAN);
    gl.glNormal3d(0.0, 0.0, 1.0);
    gl.glVertex3d(0.0, 0.0, 1.0);
    gl.glNormal3d(1.0, 0.0, 0.0);
    gl.glVertex3d(1.0, 0.0, 0.0);
    gl.glNormal3d(0.0, 1.0, 0.0);
    gl.glVertex3d(0.0, 1.0, 0.0);
    gl.glNormal3d(-1.0, 0.0, 0.0);
    gl.glVertex3d(-1.0, 0.0, 0.0);
    gl.glNormal3d(0.0, -1.0, 0.0);
    gl.glVertex3d(0.0, -1.0, 0.0);
    gl.glNormal3d(1.0, 0.0, 0.0);
    gl.glVertex3d(1.0, 0.0, 0.0);
    gl.glEnd();
    gl.glBegin(GL.GL_TRIANGLE_FAN);
    gl.glNormal3d(0.0, 0.0, -1.0);
    gl.glVertex3d(0.0, 0.0, -1.0);
    gl.glNormal3d(1.0, 0.0, 0.0);
    gl.glVertex3d(1.0, 0.0, 0.0);
    gl.glNormal3d(0.0, -1.0, 0.0);
    gl.glVertex3d(0.0, -1.0, 0.0);
    gl.glNormal3d(-1.0, 0.0, 0.0);
    gl.glVertex3d(-1.0, 0.0, 0.0);
    gl.glNormal3d(0.0, 1.0, 0.0);
    gl.glVertex3d(0.0, 1.0, 0.0);
    gl.glNormal3d(1.0, 0.0, 0.0);
    gl.glVertex3d(1.0, 0.0, 0.0);
    gl.glEnd();
    gl.glEndList();

  }

  // OGL redraw
  @Override
  public void display(GLAutoDrawable drawable) {

    GL2 gl = (GL2) drawable.getGL();

    // Alpha 0 in the clear colour lets the background read as transparent where the framebuffer
    // keeps alpha.
    if (newCol) {
      float[] rgb = col.getColorComponents(null);
      gl.glClearColor(rgb[0], rgb[1], rgb[2], 0f);
      newCol = false;
    }

    // Draw tile for screenshots
    if (sshot) {
      // Tiles go to AUX0 when the context has aux buffers and to the back buffer otherwise. The
      // current draw buffer is saved in idb and restored after readback.
      int[] auxBufs = new int[1];
      int drawBuf;
      gl.glGetIntegerv(GL2.GL_AUX_BUFFERS, auxBufs, 0);
      if (auxBufs[0] == 0) drawBuf = GL.GL_BACK;
      else drawBuf = GL2.GL_AUX0;
      gl.glGetIntegerv(GL2.GL_DRAW_BUFFER, idb, 0);
      gl.glDrawBuffer(drawBuf);
      gl.glReadBuffer(drawBuf);
      // Alignment 1 stops GL from padding RGB rows, whose width is three times the pixel count and
      // need not be a multiple of 4.
      gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
      gl.glViewport(0, 0, tileWidth, tileHeight);
      gl.glMatrixMode(GL2.GL_PROJECTION);
      gl.glLoadIdentity();
      // top and bottom are passed in swapped order, which flips the tile vertically. glReadPixels
      // returns rows bottom first, so the rows land in buffer top to bottom, as setRGB expects.
      gl.glFrustum(left, right, top, bottom, 2.0, 1000.0);
      gl.glMatrixMode(GL2.GL_MODELVIEW);
    }

    // Clear buffer
    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

    // Draw image background
    gl.glLoadIdentity();
    // Set under an identity modelview, so the light moves with the eye and not the model.
    gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, LIGHT_POS, 0);

    if (ovType != AcBuilder.OV_NONE && bgImg != null) {
      gl.glLoadIdentity();
      gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
      // The anchor sits at z=-900, close to the far plane, so the model draws in front of the
      // image. That far away it projects near the view centre.
      gl.glRasterPos3f(-(float)ratio, -1.0f, -900.0f);
      float zf;
      if (ovType == AcBuilder.OV_TOP) {
        zf = scrWidth * (topImgZoom / topImgW);
        // A zero-size glBitmap with a null bitmap only moves the raster position by the pixel
        // offset, from the anchor to the image's lower-left corner.
        gl.glBitmap(0, 0, 0.0f, 0.0f, bgposT[0], bgposT[1], null);
      } else if (ovType == AcBuilder.OV_FRONT) {
        zf = scrWidth * (frontImgZoom / frontImgW);
        gl.glBitmap(0, 0, 0.0f, 0.0f, bgposF[0], bgposF[1], null);
      } else {
        zf = scrWidth * (sideImgZoom / sideImgW);
        gl.glBitmap(0, 0, 0.0f, 0.0f, bgposS[0], bgposS[1], null);
      }
      // zf scales the image to zoom times the canvas width. Example: scrWidth 800, zoom 0.9 and a
      // 1200-px image give zf=0.6, a 720-px-wide image.
      gl.glPixelZoom(zf, zf);
      gl.glDrawPixels(bgImgW, bgImgH, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, bgImg);
    }

    // Draw reference
    gl.glLoadIdentity();
    // Places the marker in the lower-left corner at one tenth scale, rotated by the camera angles
    // so it follows the model's orientation.
    gl.glTranslated(-ratio, -1.1, -2.3);
    gl.glScaled(0.1, 0.1, 0.1);
    gl.glRotated(phi, 0.0, 1.0, 0.0);
    gl.glRotated(theta, 1.0, 0.0, 0.0);
    gl.glCallList(1);

    // Transform view
    gl.glLoadIdentity();
    // Order matters: pan and back off by the eye distance, tilt by theta, spin by phi, then move
    // by orig with its components applied as x=orig[1], y=-orig[2], z=orig[0].
    gl.glTranslated(cam[0], cam[1], -cam[2]);
    gl.glRotated(theta, 1.0, 0.0, 0.0);
    gl.glRotated(phi, 0.0, 1.0, 0.0);
    gl.glTranslated(orig[1], -orig[2], orig[0]);
    gl.glMaterialf(GL.GL_FRONT, GL2.GL_SHININESS, 50.0f);

    // Draw model
    if (ovType == AcBuilder.OV_NONE) {
      gl.glDisable(GL.GL_BLEND);
    } else {
      gl.glEnable(GL.GL_BLEND);
      gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
    }
    gm.drawGL(gl);
    gl.glFlush();

    // Draw tile for screenshots
    if (sshot) {
      // Row length sw and the skip values make readback write this tile at its place in the full
      // image. With si=2 and vpw=800 its pixels start at column 1600.
      gl.glPixelStorei(GL2.GL_PACK_ROW_LENGTH, sw);
      gl.glPixelStorei(GL2.GL_PACK_SKIP_ROWS, sj * vph);
      gl.glPixelStorei(GL2.GL_PACK_SKIP_PIXELS, si * vpw);
      gl.glReadPixels(0, 0, tileWidth, tileHeight, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, buffer);
      // Restores the default pack alignment and the normal frustum, viewport and draw buffer, so
      // the next on-screen frame is drawn as usual.
      gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 4);
      double aspect = (double) vpw / (double) vph;
      gl.glMatrixMode(GL2.GL_PROJECTION);
      gl.glLoadIdentity();
      gl.glFrustum(-aspect, aspect, -1.0, 1.0, 2.0, 1000.0);
      gl.glMatrixMode(GL2.GL_MODELVIEW);
      gl.glViewport(0, 0, vpw, vph);
      gl.glDrawBuffer(idb[0]);
    }

  }

  // OGL viewport reshape
  @Override
  public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

    GL2 gl = (GL2) drawable.getGL();
    
    // Reset viewport and projection
    gl.glViewport(0, 0, width, height);
    gl.glMatrixMode(GL2.GL_PROJECTION);
    gl.glLoadIdentity();
    // Keeps a height of 2 in the frustum and scales its width by the aspect ratio; scrWidth is
    // also the basis for background zoom and offsets.
    ratio = (double)width / (double)height;
    gl.glFrustum(-ratio, ratio, -1.0, 1.0, 2.0, 1000.0);
    scrWidth = width;
    scrHeight = height;
    gl.glMatrixMode(GL2.GL_MODELVIEW);
    
  }

  // Display changed
  public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {}

  // Cleanup
  @Override
  public void dispose(GLAutoDrawable drawable) {}

  public void rotateView(double dPhi, double dTheta) {
    // Rotation is ignored in the fixed views, so their camera angles stay exactly as setOrthoView
    // set them.
    if (ovType != AcBuilder.OV_NONE) return;

    phi += dPhi;
    // A single wrap keeps the angle inside 0..360 for steps under a full turn. Starting from
    // phi=-30, a step of +5 gives -25, which wraps to 335.
    if (phi > 360.0) phi -= 360.0;
    if (phi < 0.0) phi += 360.0;

    theta += dTheta;
    if (theta > 360.0) theta -= 360.0;
    if (theta < 0.0) theta += 360.0;

    redrawGL();
  }
  
  /**
   * plus moves the eye closer by one unit. The clamps match the frustum's near and far planes, 2
   * and 1000.
   */
  private void zoomView(boolean plus) {

    // Compute eye distance
    if(plus) {
      cam[2] -= 1.0;
      if (cam[2] < 2.0) cam[2] = 2.0;
    } else {
      cam[2] += 1.0;
      if (cam[2] > 1000.0) cam[2] = 1000.0;
    }

    redrawGL();

  }

  public void resetView() {
    // getScale must return at least four values; entries 0 to 2 are the model offset used in
    // display.
    orig = gm.getScale();
    // Eye distance becomes twice orig[3]; an ortho view always resets to the side view.
    cam[2] = 2.0 * orig[3];
    if (ovType == AcBuilder.OV_NONE) {
      // setView takes phi first, so these are the same angles the fields start with.
      setView(-30.0f, 20.0f);
    } else {
      setOrthoView(AcBuilder.OV_SIDE);
    }
  }

  /**
   * Parameters come in phi, theta order. Pan is reset and the view is redrawn.
   */
  public void setView(float phi, float theta) {
    this.theta = theta;
    this.phi = phi;
    cam[0] = 0.0;
    cam[1] = 0.0;
    redrawGL();
  }

  // Set to an ortho view
  public void setOrthoView(int ovType) {
    // OV_NONE leaves bgImg in place, but display does not draw it in that mode. Each fixed view
    // loads its stored image and size, which is null if none was set, and then fixed angles.
    this.ovType = ovType;
    switch(ovType) {
      case AcBuilder.OV_NONE:
        break;
      case AcBuilder.OV_TOP:
        bgImg = topImg;
        bgImgW = (int) topImgW;
        bgImgH = (int) topImgH;
        setView(-90.0f,90.0f);
        break;
      case AcBuilder.OV_SIDE:
        bgImg = sideImg;
        bgImgW = (int) sideImgW;
        bgImgH = (int) sideImgH;
        setView(270.0f,0.0f);
        break;
      case AcBuilder.OV_FRONT:
        bgImg = frontImg;
        bgImgW = (int) frontImgW;
        bgImgH = (int) frontImgH;
        setView(0.0f,0.0f);
        break;
    }
    // This redraw repeats the one setView already made, and it is the only redraw for OV_NONE.
    redrawGL();
  }

  // Set an image background
  public void setBgImg(int type,BufferedImage img) {

    // A null image is ignored, which leaves the current view unchanged.
    if(img == null) return;
    int w = img.getWidth();
    int h = img.getHeight();

    // A 4-byte interleaved raster with an sRGB component model stores bytes in R,G,B,A order, the
    // layout glDrawPixels reads as GL_RGBA/GL_UNSIGNED_BYTE.
    WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE,w,h,4,null);
    ComponentColorModel colorModel = new ComponentColorModel(
      ColorSpace.getInstance(ColorSpace.CS_sRGB),
      new int[] {8,8,8,8},
      true,
      false,
      ComponentColorModel.TRANSLUCENT,
      DataBuffer.TYPE_BYTE);
    BufferedImage bgimg = new BufferedImage(colorModel,raster,false,null);

    // Flip vertically
    Graphics2D g = bgimg.createGraphics();
    AffineTransform at = new AffineTransform();
    // glDrawPixels draws rows from the bottom up, so the image is flipped here to show upright.
    at.translate( 0, h );
    at.scale( 1, -1 );
    g.transform(at);
    g.drawImage(img, null, null);

    byte[] buffer = ((DataBufferByte)raster.getDataBuffer()).getData();
    // Wraps the raster's own byte array, so the pixels are not copied again.
    ByteBuffer pixelsRaw = ByteBuffer.wrap(buffer);
    g.dispose();
    // Centres the image on the anchor. With scrWidth 800 the image is 720 px wide, so xpos is
    // -360; for a 2:1 image the y offset is -180. Until reshape runs, scrWidth is 1.
    float xpos = (-0.5f * scrWidth * DEFZOOM);
    switch(type) {
      case AcBuilder.OV_TOP:
        topImg = pixelsRaw;
        topImgW = w;
        topImgH = h;
        topImgZoom = DEFZOOM;
        bgposT[0] = xpos;
        bgposT[1] = xpos * topImgH / topImgW;
        break;
      case AcBuilder.OV_SIDE:
        sideImg = pixelsRaw;
        sideImgW = w;
        sideImgH = h;
        sideImgZoom = DEFZOOM;
        bgposS[0] = xpos;
        bgposS[1] = xpos * sideImgH / sideImgW;
        break;
      case AcBuilder.OV_FRONT:
        frontImg = pixelsRaw;
        frontImgW = w;
        frontImgH = h;
        frontImgZoom = DEFZOOM;
        bgposF[0] = xpos;
        bgposF[1] = xpos * frontImgH / frontImgW;
        break;
    }
    // Switches straight to the view the image belongs to and redraws.
    setOrthoView(type);

  }

  // Reset image background
  public void resetBgImg() {
    // Clears all images and offsets but not ovType; display skips the background while bgImg is
    // null. Stored sizes are kept. No redraw happens here.
    bgImg = null;
    topImg = null;
    sideImg = null;
    frontImg = null;
    topImgZoom = DEFZOOM;
    sideImgZoom = DEFZOOM;
    frontImgZoom = DEFZOOM;
    bgposT[0] = 0f;
    bgposT[1] = 0f;
    bgposS[0] = 0f;
    bgposS[1] = 0f;
    bgposF[0] = 0f;
    bgposF[1] = 0f;
  }

  /**
   * All state changes go through here, so GL work only runs inside the canvas's display callbacks.
   */
  public void redrawGL() {
    canvas.display();
  }

  // Mutator functions

  public Color getColor() {
    return col;
  }

  /**
   * The GL clear colour is applied later by display, through newCol.
   */
  public void setColor(Color c) {
    col = c;
    newCol = true;
    redrawGL();
  }


  // Interface functions

  @Override
  public void mouseDragged(MouseEvent e) {

    Rectangle r = canvas.getBounds();
    double x = e.getX();
    double y = e.getY();
    // A drag across the full canvas width or height is worth 180 degrees; a 45-px move on a 900-px
    // canvas gives 9.
    double dx = (x - ox) * 180.0 / r.width;
    double dy = (y - oy) * 180.0 / r.height;

    // Ctrl pans by a fixed step per event, using only the sign of the motion; the step is finer in
    // the fixed views.
    if(e.isControlDown()) {
      if (ovType == AcBuilder.OV_NONE) {
        cam[0] += Math.signum(dx) * 0.4;
        cam[1] -= Math.signum(dy) * 0.4;
      } else {
        cam[0] += Math.signum(dx) * 0.025;
        cam[1] -= Math.signum(dy) * 0.025;
      }
      redrawGL();
    } else if(e.isAltDown() && ovType != AcBuilder.OV_NONE) {
      // Shift image background
      switch(ovType) {
        case AcBuilder.OV_TOP:
          bgposT[0] += Math.signum(dx) * BGMSHIFT;
          bgposT[1] -= Math.signum(dy) * BGMSHIFT;
          break;
        case AcBuilder.OV_SIDE:
          bgposS[0] += Math.signum(dx) * BGMSHIFT;
          bgposS[1] -= Math.signum(dy) * BGMSHIFT;
          break;
        case AcBuilder.OV_FRONT:
          bgposF[0] += Math.signum(dx) * BGMSHIFT;
          bgposF[1] -= Math.signum(dy) * BGMSHIFT;
          break;
      }
      redrawGL();
    } else {
      // Camera rotation
      rotateView(dx,dy);
    }

    // Storing the position makes the next event's delta relative to this one.
    ox = x;
    oy = y;

  }

  @Override
  public void mouseMoved(MouseEvent e) {}

  @Override
  public void mousePressed(MouseEvent e) {
    // Seeds the last position so the first drag delta starts at the press point.
    ox = e.getX();
    oy = e.getY();
  }

  @Override
  public void mouseClicked(MouseEvent e) {}

  @Override
  public void mouseReleased(MouseEvent e) {}

  @Override
  public void mouseEntered(MouseEvent e) {}

  @Override
  public void mouseExited(MouseEvent e) {}

  @Override
  public void keyPressed(KeyEvent e) {
    int code = e.getKeyCode();
    // The image width is scrWidth times zoom, so one zoom step adds BGZOOM*scrWidth pixels. Moving
    // the corner by half of that, and by that half times H/W in y, keeps the image centred. With
    // scrWidth 800 the image grows 40 px and the corner moves 20.
    float step_xpos = (0.5f * scrWidth * BGZOOM);
    // Alt plus a key in a fixed view edits the background: arrows shift it, C enlarges it and F
    // shrinks it, with zoom clamped at 0.
    if(ovType != AcBuilder.OV_NONE && e.isAltDown()) {
    // Shift image background
      switch(code) {
        case KeyEvent.VK_LEFT:
          if(ovType==AcBuilder.OV_FRONT) {
            bgposF[0] -= BGKSHIFT;
          } else if(ovType==AcBuilder.OV_SIDE) {
            bgposS[0] -= BGKSHIFT;
          } else if(ovType==AcBuilder.OV_TOP) {
            bgposT[0] -= BGKSHIFT;
          }
          break;
        case KeyEvent.VK_UP:
          if(ovType==AcBuilder.OV_FRONT) {
            bgposF[1] += BGKSHIFT;
          } else if(ovType==AcBuilder.OV_SIDE) {
            bgposS[1] += BGKSHIFT;
          } else if(ovType==AcBuilder.OV_TOP) {
            bgposT[1] += BGKSHIFT;
          }
          break;
        case KeyEvent.VK_RIGHT:
          if(ovType==AcBuilder.OV_FRONT) {
            bgposF[0] += BGKSHIFT;
          } else if(ovType==AcBuilder.OV_SIDE) {
            bgposS[0] += BGKSHIFT;
          } else if(ovType==AcBuilder.OV_TOP) {
            bgposT[0] += BGKSHIFT;
          }
          break;
        case KeyEvent.VK_DOWN:
          if(ovType==AcBuilder.OV_FRONT) {
            bgposF[1] -= BGKSHIFT;
          } else if(ovType==AcBuilder.OV_SIDE) {
            bgposS[1] -= BGKSHIFT;
          } else if(ovType==AcBuilder.OV_TOP) {
            bgposT[1] -= BGKSHIFT;
          }
          break;
        case KeyEvent.VK_C:
          if(ovType==AcBuilder.OV_FRONT) {
            frontImgZoom += BGZOOM;
            bgposF[0] -= step_xpos;
            bgposF[1] -= step_xpos * frontImgH / frontImgW;
          } else if(ovType==AcBuilder.OV_SIDE) {
            sideImgZoom += BGZOOM;
            bgposS[0] -= step_xpos;
            bgposS[1] -= step_xpos * sideImgH / sideImgW;
          } else if(ovType==AcBuilder.OV_TOP) {
            topImgZoom += BGZOOM;
            bgposT[0] -= step_xpos;
            bgposT[1] -= step_xpos * topImgH / topImgW;
          }
          break;
        case KeyEvent.VK_F:
          if(ovType==AcBuilder.OV_FRONT) {
            frontImgZoom = Math.max(frontImgZoom-BGZOOM,0f);
            bgposF[0] += step_xpos;
            bgposF[1] += step_xpos * frontImgH / frontImgW;
          } else if(ovType==AcBuilder.OV_SIDE) {
            sideImgZoom = Math.max(sideImgZoom-BGZOOM,0f);
            bgposS[0] += step_xpos;
            bgposS[1] += step_xpos * sideImgH / sideImgW;
          } else if(ovType==AcBuilder.OV_TOP) {
            topImgZoom = Math.max(topImgZoom-BGZOOM,0f);
            bgposT[0] += step_xpos;
            bgposT[1] += step_xpos * topImgH / topImgW;
          }
          break;
      }
      // Redraws after every Alt key press in a fixed view, whether or not the key matched.
      redrawGL();
    } else {
      // Arrow keys rotate the view, C/F zoom, R resets
      switch (code) {
        case KeyEvent.VK_LEFT:
          rotateView(-DANGLE,0.0);
          break;
        case KeyEvent.VK_RIGHT:
          rotateView(DANGLE,0.0);
          break;
        case KeyEvent.VK_DOWN:
          rotateView(0.0,-DANGLE);
          break;
        case KeyEvent.VK_UP:
          rotateView(0.0,DANGLE);
          break;
        // C and F move the eye even in fixed views, where rotation is locked.
        case KeyEvent.VK_C:
          zoomView(true);
          break;
        case KeyEvent.VK_F:
          zoomView(false);
          break;
        case KeyEvent.VK_R:
          resetView();
          break;
      }
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {}

  @Override
  public void keyTyped(KeyEvent e) {}

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {

    // Positive n means the wheel turned toward the user; n of 0 takes the negative branches.
    int n = e.getUnitsToScroll();
    float step_xpos = (0.5f * scrWidth * BGZOOM);
    // Ctrl plus the wheel tilts; Alt plus the wheel spins in the free view or zooms the background
    // in fixed views; the plain wheel zooms the camera, with positive n moving closer.
    if(e.isControlDown()) {
      // Tilt the view
      if(n>0) {
        rotateView(0.0,DANGLE);
      } else {
        rotateView(0.0,-DANGLE);
      }
    } else if(e.isAltDown()) {
      if(ovType==AcBuilder.OV_NONE) {
        // Rotate the view
        if(n>0) {
          rotateView(DANGLE,0.0);
        } else {
          rotateView(-DANGLE,0.0);
        }
      } else if(n>0) {
        // Zoom in image background
        if(ovType==AcBuilder.OV_FRONT) {
          frontImgZoom += BGZOOM;
          bgposF[0] -= step_xpos;
          bgposF[1] -= step_xpos * frontImgH / frontImgW;
        } else if(ovType==AcBuilder.OV_SIDE) {
          sideImgZoom += BGZOOM;
          bgposS[0] -= step_xpos;
          bgposS[1] -= step_xpos * sideImgH / sideImgW;
        } else if(ovType==AcBuilder.OV_TOP) {
          topImgZoom += BGZOOM;
          bgposT[0] -= step_xpos;
          bgposT[1] -= step_xpos * topImgH / topImgW;
        }
      } else {
        // Zoom out image background
        if(ovType==AcBuilder.OV_FRONT) {
          frontImgZoom = Math.max(frontImgZoom-BGZOOM,0f);
          bgposF[0] += step_xpos;
          bgposF[1] += step_xpos * frontImgH / frontImgW;
        } else if(ovType==AcBuilder.OV_SIDE) {
          sideImgZoom = Math.max(sideImgZoom-BGZOOM,0f);
          bgposS[0] += step_xpos;
          bgposS[1] += step_xpos * sideImgH / sideImgW;
        } else if(ovType==AcBuilder.OV_TOP) {
          topImgZoom = Math.max(topImgZoom-BGZOOM,0f);
          bgposT[0] += step_xpos;
          bgposT[1] += step_xpos * topImgH / topImgW;
        }
      }
      // Only the background branch needs this redraw, because rotateView redraws on its own.
      if (ovType != AcBuilder.OV_NONE) redrawGL();
    } else {
    // Zoom view
      if(n>0) zoomView(true);
      else zoomView(false);
    }


  }
}
