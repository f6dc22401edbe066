package salts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SeljDlgTest {

  @AfterEach
  void closeWindows(){
    for(Frame f : Frame.getFrames()) f.dispose();
  }

  // Clicks the cell k of the cation grid (anion false) or of the anion grid, as laid out by SeljDlg.
  private static void click(SeljDlg dlg,boolean anion,int k){
    // Cells are six "O"s wide at Arial 14 and two "O"s high. The cation grid starts at x 20, the
    // anion grid at 40 plus five Arial 15 cells, with five cells a row. For example, k=6 hits the
    // centre of column 1, row 1.
    int dx15=GSalts.FontWH("Arial",15,"OOOOOO").x;
    int dx=GSalts.FontWH("Arial",14,"OOOOOO").x;
    int dy=2*GSalts.FontWH("Arial",14,"O").y;
    int x=(anion ? 40+5*dx15 : 20)+(k%5)*dx+dx/2;
    // Mouse coordinates are relative to the dialog, so the title bar's inset is added.
    int y=4*GSalts.FontWH("Arial",15,"O").y+(k/5)*dy+dy/2+dlg.getInsets().top;
    // Calls the handler directly, without going through the event queue.
    dlg.mouseClicked(new MouseEvent(dlg,MouseEvent.MOUSE_CLICKED,0,0,x,y,1,false));
  }

  @Test
  void cellsToggleWhileTenExercisesRemain(){
    new SaltsWinIn();
    SeljDlg dlg=new SeljDlg();
    // the canvas reaches past the fifth column; a click there leaves Be (cation 5) alone
    int y=4*GSalts.FontWH("Arial",15,"O").y+8+dlg.getInsets().top;
    // 25+5dx lies just right of the cation grid's fifth column, which ends at 20+5dx.
    dlg.mouseClicked(new MouseEvent(dlg,MouseEvent.MOUSE_CLICKED,0,0,25+5*GSalts.FontWH("Arial",14,"OOOOOO").x,y,1,false));
    assertEquals(0,GSalts.SelCat[5][0]);
    // level 1: Na (cation 6) goes and comes back, with the count of exercises
    click(dlg,false,6);
    assertEquals(0,GSalts.SelCat[6][0]);
    // Removing Na drops level 1 from 36 exercises to 30: six salts have Na as their cation.
    assertEquals(30,GSalts.NbExos[0]);
    click(dlg,false,6);
    assertEquals(1,GSalts.SelCat[6][0]);
    assertEquals(36,GSalts.NbExos[0]);
    // F (anion 0) stays while no more than three anions are selected
    GSalts.SelAni[26][0]=0;
    GSalts.SelAni[30][0]=0;
    GSalts.SelAni[21][0]=0;
    click(dlg,true,0);
    assertEquals(1,GSalts.SelAni[0][0]);
    // 18 exercises remain, so the click on F is refused.
    assertEquals(18,GSalts.NbExos[0]);
    // with F alone, six fluorides: Na stays, as five would be fewer than ten
    GSalts.SelAni[5][0]=0;
    GSalts.SelAni[14][0]=0;
    click(dlg,false,6);
    assertEquals(1,GSalts.SelCat[6][0]);
    assertEquals(6,GSalts.NbExos[0]);
  }
}
