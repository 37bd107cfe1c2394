/*
 * Checks the first start: the editor shows 保存 and 抽出, store zu has 63 records with page 0 and size
 * 3 recorded, and the export is blank.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest extends Phone {

  @Test
  public void firstStartShowsTheEditorAndCreatesTheStore() throws Exception {
    assertTrue(display.getCurrent() instanceof PixelEditor);
    assertEquals(Arrays.asList("保存", "抽出"), softKeys());
    RecordStore store = RecordStore.openRecordStore("zu", false);
    assertEquals(63, store.getNumRecords());
    store.closeRecordStore();
    assertArrayEquals(new byte[] {0}, record(1));
    assertArrayEquals(new byte[] {3}, record(2));
    String text = export();
    assertEquals(page(new String[0]), text);
    // Six digits, sixteen six-digit colours and 256 cell digits make 358 characters.
    assertEquals(358, text.length());
  }
}
