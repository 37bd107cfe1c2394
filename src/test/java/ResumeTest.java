import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResumeTest extends Phone {

  @Test
  public void startAppAfterAPauseReturnsToGridMode() throws Exception {
    press(LEFT, DOWN);
    midlet.pauseApp();
    midlet.startApp();
    settle();
    // In grid mode 8 fills the page with entry 1; the cursor, still off the grid, then enters
    // palette mode again, which select leaves.
    press('8', SELECT);
    assertEquals(filledWithEntryOne(new String[0]), export());
  }
}
