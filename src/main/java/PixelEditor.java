/*
 * Implements a 16×16 pixel-art editor on a MIDP canvas, with pages and 16-color palettes kept in
 * the "zu" record store. A mode byte steers input: 0 moves a cursor and paints cells, 1 edits
 * palette swatches, and 2 marks a finished save. keyPressed changes the shared static state and
 * calls repaint, and paint draws everything from that state; paint also applies auto-paint. The
 * constructor must call initStore before loadData, because loadData reads records that initStore
 * creates on first run. saveData packs the current page back into its record and shows a hex text
 * dump of it.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class PixelEditor extends Canvas implements CommandListener {

  /**
   * Used to reach the Display for screen switches and to end the app.
   */
  private MIDlet midlet;

  private static Random random = new Random();

  /**
   * Replaced whenever fontSize changes, in loadData or with key code 0.
   */
  private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

  /**
   * Receives the hex dump built by saveData; the commands in slots 2 and 3 lead back from it.
   */
  private static TextBox outputBox = new TextBox("出力", "", 65535, TextField.ANY);
  private static Form helpForm = new Form("");
  private static StringItem helpItem =
    new StringItem("", "★注意★\nこのｱﾌﾟﾘはﾄﾞｯﾄ絵を描く事を目的としたものです。描いた絵を待ち受けやﾃﾞｰﾀﾌｫﾙﾀﾞに保存する事は出来ません。\n★操作説明★\n色つけはｾﾚｸﾄｷｰ、または6ｷｰです。0,#ｷｰで複数マス塗れて便利です。又、8ｷｰで全マス塗りつぶしです。1,2,4,5ｷｰで斜めに移動できます。3ｷｰ又はｿﾌﾄｷｰ2でスポイトできます。*で自動塗りon,offが出来ます。色編集はパレットにカーソルを合わして1-6までの6個のｷｰを使います。7,9ｷｰで画像変更です。それでは存分にﾄﾞｯﾄ絵ｴﾃﾞｨﾀをお楽しみ下さい(^^)\n2003 dotter(c)");
  /**
   * Slots 0 and 1 are replaced with new objects on each change between grid and palette mode.
   * Slots 2 and 3 belong to the output and help screens.
   */
  private static Command[] commands = new Command[4];

  /**
   * Index 0 is key code 0, indices 1..5 are codes -1..-5, 6..15 are digits 0..9, 16 is star and 17
   * is pound. Only indices 6 and 8 are read, for the 2+0 chord.
   */
  private static boolean[] keyStates = new boolean[18];

  /**
   * -2 until the constructor has loaded the store, 0 grid editing, 1 palette editing, 2 just
   * saved.
   */
  public static byte mode = -2;

  /**
   * Channels of the selected color, 0..248. Palette editing changes them in steps of 8, so each
   * fits the 5 bits stored per channel.
   */
  private static int red = 0;
  private static int green = 0;
  private static int blue = 0;
  // 16 columns, each holding 16 rows for each of the 61 pages
  private static int[][] pixels = new int[16][976];
  /**
   * One palette for the loaded page; loadData overwrites it on every page change.
   */
  private static int[] palette = new int[16];
  /**
   * Palette index written by every paint and fill action.
   */
  private static int color = 0;
  /**
   * In grid mode both cursors stay within 0..15. In palette mode cursorY is the swatch index, and
   * cursorX holds 100 or -100 only to signal an exit to the grid.
   */
  private static int cursorX = 0;
  private static int cursorY = 0;
  /**
   * Wraps within 0..59; the page is stored in record page + 3.
   */
  private static int page = 0;
  /**
   * 1, 2 or 3 for small, medium or large; any other value leaves the font as it is.
   */
  private static int fontSize = 0;
  /**
   * Pixel size, 1..3, of each cell in the thumbnail preview.
   */
  private static int cellSize = 2;
  /**
   * Set by a first press of 7 or 9 and cleared by any other key; while set, paint shows the prompt
   * box.
   */
  private static boolean savePending = false;
  /**
   * Blocks a further page switch until paint has run once.
   */
  private static boolean pageSwitched = false;
  private static boolean autoPaint = false;

  /**
   * Installs the grid-mode commands, then loads the store. mode is set to 0 only after loadData,
   * because loadData reads the saved page and font only while mode is still -2.
   */
  PixelEditor(MIDlet midlet) {
    this.midlet = midlet;
    commands[0] = new Command("保存", Command.SCREEN, 0);
    commands[1] = new Command("抽出", Command.SCREEN, 1);
    commands[2] = new Command("戻る", Command.SCREEN, 0);
    commands[3] = new Command("終了", Command.SCREEN, 1);
    addCommand(commands[0]);
    addCommand(commands[1]);
    setCommandListener(this);
    outputBox.addCommand(commands[2]);
    outputBox.addCommand(commands[3]);
    outputBox.setCommandListener(this);
    helpForm.addCommand(commands[2]);
    helpForm.addCommand(commands[3]);
    helpForm.setCommandListener(this);
    helpForm.append(helpItem);
    initStore();
    loadData();
    mode = 0;
  }

  public synchronized void paint(Graphics g) {
    g.setColor(0x00ffffff);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setFont(font);
    // Centres a 240×240 layout; every coordinate below is relative to it.
    g.translate(getWidth() / 2 - 120, getHeight() / 2 - 120);
    // Auto-paint works here, so every repaint in grid mode stamps the cursor cell, including
    // repaints caused by plain cursor moves.
    if (autoPaint && mode == 0) {
      pixels[cursorX][cursorY + (page << 4)] = color;
    }
    g.setColor(palette[color]);
    g.fillRect(202, 120, 24, 12);
    // Swatch i is drawn at x 202, y (12+6i)*2, and swatch i+8 sits beside it at x 214; for example
    // i=3 gives y 60.
    for (byte i = 7; i >= 0; i--) {
      g.setColor(palette[i]);
      g.fillRect(202, (12 + (i * 6)) * 2, 13, 13);
      g.setColor(palette[i + 8]);
      g.fillRect(214, (12 + (i * 6)) * 2, 13, 13);
    }
    g.setColor(0x00808080);
    g.drawLine(214, 25, 214, 119);
    for (int i = 48; i >= 0; i -= 6) {
      g.drawRect(202, (12 + i) * 2, 24, 12);
    }
    // x = (1+i)*2 for i = 96, 90, …, 0 gives 17 lines from 2 to 194, 12 px apart, which frame the
    // 16 cells.
    for (int i = 96; i >= 0; i -= 6) {
      g.drawLine((1 + i) * 2, 2, (1 + i) * 2, 194);
      g.drawLine(2, (1 + i) * 2, 194, (1 + i) * 2);
    }
    g.drawString(color + "", 210, 2, Graphics.TOP | Graphics.LEFT);
    g.drawString("NO." + page, 54, 218, Graphics.TOP | Graphics.LEFT);
    g.drawString("X " + cursorX, 2, 194, Graphics.TOP | Graphics.LEFT);
    g.drawString("Y " + cursorY, 2, 218, Graphics.TOP | Graphics.LEFT);
    if (autoPaint) {
      g.setColor(0x00ff0000);
      g.drawString("ap on ", 54, 194, Graphics.TOP | Graphics.LEFT);
    } else {
      g.drawString("ap off", 54, 194, Graphics.TOP | Graphics.LEFT);
    }
    for (byte i = 15; i >= 0; i--) {
      for (byte j = 15; j >= 0; j--) {
        g.setColor(palette[pixels[i][j + (page << 4)]]);
        g.fillRect(1 + (1 + (i << 2) + (i << 1)) * 2, 1 + (1 + (j << 2) + (j << 1)) * 2, 11, 11);
        g.fillRect(i * cellSize + 140, j * cellSize + 196, cellSize, cellSize);
      }
    }
    // Cleared only after a full draw, so a 7/9 press can count again once the screen shows the
    // current page.
    pageSwitched = false;
    g.setColor(0x00ff0000);
    // The red cross marks the centre of the grid.
    g.drawLine(98, 4, 98, 192);
    g.drawLine(4, 98, 192, 98);
    g.drawString(red + "", 220, 140, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x0000ff00);
    g.drawString(green + "", 220, 166, Graphics.TOP | Graphics.HCENTER);
    g.setColor(0x000000ff);
    g.drawString(blue + "", 220, 192, Graphics.TOP | Graphics.HCENTER);
    // >>>1 makes the random value non-negative, so the modulo gives 0..0xfffffe; the cursor color
    // changes on every repaint.
    g.setColor((random.nextInt() >>> 1) % 0xffffff);
    if (mode == 0) {
      g.fillRect(1 + (1 + (cursorX << 2) + (cursorX << 1)) * 2, 1 + (1 + (cursorY << 2) + (cursorY << 1)) * 2, 11, 11);
    }
    if (mode == 1) {
      if (cursorY < 8) {
        g.drawRect(202, (cursorY * 6 + 12) * 2, 12, 12);
        g.drawRect(203, (cursorY * 6 + 12) * 2 + 1, 10, 10);
      } else {
        g.drawRect(214, ((cursorY - 8) * 6 + 12) * 2, 12, 12);
        g.drawRect(215, ((cursorY - 8) * 6 + 12) * 2 + 1, 10, 10);
      }
    }
    // This box shows either the page-switch prompt or the save confirmation. Mode returns to 0
    // right after drawing, so "保存完了！！" appears only once; palette mode (1) is kept.
    if (mode == 2 || savePending) {
      g.setColor(0x00ffffff);
      g.drawRoundRect(38, 118, 162, 34, 20, 20);
      g.setColor(0x000000ff);
      g.fillRoundRect(40, 120, 160, 32, 10, 10);
      g.setColor(0x00ffffff);
      g.drawString(savePending ? "保存します？" : "保存完了！！", 50, 124, Graphics.TOP | Graphics.LEFT);
      if (mode != 1) {
        mode = 0;
      }
    }
  }

  /**
   * The common handling (chord, font, arrows, page switch) runs before the per-mode blocks. When
   * the grid block switches to palette mode, it sets code to 0 so the palette block runs in the
   * same call without acting on the key.
   */
  public synchronized void keyPressed(int code) {
    // codes 0 and below are the handset's direction and select keys
    switch (code) {
      case KEY_NUM0:
        keyStates[6] = true;
        break;
      case KEY_NUM1:
        keyStates[7] = true;
        break;
      case KEY_NUM2:
        keyStates[8] = true;
        break;
      case KEY_NUM3:
        keyStates[9] = true;
        break;
      case KEY_NUM4:
        keyStates[10] = true;
        break;
      case KEY_NUM5:
        keyStates[11] = true;
        break;
      case KEY_NUM6:
        keyStates[12] = true;
        break;
      case KEY_NUM7:
        keyStates[13] = true;
        break;
      case KEY_NUM8:
        keyStates[14] = true;
        break;
      case KEY_NUM9:
        keyStates[15] = true;
        break;
      case KEY_POUND:
        keyStates[17] = true;
        break;
      case KEY_STAR:
        keyStates[16] = true;
        break;
      case 0:
        keyStates[0] = true;
        break;
      case -1:
        keyStates[1] = true;
        break;
      case -2:
        keyStates[2] = true;
        break;
      case -3:
        keyStates[3] = true;
        break;
      case -4:
        keyStates[4] = true;
        break;
      case -5:
        keyStates[5] = true;
        break;
    }
    // Tested after this press is recorded, so the chord works whichever of 2 and 0 comes second;
    // cellSize goes 1→2→3→1.
    if (keyStates[8] && keyStates[6]) {
      cellSize++;
      if (cellSize > 3) {
        cellSize = 1;
      }
    }
    if (code == 0) {
      if (fontSize == 1) {
        fontSize = 2;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      } else if (fontSize == 2) {
        fontSize = 3;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
      } else if (fontSize == 3) {
        fontSize = 1;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      }
    }
    // Arrows move the cursor in every mode; each mode block below then bounds or reinterprets the
    // values.
    if (code == -1) {
      cursorY--;
    }
    if (code == -2) {
      cursorY++;
    }
    if (code == -4) {
      cursorX++;
    }
    if (code == -3) {
      cursorX--;
    }
    // 7 and 9 switch pages, but only when pressed twice in a row
    if ((code == KEY_NUM9 || code == KEY_NUM7) && !pageSwitched) {
      // The first 7/9 press only sets savePending; the next one, if no other key came between,
      // switches page. For example, page 59 with 9 becomes 60 and wraps to 0. pageSwitched stops a
      // third press from switching again before paint runs.
      if (savePending) {
        autoPaint = false;
        savePending = false;
        pageSwitched = true;
        if (code == KEY_NUM9) {
          page++;
        } else {
          page--;
        }
        if (page > 59) {
          page = 0;
        }
        if (page < 0) {
          page = 59;
        }
        // Loads the new page's palette and pixels from its record. Auto-paint was turned off above
        // so it does not stamp a cell of the new page.
        loadData();
        mode = 0;
      } else {
        savePending = true;
      }
    } else {
      savePending = false;
    }
    if (mode == 0) {
      // Keys 1, 2, 4 and 5 move diagonally, and may push cursorX out of range into palette mode
      // below.
      if (code == KEY_NUM1) {
        cursorX--;
        cursorY--;
      }
      if (code == KEY_NUM2) {
        cursorX++;
        cursorY--;
      }
      if (code == KEY_NUM4) {
        cursorX--;
        cursorY++;
      }
      if (code == KEY_NUM5) {
        cursorX++;
        cursorY++;
      }
      // Select or 6 paints the cursor cell and turns auto-paint off.
      if (code == -5 || code == KEY_NUM6) {
        autoPaint = false;
        pixels[cursorX][cursorY + (page << 4)] = color;
      }
      // Eyedropper: takes the cell's palette index and splits its color, so 0xf8a010 gives red
      // 248, green 160, blue 16.
      if (code == KEY_NUM3) {
        color = pixels[cursorX][cursorY + (page << 4)];
        red = palette[color] >>> 16;
        green = (palette[color] & 0x0000ff00) >>> 8;
        blue = palette[color] & 0x000000ff;
      }
      if (code == KEY_STAR) {
        if (autoPaint) {
          autoPaint = false;
        } else {
          autoPaint = true;
        }
      }
      // Fills from the cursor toward the right and down, with offsets 0..size: 0 fills 3×3 and #
      // fills 4×4. Cells past the grid edge are skipped.
      if (code == KEY_NUM0 || code == KEY_POUND) {
        int size = 3;
        if (code == KEY_NUM0) {
          size = 2;
        }
        for (int i = size; i >= 0; i--) {
          for (int j = size; j >= 0; j--) {
            if (cursorX + i >= 0 && cursorX + i < 16 && cursorY + j >= 0 && cursorY + j < 16) {
              pixels[cursorX + i][cursorY + j + (page << 4)] = color;
            }
          }
        }
      }
      if (code == KEY_NUM8) {
        for (int i = 15; i >= 0; i--) {
          for (int j = 15; j >= 0; j--) {
            pixels[i][j + (page << 4)] = color;
          }
        }
      }
      // leaving the grid sideways enters palette editing
      if (cursorX < 0 || cursorX > 15) {
        removeCommand(commands[0]);
        removeCommand(commands[1]);
        commands[0] = new Command("説明", Command.SCREEN, 0);
        commands[1] = new Command("黒", Command.SCREEN, 1);
        addCommand(commands[0]);
        addCommand(commands[1]);
        // The palette cursor starts on swatch 0. cursorX -1 is only a start value; it is not
        // compared anywhere.
        cursorX = -1;
        cursorY = 0;
        mode = 1;
        code = 0;
      }
      // Vertical moves wrap from 15 to 0 and from 0 to 15.
      if (cursorY > 15) {
        cursorY = 0;
      }
      if (cursorY < 0) {
        cursorY = 15;
      }
    }
    if (mode == 1) {
      // In palette mode, right (-4) and left (-3) jump between the two swatch columns, which are 8
      // entries apart.
      if (code == -4) {
        cursorY += 8;
      }
      if (code == -3) {
        cursorY -= 8;
      }
      // Left from the left column (swatches 0..7), or right from the right column, is undone and
      // flagged with the sentinel, so the block at the end returns to the grid at column 15 or 0.
      // Up and down wrap through all 16 swatches.
      if (cursorY < 0) {
        if (code == -3) {
          cursorY += 8;
          cursorX = 100;
        } else {
          cursorY = 15;
        }
      }
      if (cursorY > 15) {
        if (code == -4) {
          cursorY -= 8;
          cursorX = -100;
        } else {
          cursorY = 0;
        }
      }
      // The channels are reloaded from the selected swatch on every key, so edits always start
      // from its stored color.
      red = palette[cursorY] >>> 16;
      green = (palette[cursorY] & 0x0000ff00) >>> 8;
      blue = palette[cursorY] & 0x000000ff;
      // 1/4 change red, 2/5 green and 3/6 blue by ±8, wrapping: 248+8 gives 0 and 0-8 gives 248.
      if (code == KEY_NUM1) {
        red += 8;
      }
      if (code == KEY_NUM4) {
        red -= 8;
      }
      if (red > 248) {
        red = 0;
      }
      if (red < 0) {
        red = 248;
      }
      if (code == KEY_NUM2) {
        green += 8;
      }
      if (code == KEY_NUM5) {
        green -= 8;
      }
      if (green > 248) {
        green = 0;
      }
      if (green < 0) {
        green = 248;
      }
      if (code == KEY_NUM3) {
        blue += 8;
      }
      if (code == KEY_NUM6) {
        blue -= 8;
      }
      if (blue > 248) {
        blue = 0;
      }
      if (blue < 0) {
        blue = 248;
      }
      // Written back on every palette-mode key, and the selected swatch becomes the painting
      // color.
      palette[cursorY] = (red << 16) + (green << 8) + blue;
      color = cursorY;
      // Select (-5) also leaves palette mode and lands on column 0, like the -100 case; the cursor
      // returns to row 7.
      if (cursorX == 100 || cursorX == -100 || code == -5) {
        removeCommand(commands[0]);
        removeCommand(commands[1]);
        commands[0] = new Command("保存", Command.SCREEN, 0);
        commands[1] = new Command("抽出", Command.SCREEN, 1);
        addCommand(commands[0]);
        addCommand(commands[1]);
        if (cursorX == 100) {
          cursorX = 15;
        } else {
          cursorX = 0;
        }
        mode = 0;
        cursorY = 7;
      }
    }
    repaint();
  }

  /**
   * Acts only in grid mode. Unlike keyPressed, moving past a side wraps around instead of entering
   * palette mode; for example cursorX 14 + 2 = 16 becomes 0.
   */
  public synchronized void keyRepeated(int code) {
    if (mode == 0) {
      // Held direction keys, the same codes as in keyPressed, move 2 cells at a time and wrap on
      // every edge.
      if (code == -1) {
        cursorY -= 2;
      }
      if (code == -2) {
        cursorY += 2;
      }
      if (code == -4) {
        cursorX += 2;
      }
      if (code == -3) {
        cursorX -= 2;
      }
      if (cursorX < 0) {
        cursorX = 15;
      }
      if (cursorX > 15) {
        cursorX = 0;
      }
      if (cursorY > 15) {
        cursorY = 0;
      }
      if (cursorY < 0) {
        cursorY = 15;
      }
    }
    repaint();
  }

  /**
   * Clears what keyPressed set, so the chord test only sees keys that are still held.
   */
  protected synchronized void keyReleased(int code) {
    switch (code) {
      case KEY_NUM0:
        keyStates[6] = false;
        break;
      case KEY_NUM1:
        keyStates[7] = false;
        break;
      case KEY_NUM2:
        keyStates[8] = false;
        break;
      case KEY_NUM3:
        keyStates[9] = false;
        break;
      case KEY_NUM4:
        keyStates[10] = false;
        break;
      case KEY_NUM5:
        keyStates[11] = false;
        break;
      case KEY_NUM6:
        keyStates[12] = false;
        break;
      case KEY_NUM7:
        keyStates[13] = false;
        break;
      case KEY_NUM8:
        keyStates[14] = false;
        break;
      case KEY_NUM9:
        keyStates[15] = false;
        break;
      case KEY_POUND:
        keyStates[17] = false;
        break;
      case KEY_STAR:
        keyStates[16] = false;
        break;
      case 0:
        keyStates[0] = false;
        break;
      case -1:
        keyStates[1] = false;
        break;
      case -2:
        keyStates[2] = false;
        break;
      case -3:
        keyStates[3] = false;
        break;
      case -4:
        keyStates[4] = false;
        break;
      case -5:
        keyStates[5] = false;
        break;
    }
  }

  /**
   * Slots 0 and 1 hold whichever objects are installed now, so the identity checks match the
   * labels currently shown.
   */
  public synchronized void commandAction(Command cmd, Displayable d) {
    if (cmd == commands[0]) {
      if (mode == 0) {
        savePending = false;
        saveData();
      } else if (mode == 1) {
        Display.getDisplay(midlet).setCurrent(helpForm);
      }
    }
    if (cmd == commands[1]) {
      if (mode == 0) {
        // Same eyedropper as key 3 in grid mode.
        color = pixels[cursorX][cursorY + (page << 4)];
        red = palette[color] >>> 16;
        green = (palette[color] & 0x0000ff00) >>> 8;
        blue = palette[color] & 0x000000ff;
      }
      // Sets the selected swatch to black and makes it the painting color.
      if (mode == 1) {
        color = cursorY;
        red = green = blue = palette[cursorY] = 0;
      }
      repaint();
    }
    if (cmd == commands[2]) {
      Display.getDisplay(midlet).setCurrent(this);
    }
    // Saves the current page before ending the app.
    if (cmd == commands[3]) {
      saveData();
      midlet.notifyDestroyed();
    }
  }

  // record 1: current page, record 2: font setting, records 3..: one page each
  public void initStore() {
    try {
      RecordStore rs = RecordStore.openRecordStore("zu", true);
      // Runs only on a store with no records. Records 1 and 2 take the page and font settings,
      // then 61 page records of 160 bytes follow. In those, 32 bytes of 0xff decode to 0xf8f8f8
      // for every swatch, and the zero bytes set every pixel to index 0.
      if (rs.getNumRecords() == 0) {
        byte[] setting = new byte[1];
        rs.addRecord(setting, 0, setting.length);
        // The array is reused after the first addRecord, since RMS stores a copy of the given
        // bytes.
        setting[0] = 3;
        rs.addRecord(setting, 0, setting.length);
        byte[] data = new byte[160];
        for (int i = 31; i >= 0; i--) {
          data[i] = (byte)0xff;
        }
        for (int i = 59; i >= 0; i--) {
          rs.addRecord(data, 0, data.length);
        }
        rs.addRecord(data, 0, data.length);
      }
      rs.closeRecordStore();
    } catch (RecordStoreException ex) {
    }
  }

  public void loadData() {
    try {
      RecordStore rs = RecordStore.openRecordStore("zu", true);
      // The saved page and font are read only during construction; later calls, for page switches,
      // only load page data.
      if (mode == -2) {
        page = rs.getRecord(1)[0];
        fontSize = rs.getRecord(2)[0];
        if (fontSize == 1) {
          font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        if (fontSize == 2) {
          font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        }
        if (fontSize == 3) {
          font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        }
      }
      byte[] buff = rs.getRecord(page + 3);
      // each palette entry is packed into two bytes, 5 bits per channel
      for (int i = 15; i >= 0; i--) {
        // Byte 0 holds red's top 5 bits and green's top 3; byte 1 holds green's next 2 bits and
        // blue's top 5, shifted up one. The masks cancel the sign extension of byte values. For
        // example 0xff,0xff gives red 0xf8, green 0xe0|0x18 = 0xf8 and blue 0xf8.
        palette[i] = ((buff[i * 2] & 0x000000f8) << 16) |
          (((buff[i * 2] << 5) & 0x000000e0) | ((buff[i * 2 + 1] >> 3) & 0x00000018)) << 8 |
          (buff[i * 2 + 1] << 2) & 0x000000f8;
      }
      // two 4-bit palette indices per byte
      for (int i = 15; i >= 0; i--) {
        for (int j = 7; j >= 0; j--) {
          // Column i takes bytes 32+8i..32+8i+7; the high nibble is the even row and the low
          // nibble the odd row.
          pixels[i][j * 2 + (page << 4)] = (buff[32 + i * 8 + j] & 0x000000f0) >> 4;
          pixels[i][j * 2 + 1 + (page << 4)] = buff[32 + i * 8 + j] & 0x0000000f;
        }
      }
      rs.closeRecordStore();
    } catch (RecordStoreException ex) {
    }
  }

  public void saveData() {
    byte[] pdata = new byte[160];
    byte[] setting = new byte[1];
    // The dump is this fixed prefix, then 16 swatches of 6 hex digits, then 256 one-digit pixel
    // indices, 358 characters in all.
    String output = "101010";
    try {
      RecordStore rs = RecordStore.openRecordStore("zu", true);
      setting[0] = (byte)page;
      rs.setRecord(1, setting, 0, setting.length);
      setting[0] = (byte)fontSize;
      rs.setRecord(2, setting, 0, setting.length);
      for (int i = 0; i < 16; i++) {
        // 0xf8f8f8 plus 0x070707 is 0xffffff, so white is printed as FFFFFF; the other swatches
        // print with their low 3 bits at zero. The two packed bytes are the inverse of the
        // decoding in loadData.
        output += toHex(palette[i] + (palette[i] == 0x00f8f8f8 ? 0x70707 : 0), 6);
        pdata[i * 2] = (byte)((palette[i] >>> 16) & 0x000000f8 | (palette[i] >>> 13) & 0x00000007);
        pdata[i * 2 + 1] = (byte)((palette[i] >>> 5) & 0x000000c0 | (palette[i] >>> 2) & 0x0000003e);
      }
      for (int i = 15; i >= 0; i--) {
        for (int j = 7; j >= 0; j--) {
          pdata[32 + i * 8 + j] = (byte)(pixels[i][j * 2 + (page << 4)] << 4 | pixels[i][j * 2 + 1 + (page << 4)]);
        }
      }
      // Rows form the outer loop here, so the text is row by row, while the record is column by
      // column.
      for (int i = 0; i < 16; i++) {
        for (int j = 0; j < 16; j++) {
          output += toHex(pixels[j][i + (page << 4)], 1);
        }
      }
      rs.setRecord(page + 3, pdata, 0, pdata.length);
      outputBox.setString(output);
      Display.getDisplay(midlet).setCurrent(outputBox);
      rs.closeRecordStore();
    } catch (RecordStoreException ex) {
    }
    // The canvas is not current while the output box is shown; the mode-2 box is drawn on a later
    // paint, once the back command restores the canvas.
    mode = 2;
    repaint();
  }

  // returns the lowest cutDigit hex digits of value, most significant first
  String toHex(int value, int cutDigit) {
    // The first loop takes the lowest nibble 8 times, so reversed holds 8 digits, least
    // significant first.
    String reversed = "";
    for (int i = 7; i >= 0; i--) {
      switch (value & 0x0000000f) {
        case 0:
          reversed += "0";
          break;
        case 1:
          reversed += "1";
          break;
        case 2:
          reversed += "2";
          break;
        case 3:
          reversed += "3";
          break;
        case 4:
          reversed += "4";
          break;
        case 5:
          reversed += "5";
          break;
        case 6:
          reversed += "6";
          break;
        case 7:
          reversed += "7";
          break;
        case 8:
          reversed += "8";
          break;
        case 9:
          reversed += "9";
          break;
        case 10:
          reversed += "A";
          break;
        case 11:
          reversed += "B";
          break;
        case 12:
          reversed += "C";
          break;
        case 13:
          reversed += "D";
          break;
        case 14:
          reversed += "E";
          break;
        case 15:
          reversed += "F";
          break;
      }
      value >>= 4;
    }
    String digits = "";
    // Reads the first cutDigit characters backwards: 0xF8A010 gives reversed "010A8F00", and
    // cutDigit 6 yields "F8A010".
    for (int i = cutDigit - 1; i >= 0; i--) {
      digits += reversed.substring(i, i + 1);
    }
    return digits;
  }

}
