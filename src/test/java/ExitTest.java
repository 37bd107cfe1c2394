/*
 * Checks that 終了, reached from the help screen, ends the editor and that record 3 then holds the
 * edit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

  @Test
  public void exitSavesAndEndsTheMidlet() throws Exception {
    useEntryOne();
    press('6', LEFT);
    soft("説明");
    // The editor's event thread ends with it: no waiting for more.
    Command exit = command("終了");
    onEventThread(() -> display.commandAction(exit, display.getCurrent()));
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof EditorMidlet);
    assertEquals((byte) 0xfc, record(3)[3]);
    // Row 7 of column 0 is the low half of that column's fourth byte.
    assertEquals(0x01, record(3)[32 + 3]);
  }
}
