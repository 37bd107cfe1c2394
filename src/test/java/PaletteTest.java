import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PaletteTest extends Phone {

  @Test
  public void paletteModeEditsEntriesAndLeavesOntoTheGrid() throws Exception {
    press(LEFT);
    assertEquals(Arrays.asList("説明", "黒"), softKeys());
    // entry 15: red 248 wraps to 0, green 240, blue wraps to 0 and then 8
    press(UP, '1', '5', '3', '3');
    // entry 0: red 240, green wraps to 0, back to 248, then 240, blue 240
    press(DOWN, '4', '2', '5', '5', '6');
    // entry 8, blue 240, the colour; right again leaves at x 0, y 7
    press(RIGHT, '6', RIGHT);
    // Leaving palette mode brings back the grid's soft keys.
    assertEquals(Arrays.asList("保存", "抽出"), softKeys());
    press('6');
    // entry 1, the colour; left past the first row leaves at x 15, y 7
    press(LEFT, DOWN, LEFT, '6');
    // Right from x 15 enters palette mode at entry 0, and two downs reach entry 2.
    press(RIGHT, DOWN, DOWN);
    // 黒 makes entry 2 black.
    soft("黒");
    press(SELECT, RIGHT, '6');
    String[] palette = {"F0F0F0", null, "000000", null, null, null, null, null, "F8F8F0",
      null, null, null, null, null, null, "00F008"};
    assertEquals(page(palette, 0, 7, 8, 15, 7, 1, 1, 7, 2), export());
  }
}
