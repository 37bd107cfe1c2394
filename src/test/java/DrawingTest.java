/*
 * Checks that the arrows move the cursor and wrap top to bottom, that 1, 2, 4 and 5 step
 * diagonally, and that select or six paints.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DrawingTest extends Phone {

  @Test
  public void arrowsAndDiagonalKeysMoveAndSelectOrSixPaints() throws Exception {
    useEntryOne();
    press(RIGHT, SELECT, '5', '6', '2', '6', '1', '6', LEFT, '4', '6');
    pressTimes(7, UP);
    press(UP, '6', DOWN, '6');
    assertEquals(page(ENTRY_ONE, 1, 7, 1, 2, 8, 1, 3, 7, 1, 2, 6, 1, 0, 7, 1, 0, 15, 1, 0, 0, 1), export());
  }
}
