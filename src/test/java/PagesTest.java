/*
 * Checks that pressing 7 or 9 twice in a row moves one page back or forward, wrapping between 0
 * and 59, and loads that page's stored copy.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PagesTest extends Phone {

  @Test
  public void sevenOrNineTwiceSwitchesPagesAndLoadsTheStoredCopy() throws Exception {
    String blank = page(new String[0]);
    String saved = page(ENTRY_ONE, 0, 8, 1);
    useEntryOne();
    press('6', '9', '9');
    useEntryOne();
    press(DOWN, '6');
    assertEquals(saved, export());
    assertArrayEquals(new byte[] {1}, record(1));
    press('7', '7');
    // Page 0 was left without 保存, and the copy loaded back is blank.
    assertEquals(blank, export());
    assertArrayEquals(new byte[] {0}, record(1));
    press('7', '7');
    assertEquals(blank, export());
    assertArrayEquals(new byte[] {59}, record(1));
    press('9', '9', '9', '9');
    assertEquals(saved, export());
    // Another key between the nines cancels the switch.
    press('9', DOWN, '9');
    export();
    assertArrayEquals(new byte[] {1}, record(1));
  }
}
