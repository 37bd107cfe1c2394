import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class EditorMidlet extends MIDlet {

  PixelEditor canvas = new PixelEditor(this);

  public EditorMidlet() {
    Display.getDisplay(this).setCurrent(canvas);
  }

  public void startApp() {
    // On a resume after construction, this returns to grid mode and redraws; palette mode (1) is
    // kept.
    if (PixelEditor.mode != -2 && PixelEditor.mode != 1) {
      PixelEditor.mode = 0;
      canvas.repaint();
    }
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    // Unsaved edits to the current page are written when the MIDlet is destroyed.
    canvas.saveData();
  }

}
