package salts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GSaltsTest {

  @AfterEach
  void closeWindows(){
    // Windows built in one test are disposed so they don't carry over to the next.
    for(Frame f : Frame.getFrames()) f.dispose();
  }

  @Test
  void formulaRules(){
    // a count lowered, a charge raised; 0 normal, 1 lowered, 2 raised
    assertEquals("001000101",GSalts.StyleFormel("Al2(SO4)3"));
    // A digit followed by a sign is a charge, so both are raised.
    assertEquals("0022",GSalts.StyleFormel("Fe3+"));
    // The 4 is a count and the 2 belongs to the charge: the same digits, styled differently.
    assertEquals("00122",GSalts.StyleFormel("SO42-"));
    assertEquals("02",GSalts.StyleFormel("F-"));
    // the pairs before the digit keep it lowered, only the sign is raised
    assertEquals("0012",GSalts.StyleFormel("NH4+"));
    assertEquals("0012",GSalts.StyleFormel("NO3-"));
    // the hydrate dot is raised, the count after it stays normal
    assertEquals("0000120010",GSalts.StyleFormel("CuSO4.5H2O"));
    assertTrue(GSalts.HTMLFormel("(Al3+)2(SO42-)3",1).contains(
        "(Al<sup>3</sup><sup>+</sup>)<sub>2</sub>(SO<sub>4</sub><sup>2</sup><sup>-</sup>)<sub>3</sub>"));
    assertTrue(GSalts.HTMLFormel("NH4+",0).contains("NH<sub>4</sub><sup>+</sup>"));
    assertTrue(GSalts.HTMLFormel("CuSO4.5H2O",0).contains("CuSO<sub>4</sub><sup>.</sup>5H<sub>2</sub>O"));
  }

  @Test
  void levelsRoundTrip(@TempDir Path dir){
    // The constructor reads the data files that SaveLevels and LoadLevels rely on.
    new SaltsWinIn();
    String path=dir.resolve("Mine.Salts(data)").toString();
    // The first cell of the first level and the cell at anion 35 of level index 3 are both set.
    GSalts.SelCat[0][0]=1;
    GSalts.SelAni[35][3]=1;
    GSalts.SaveLevels(path,"Mine");
    // The defaults overwrite the changes, so only LoadLevels can bring them back.
    GSalts.SetDefaultLevels();
    int nDefault=GSalts.NbExos[0];
    GSalts.LoadLevels(path);
    assertEquals(1,GSalts.SelCat[0][0]);
    assertEquals(1,GSalts.SelAni[35][3]);
    assertEquals(0,GSalts.SelCat[0][1]);
    assertEquals("Mine",GSalts.LevelsName);
    assertEquals(nDefault+2,GSalts.NbExos[0]); // SrCl2 and SrO join level 1
    // a file that can't be read changes nothing
    GSalts.LoadLevels(dir.resolve("none").toString());
    assertEquals("Mine",GSalts.LevelsName);
    assertEquals(1,GSalts.SelCat[0][0]);
  }
}
