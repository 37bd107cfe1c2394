/*
 * Checks that each held repeat moves two cells and that stepping past any edge lands on the
 * opposite edge, as y 1 going up lands on 15.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeldKeysTest extends Phone {

  @Test
  public void heldDirectionKeysMoveTwoCellsAndWrapOnEveryEdge() throws Exception {
    useEntryOne();
    hold(UP, 4);
    press('6');
    hold(LEFT, 1);
    press('6');
    hold(RIGHT, 1);
    hold(DOWN, 1);
    press('6');
    hold(RIGHT, 2);
    press('6');
    assertEquals(page(ENTRY_ONE, 0, 15, 1, 15, 15, 1, 0, 0, 1, 4, 0, 1), export());
  }
}
