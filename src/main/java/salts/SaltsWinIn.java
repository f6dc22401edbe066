/*
 * Builds the quiz window. The constructor reads the data files into GSalts' shared static arrays,
 * loads the user's saved levels or the defaults, places the widgets at fixed positions and wires
 * the menus, then shows the texts and a first question. Each action first changes GSalts state
 * (Level, Sprooch or the levels) and then calls ShowTexts or NewQuestion to redraw. NewQuestion
 * hides the solution labels and ShowSolution fills and reveals them, so the answer appears only on
 * request.
 */
package salts;

import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Main window: reads the data, sets up the levels, shows a salt's name and on request how its
 * formula is built.
 */
public class SaltsWinIn extends JFrame {
  JLabel SttName = new JLabel();
  JButton BvbNeiFro = new JButton();
  JButton BvbSolution = new JButton();
  JLabel SttKat = new JLabel();
  JLabel SttNomKat = new JLabel();
  JLabel SttAn = new JLabel();
  JLabel SttNomAn = new JLabel();
  JLabel SttFormelIon = new JLabel();
  JLabel SttFormelCh = new JLabel();
  /**
   * The labels hidden by NewQuestion and revealed by ShowSolution; a label added to the solution
   * must be listed here to follow that toggle.
   */
  JLabel [] SttSolution = {SttKat,SttNomKat,SttAn,SttNomAn,SttFormelIon,SttFormelCh};
  JMenu MnuLevel = new JMenu();
  /**
   * Item i sets GSalts.Level to i, so item 0 is the first level.
   */
  JMenuItem [] MnuLevels = new JMenuItem[4];
  JMenuItem MnuSelj = new JMenuItem();
  JMenuItem MnuOpen = new JMenuItem();
  JMenu MnuSprooch = new JMenu();
  /**
   * The index becomes GSalts.Sprooch, which picks field Sprooch+1 of each text line, so the data
   * fields must follow this order.
   */
  JMenuItem [] MnuSprooches = {new JMenuItem("English"),new JMenuItem("Deutsch"),new JMenuItem("Français")};

  public SaltsWinIn(){
    // ReadData comes first because ShowTexts below reads the Satz lines it fills.
    ReadData();
    // The levels the user saved last, else the default levels.
    String s=System.getProperty("user.home")+System.getProperty("file.separator")+"JavaSaltsUserLevels";
    if(new File(s).exists()) GSalts.LoadLevels(s);
    else GSalts.SetDefaultLevels();

    Font font = new Font("Arial", Font.PLAIN, 15);
    Font fontFormel = new Font("Arial", Font.PLAIN, 18);
    // Row height is twice the y value FontWH gives for "O" in Arial 15; rows below step by dy with
    // 10 px gaps.
    int dy = 2*GSalts.FontWH("Arial", 15, "O").y;
    this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    // With no layout manager each widget keeps the exact bounds Place gives it.
    this.getContentPane().setLayout(null);
    this.setResizable(false);

    Place(SttName,new Font("Arial", Font.BOLD, 18),10,10,440,dy);
    SttName.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    SttName.setHorizontalAlignment(SwingConstants.CENTER);
    // The two buttons split the 440 px row into 10..225 and 235..450, leaving a 10 px gap.
    Place(BvbNeiFro,font,10,20+dy,215,dy);
    BvbNeiFro.addActionListener(e->NewQuestion());
    Place(BvbSolution,font,235,20+dy,215,dy);
    BvbSolution.addActionListener(e->ShowSolution());
    Place(SttKat,fontFormel,10,30+2*dy,150,dy);
    Place(SttNomKat,font,170,30+2*dy,280,dy);
    Place(SttAn,fontFormel,10,30+3*dy,150,dy);
    Place(SttNomAn,font,170,30+3*dy,280,dy);
    Place(SttFormelIon,fontFormel,10,40+4*dy,440,dy);
    Place(SttFormelCh,fontFormel,10,40+5*dy,440,dy);
    // This leaves a 10 px margin under the last row: with dy 36 that row spans 220..256 and the
    // content is 266 high.
    this.getContentPane().setPreferredSize(new Dimension(460,50+6*dy));

    JMenuBar bar = new JMenuBar();
    for(int i=0;i<4;i++){
      final int k=i;
      MnuLevels[i]=new JMenuItem();
      // A new question follows at once, so the shown name comes from the chosen level.
      MnuLevels[i].addActionListener(e->{GSalts.Level=k; NewQuestion();});
      MnuLevel.add(MnuLevels[i]);
    }
    MnuLevel.addSeparator();
    MnuLevel.add(MnuSelj);
    // The dialog is modal: the levels are as it left them when it returns.
    MnuSelj.addActionListener(e->{
      SeljDlg dlg = new SeljDlg();
      dlg.setVisible(true);
      dlg.dispose();
      ShowTexts();
    });
    MnuLevel.add(MnuOpen);
    // Loading only refreshes the texts, for the title's levels name; the name on show stays until
    // the next question.
    MnuOpen.addActionListener(e->{
      JFileChooser fc = new JFileChooser();
      if(fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
        GSalts.LoadLevels(fc.getSelectedFile().getPath());
        ShowTexts();
      }
    });
    bar.add(MnuLevel);
    for(int i=0;i<3;i++){
      final int k=i;
      // NewQuestion comes after ShowTexts so the salt's name is drawn again in the new language.
      MnuSprooches[i].addActionListener(e->{GSalts.Sprooch=k; ShowTexts(); NewQuestion();});
      MnuSprooch.add(MnuSprooches[i]);
    }
    bar.add(MnuSprooch);
    this.setJMenuBar(bar);

    ShowTexts();
    NewQuestion();
    // pack takes the frame size from the preferred size set on the content pane, since the null
    // layout computes none.
    this.pack();
  }

  /**
   * Sets position, size and font and adds c to the content pane; every widget of the window goes
   * through here.
   */
  private void Place(JComponent c,Font font,int x,int y,int w,int h){
    c.setBounds(x,y,w,h);
    c.setFont(font);
    this.getContentPane().add(c);
  }

  /**
   * Fills GSalts' arrays from the data files beside this class, one record a line. An ion whose
   * symbol repeats the one before it (Fe2+, Fe3+) shares its cell in the selection grids.
   */
  private static void ReadData(){
    // Next free slots in LstCation and LstAnion; they count distinct symbols, not lines.
    int nKat=0;
    int nAn=0;
    String [] s=ReadLines("Satz.txt");
    System.arraycopy(s,0,GSalts.Satz,0,s.length);
    s=ReadLines("AllSalts.txt");
    System.arraycopy(s,0,GSalts.LstAllSalts,0,s.length);
    s=ReadLines("Ions.txt");
    for(int i=0;i<s.length;i++){
      // Field 1 is the symbol, field 2 the charge, fields 3 to 5 the ion's name in each language.
      GSalts.LstSymb[i]=GSalts.NthField(s[i],",",1);
      GSalts.LstCharg[i]=GSalts.NthField(s[i],",",2);
      for(int k=0;k<3;k++){
        GSalts.LstIonName[i][k]=GSalts.NthField(s[i],",",3+k);
      }
      // Only the line just before is compared, so lines sharing a symbol must be adjacent to be
      // listed once.
      if(i==0 || !GSalts.LstSymb[i].equals(GSalts.LstSymb[i-1])){
        // A charge ending in + marks a cation; any other ending, as 2- for SO4, puts the symbol
        // among the anions.
        if(GSalts.LstCharg[i].endsWith("+")) GSalts.LstCation[nKat++]=GSalts.LstSymb[i];
        else GSalts.LstAnion[nAn++]=GSalts.LstSymb[i];
      }
    }
  }

  private static String [] ReadLines(String name){
    // The file is looked up as a resource beside this class and read as UTF-8, so accented names
    // survive.
    try(BufferedReader read = new BufferedReader(new InputStreamReader(SaltsWinIn.class.getResourceAsStream(name),StandardCharsets.UTF_8))){
      return read.lines().toArray(String[]::new);
    }catch(final IOException ex){
      Logger.getLogger(SaltsWinIn.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      return new String[0];
    }
  }

  private static String Text(int i){
    return GSalts.NthField(GSalts.Satz[i],",",GSalts.Sprooch+1);
  }

  /**
   * Gives every text of the window the language GSalts.Sprooch.
   */
  void ShowTexts(){
    // The title carries GSalts.LevelsName, which is why each change of levels calls this.
    this.setTitle("Salts - "+GSalts.LevelsName);
    BvbNeiFro.setText(Text(0));
    BvbSolution.setText(Text(1));
    MnuSprooch.setText(Text(2));
    MnuOpen.setText(Text(3));
    MnuLevel.setText(Text(28));
    MnuSelj.setText(Text(42));
    for(int i=0;i<4;i++){
      MnuLevels[i].setText(Text(28)+" "+Text(35+i));
    }
  }

  void NewQuestion(){
    SttName.setText(GSalts.NeiFro());
    // The labels are only hidden; ShowSolution overwrites their texts before showing them again.
    for(JLabel l : SttSolution) l.setVisible(false);
  }

  void ShowSolution(){
    // The Sel fields are read as they stand, so they must describe the salt named in SttName.
    SttKat.setText(GSalts.HTMLFormel(GSalts.SelKat,1));
    SttNomKat.setText(GSalts.SelNomKat);
    SttAn.setText(GSalts.HTMLFormel(GSalts.SelAn,1));
    SttNomAn.setText(GSalts.SelNomAn);
    SttFormelIon.setText(GSalts.HTMLFormel(GSalts.SelFormelIon,1));
    SttFormelCh.setText(GSalts.HTMLFormel(GSalts.SelFormelCh,1));
    for(JLabel l : SttSolution) l.setVisible(true);
  }
}
