/*
 * Checks that 7 keeps palette mode, so 6 still lowers entry 0's blue and select returns to the
 * grid.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PalettePromptTest extends Phone {

  @Test
  public void sevenInPaletteModeKeepsItAndTheNextKeysAreHandled() throws Exception {
    press(LEFT, '7', '6', SELECT);
    assertEquals(Arrays.asList("保存", "抽出"), softKeys());
    assertEquals(page(new String[] {"F8F8F0"}), export());
  }
}
