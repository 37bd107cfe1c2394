/*
 * Checks that 0 and # each fill up to three by three cells rightward and downward from the cursor,
 * clipped at the page edge, and that 8 fills the whole page.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FillTest extends Phone {

  @Test
  public void zeroAndPoundFillRightAndDownClippedAtTheEdgeAndEightFillsThePage() throws Exception {
    useEntryOne();
    press('0');
    pressTimes(14, RIGHT);
    pressTimes(7, DOWN);
    press('#');
    assertEquals(page(ENTRY_ONE, 0, 7, 1, 1, 7, 1, 2, 7, 1, 0, 8, 1, 1, 8, 1, 2, 8, 1, 0, 9, 1, 1, 9, 1, 2, 9, 1,
      14, 14, 1, 15, 14, 1, 14, 15, 1, 15, 15, 1), export());
    press('8');
    assertEquals(filledWithEntryOne(ENTRY_ONE), export());
  }
}
