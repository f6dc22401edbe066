/*
 * Drives the main window through its package-visible fields and simulated clicks, and checks what
 * it shows against GSalts' data. Window and GSalts share static state, so each test starts with
 * Sprooch 0, Level 2 and no user levels file, and disposes every frame afterwards. Names on screen
 * are traced back to their salt records through shownSalt.
 */
package salts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SaltsWinInTest {
  /**
   * The same path the window's constructor checks for saved levels.
   */
  static final File USER_LEVELS=new File(System.getProperty("user.home"),"JavaSaltsUserLevels");

  @BeforeEach
  void reset(){
    GSalts.Sprooch=0;
    GSalts.Level=2;
    // Deleted so a new window sees the default levels unless the test saves its own.
    USER_LEVELS.delete();
  }

  @AfterEach
  void closeWindows(){
    for(Frame f : Frame.getFrames()) f.dispose();
    // Deleted again so a file saved by a test doesn't outlive it in the real home directory.
    USER_LEVELS.delete();
  }

  // The salt whose name in field 4+Sprooch is shown.
  private static String shownSalt(SaltsWinIn win){
    // Field 4+Sprooch is the salt's name in the current language; orElseThrow fails the test when
    // no record matches the label.
    return Arrays.stream(GSalts.LstAllSalts)
        .filter(s->s!=null && GSalts.NthField(s,",",4+GSalts.Sprooch).equals(win.SttName.getText()))
        .findFirst().orElseThrow();
  }

  @Test
  void startShowsASaltsName(){
    Salts.main(new String[0]);
    // The window started by main is found among all frames as the visible SaltsWinIn.
    SaltsWinIn win=(SaltsWinIn)Arrays.stream(Frame.getFrames()).filter(f->f instanceof SaltsWinIn && f.isVisible()).findFirst().orElseThrow();
    // With no user file the levels are the defaults, hence this title.
    assertEquals("Salts - Default",win.getTitle());
    assertNotEquals("",win.SttName.getText());
    shownSalt(win);
    assertFalse(win.SttFormelCh.isVisible());
  }

  @Test
  void startLoadsTheUsersLevels(){
    GSalts.SelCat[0][0]=1;
    // Saved with cell 0,0 set, then cleared, so only loading at start can set it again.
    GSalts.SaveLevels(USER_LEVELS.getPath(),"Mine");
    GSalts.SelCat[0][0]=0;
    SaltsWinIn win=new SaltsWinIn();
    assertEquals(1,GSalts.SelCat[0][0]);
    assertEquals("Salts - Mine",win.getTitle());
  }

  @Test
  void dataHoldsTogether(){
    new SaltsWinIn();
    List<String> symbols=Arrays.asList(GSalts.LstSymb);
    assertEquals(32,Arrays.stream(GSalts.LstCation).distinct().filter(symbols::contains).count());
    assertEquals(36,Arrays.stream(GSalts.LstAnion).distinct().filter(symbols::contains).count());
    for(String s : GSalts.LstAllSalts){
      if(s==null) continue;
      assertTrue(Arrays.asList(GSalts.LstCation).contains(GSalts.GetSymbol(GSalts.NthField(s,",",2))),s);
      assertTrue(Arrays.asList(GSalts.LstAnion).contains(GSalts.GetSymbol(GSalts.NthField(s,",",3))),s);
    }
  }

  @Test
  void solutionShowsHowTheFormulaIsBuilt(){
    SaltsWinIn win=new SaltsWinIn();
    // Asks new questions until aluminium sulfate appears, under its English name since Sprooch is
    // 0; the cap ends the loop if it never does.
    for(int n=0;n<100000 && !win.SttName.getText().equals("aluminium sulfate");n++){
      win.BvbNeiFro.doClick(0);
    }
    assertFalse(win.SttKat.isVisible());
    win.BvbSolution.doClick(0);
    for(JLabel l : win.SttSolution) assertTrue(l.isVisible());
    assertTrue(win.SttKat.getText().contains(">Al<sup>3</sup><sup>+</sup><"));
    assertEquals("aluminium",win.SttNomKat.getText());
    assertTrue(win.SttAn.getText().contains(">SO<sub>4</sub><sup>2</sup><sup>-</sup><"));
    assertEquals("sulfate",win.SttNomAn.getText());
    assertTrue(win.SttFormelIon.getText().contains(
        ">(Al<sup>3</sup><sup>+</sup>)<sub>2</sub>(SO<sub>4</sub><sup>2</sup><sup>-</sup>)<sub>3</sub><"));
    assertTrue(win.SttFormelCh.getText().contains(">Al<sub>2</sub>(SO<sub>4</sub>)<sub>3</sub><"));
  }

  @Test
  void levelMenuDrawsFromTheChosenLevel(){
    SaltsWinIn win=new SaltsWinIn();
    win.MnuLevels[0].doClick(0);
    assertEquals("Level 1 - simple ions",win.MnuLevels[0].getText());
    for(int n=0;n<20;n++){
      win.BvbNeiFro.doClick(0);
      String salt=shownSalt(win);
      // The salt's symbols give its cation and anion indexes, whose column 0 in the grids is level
      // 1.
      int k=Arrays.asList(GSalts.LstCation).indexOf(GSalts.GetSymbol(GSalts.NthField(salt,",",2)));
      int a=Arrays.asList(GSalts.LstAnion).indexOf(GSalts.GetSymbol(GSalts.NthField(salt,",",3)));
      assertEquals(1,GSalts.SelCat[k][0],salt);
      assertEquals(1,GSalts.SelAni[a][0],salt);
    }
    // a level of one salt gives it again
    for(int i=0;i<GSalts.LstCation.length;i++) GSalts.SelCat[i][0]=i==6 ? 1 : 0;
    for(int i=0;i<GSalts.LstAnion.length;i++) GSalts.SelAni[i][0]=i==5 ? 1 : 0;
    GSalts.BuildLevels();
    // The preemptive timeout turns a draw that never returns into a failure instead of a hung run.
    assertTimeoutPreemptively(Duration.ofSeconds(5),()->{
      win.MnuLevels[0].doClick(0);
      win.BvbNeiFro.doClick(0);
    });
    assertEquals("sodium chloride",win.SttName.getText());
  }

  @Test
  void languageMenuChangesTextsAndNames(){
    SaltsWinIn win=new SaltsWinIn();
    win.MnuSprooches[1].doClick(0);
    assertEquals("Neue Frage",win.BvbNeiFro.getText());
    assertEquals("Stufe 1 - einfache Ionen",win.MnuLevels[0].getText());
    // Deutsch is index 1, so the name comes from field 4+1.
    assertTrue(GSalts.NthField(shownSalt(win),",",5).equals(win.SttName.getText()));
  }
}
