/*
 * Checks that star paints each cell the cursor reaches until star, select or six ends it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutoPaintTest extends Phone {

  @Test
  public void starPaintsUnderTheMovingCursorUntilStarSelectOrSix() throws Exception {
    useEntryOne();
    press('*', RIGHT, RIGHT, '*', RIGHT, RIGHT);
    // Six stops painting at 4,8, so 4,9 stays empty.
    press('*', DOWN, '6', DOWN, DOWN);
    press('*', SELECT, DOWN, DOWN);
    assertEquals(page(ENTRY_ONE, 0, 7, 1, 1, 7, 1, 2, 7, 1, 4, 7, 1, 4, 8, 1, 4, 10, 1), export());
  }
}
