import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResumeTest extends Phone {

  @Test
  public void startAppAfterAPauseKeepsPaletteMode() throws Exception {
    press(LEFT, DOWN);
    // Paused in palette mode at entry 1, the editor has to come back in that mode.
    midlet.pauseApp();
    midlet.startApp();
    // This handles the repaint and events that startApp queued.
    settle();
    // Select leaves palette mode with entry 1 as the colour, and 8 fills the page with it.
    press(SELECT, '8');
    assertEquals(filledWithEntryOne(new String[0]), export());
  }
}
