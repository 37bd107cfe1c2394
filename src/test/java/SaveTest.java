import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveTest extends Phone {

  @Test
  public void saveWritesTheRecordLayoutAndShowsTheExport() throws Exception {
    useEntryOne();
    press('6', DOWN, '6');
    assertEquals(page(ENTRY_ONE, 0, 7, 1, 0, 8, 1), export());
    assertTrue(display.getCurrent() instanceof PixelEditor);
    // Two bytes an entry (5 bits a channel), then each column's rows in pairs, the even row high.
    byte[] stored = new byte[160];
    for (int i = 0; i < 32; i += 2) {
      stored[i] = (byte) 0xff;
      stored[i + 1] = (byte) 0xfe;
    }
    // Lowering entry 1's blue changes only its second byte.
    stored[3] = (byte) 0xfc;
    // Column 0's pairs start at byte 32: y 7 is the low half of byte 35, and y 8 is the high half
    // of byte 36.
    stored[32 + 3] = 0x01;
    stored[32 + 4] = 0x10;
    assertArrayEquals(stored, record(3));
    // Page 0 and font size 3 are stored.
    assertArrayEquals(new byte[] {0}, record(1));
    assertArrayEquals(new byte[] {3}, record(2));
  }
}
