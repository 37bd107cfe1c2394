/*
 * Checks that 3 and 抽出 each take the colour under the cursor: 3 picks blank entry 0, which erases
 * 0,8.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EyedropperTest extends Phone {

  @Test
  public void threeAndExtractTakeTheColourUnderTheCursor() throws Exception {
    useEntryOne();
    press('6', DOWN, '6', RIGHT, '3', LEFT, '6');
    press(UP);
    soft("抽出");
    press(RIGHT, '6');
    assertEquals(page(ENTRY_ONE, 0, 7, 1, 1, 7, 1), export());
  }
}
