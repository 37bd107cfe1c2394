import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FontTest extends Phone {

  @Test
  public void codeZeroCyclesTheFontAndZeroHeldWithTwoCyclesThePreview() throws Exception {
    // Code 0, not the '0' key, steps the font size, which wraps from 3 back to 1.
    for (byte size : new byte[] {1, 2, 3}) {
      press(0);
      export();
      assertArrayEquals(new byte[] {size}, record(2));
    }
    assertEquals(32, previewWidth());
    // While '0' is held, each two steps the preview width: 32, 48, 16, then 32 again.
    display.keyPressed('0');
    for (int width : new int[] {48, 16, 32}) {
      press('2');
      assertEquals(width, previewWidth());
    }
    display.keyReleased('0');
    // Once '0' is released, two leaves the preview width alone.
    press('2');
    assertEquals(32, previewWidth());
  }

  /** Paints the screen as the host does and measures the preview of the white page, at x 140, y 196. */
  static int previewWidth() throws InterruptedException {
    Image screen = Image.createImage(240, 266);
    onEventThread(() -> display.paint(screen.getGraphics()));
    // The 240x266 canvas sets the 240x240 layout 13 pixels down.
    int[] row = new int[100];
    screen.getRGB(row, 0, 100, 140, 196 + 13, 100, 1);
    int width = 0;
    // The mask drops the alpha byte, and the count stops at the first pixel of another colour.
    while ((row[width] & 0xffffff) == 0xf8f8f8) {
      width++;
    }
    return width;
  }
}
