/*
 * Checks that 説明 in palette mode shows a form of help text and that 戻る brings back the editor,
 * still in palette mode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class HelpTest extends Phone {

  @Test
  public void helpInPaletteModeShowsTheHelpAndBackReturns() throws Exception {
    // Left from x 0 enters palette mode.
    press(LEFT);
    soft("説明");
    assertTrue(((StringItem) ((Form) display.getCurrent()).get(0)).getText().startsWith("★注意★"));
    soft("戻る");
    assertTrue(display.getCurrent() instanceof PixelEditor);
    assertEquals(Arrays.asList("説明", "黒"), softKeys());
  }
}
