import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class NextStartTest extends Phone {

  static File home;

  /** Shadows Phone's start: the record store lives in files under a home of its own. */
  @BeforeClass
  public static void startEditor() throws Exception {
    home = Files.createTempDirectory("home").toFile();
    // This must be set before start, so that the file record store lands under the temporary home.
    System.setProperty("user.home", home.getPath());
    start("file");
  }

  @Test
  public void destroyAppSavesAndTheNextStartLoadsPageFontPaletteAndPixels() throws Exception {
    // Nine twice moves to page 1, and code 0 steps the font from 3 to 1.
    press('9', '9', 0);
    useEntryOne();
    press('6');
    midlet.destroyApp(true);
    File output = new File(home, "next-start.txt");
    // A second JVM with the same home and class path proves the data survives in the files.
    Process next = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
      "-cp", System.getProperty("java.class.path"), "NextStartTest").redirectErrorStream(true)
      .redirectOutput(output).start();
    // A hung run is killed after 60 seconds, and the test fails instead of waiting.
    boolean ended = next.waitFor(60, TimeUnit.SECONDS);
    next.destroy();
    assertTrue(ended);
    // Errors are redirected into the same file, so a failure message shows them.
    String printed = new String(Files.readAllBytes(output.toPath()), "UTF-8");
    // The two ones are the page in record 1 and the font size in record 2.
    assertTrue(printed, printed.contains("next start: 1 1 " + page(ENTRY_ONE, 0, 7, 1)));
  }

  /** The next start, in a fresh JVM: prints the page, the font size and the export. */
  public static void main(String[] args) throws Exception {
    start("file");
    String text = export();
    System.out.println("next start: " + record(1)[0] + " " + record(2)[0] + " " + text);
    System.exit(0);
  }
}
