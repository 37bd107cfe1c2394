import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts EditorMidlet in MicroEmulator, once for each test class (each runs in a fresh JVM), and
 * works its keys and soft keys the way the host does, on the host's event thread.
 */
public abstract class Phone {

  // The host's direction and select keys; digits, * and # send their characters.
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;
  // Palette entry 1 as useEntryOne leaves it.
  static final String[] ENTRY_ONE = {null, "F8F8F0"};

  /**
   * These are shared by every test in a class, because the editor is started once.
   */
  static MIDletAccess midlet;
  static DisplayAccess display;

  @BeforeClass
  public static void startEditor() throws Exception {
    start("memory");
  }

  static void start(String rms) throws Exception {
    // The system class loader lets instanceof checks against the editor's classes work in the
    // tests.
    Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
      "--rms", rms, "EditorMidlet"});
    midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
    display = midlet.getDisplayAccess();
    settle();
  }

  /** Waits until the event thread has handled all that is queued, the repaints too. */
  static void settle() throws InterruptedException {
    // A second round handles any event or repaint that the first round queued.
    for (int i = 0; i < 2; i++) {
      onEventThread(() -> { });
      display.serviceRepaints();
    }
  }

  static void onEventThread(Runnable action) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // callSerially runs the action only after the events already queued.
    display.getDisplay().callSerially(() -> {
      action.run();
      done.countDown();
    });
    // A stuck event thread fails the test after five seconds instead of hanging it.
    assertTrue("the event thread stopped answering", done.await(5, TimeUnit.SECONDS));
  }

  static void press(int... codes) throws InterruptedException {
    for (int code : codes) {
      // Each code is pressed, released and settled before the next one, so keys never overlap.
      display.keyPressed(code);
      display.keyReleased(code);
      settle();
    }
  }

  static void pressTimes(int times, int code) throws InterruptedException {
    for (int i = 0; i < times; i++) {
      press(code);
    }
  }

  static void hold(int code, int repeats) throws InterruptedException {
    for (int i = 0; i < repeats; i++) {
      // Only repeats are sent, with no press or release; each repeat is handled as one step.
      display.keyRepeated(code);
      settle();
    }
  }

  static List<String> softKeys() {
    List<String> labels = new ArrayList<String>();
    for (Object ui : display.getCurrentUI().getCommandsUI()) {
      labels.add(((CommandUI) ui).getCommand().getLabel());
    }
    return labels;
  }

  static Command command(String label) {
    // The index is -1 when the label is missing, and the assertion then lists the labels there
    // are.
    int index = softKeys().indexOf(label);
    assertTrue("no soft key " + label + " among " + softKeys(), index >= 0);
    // getCommandsUI keeps the same order as softKeys, so the index picks the same command.
    return ((CommandUI) display.getCurrentUI().getCommandsUI().get(index)).getCommand();
  }

  static void soft(String label) throws InterruptedException {
    Command command = command(label);
    onEventThread(() -> display.commandAction(command, display.getCurrent()));
    settle();
  }

  /** Presses 保存 and returns the text of the 出力 box, then goes back to the editor with 戻る. */
  static String export() throws InterruptedException {
    soft("保存");
    String text = ((TextBox) display.getCurrent()).getString();
    soft("戻る");
    return text;
  }

  static byte[] record(int id) throws Exception {
    // With false, the store must already exist; a missing store throws instead of being created.
    RecordStore store = RecordStore.openRecordStore("zu", false);
    try {
      return store.getRecord(id);
    } finally {
      // Closing in finally pairs every open with a close, even when getRecord throws.
      store.closeRecordStore();
    }
  }

  /** From x 0: lowers the blue of palette entry 1 one step, makes it the colour, and returns to x 0, y 7. */
  static void useEntryOne() throws InterruptedException {
    press(LEFT, DOWN, '6', SELECT);
  }

  /** The export of a page with the given palette entries (the rest white) and cells (x, y, index). */
  static String page(String[] palette, int... cells) {
    // The text is this head, 16 entries of six hex digits, then 256 cell digits row by row: 6 + 96
    // + 256 = 358 characters.
    StringBuilder text = new StringBuilder("101010");
    for (int i = 0; i < 16; i++) {
      text.append(i < palette.length && palette[i] != null ? palette[i] : "FFFFFF");
    }
    char[] pixels = new char[256];
    Arrays.fill(pixels, '0');
    for (int i = 0; i < cells.length; i += 3) {
      // The cell at x, y is digit y * 16 + x; for example x 0, y 7 is digit 112.
      pixels[cells[i + 1] * 16 + cells[i]] = Character.forDigit(cells[i + 2], 16);
    }
    // forDigit gives lowercase a to f, so the whole text is upper-cased.
    return text.append(pixels).toString().toUpperCase();
  }

  /** The export of a page with the given palette entries whose every cell is entry 1. */
  static String filledWithEntryOne(String[] palette) {
    // Because of $, only the last 256 zeros match, even when the palette text ends in 0.
    return page(palette).replaceFirst("0{256}$", new String(new char[256]).replace('\0', '1'));
  }
}
