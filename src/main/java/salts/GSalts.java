/*
 * Holds the program's shared state in static fields, together with the routines that work on it.
 * Level selections live in SelCat and SelAni as 0/1 flags per ion and level. BuildLevel turns
 * those flags into comma-separated salt records in LstBuildAll, counted in NbExos. NeiFro then
 * draws a random record for the current Level and fills the Sel* fields with its ions, names,
 * charges and ion formula. SaveLevels and LoadLevels keep the flags in a text file, and the
 * formula helpers turn plain formulas into HTML, style codes or drawn text.
 */
package salts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

public class GSalts {
  /**
   * Salt records, one column per level as filled by BuildLevel; only the first NbExos[level] rows
   * of a column belong to that level.
   */
  public static String [][] LstBuildAll=new String[275][4];  
  public static String [] LstAllSalts=new String[275];
  /**
   * Parallel to LstCharg: ion i is LstSymb[i]+LstCharg[i], the form IonIndex and GetSymbol match
   * against, and LstIonName[i] holds its names per language.
   */
  public static String [] LstSymb=new String[77];
  public static String [] LstCharg=new String[77];
  /**
   * Entry 41 supplies the level names, one comma-separated field per language.
   */
  public static String [] Satz=new String[48];
  public static String [][] LstIonName=new String[77][3];
  /**
   * Bare symbols, whose indexes are the first index of SelCat and SelAni respectively.
   */
  public static String [] LstCation=new String[32];
  public static String [] LstAnion=new String[36];
  /**
   * Picks the LstBuildAll column that NeiFro draws from.
   */
  public static int Level=2;
  /**
   * Language index: a column of LstIonName and an offset into record fields and Satz[41].
   */
  public static int Sprooch=0;
  /**
   * The previous draw, kept so NeiFro does not give the same exercise twice in a row.
   */
  public static int LastPointer=0;
  /**
   * After NeiFro these hold the anion count (SelNMfact) and the cation count (SelMfact) of the
   * drawn salt.
   */
  public static int SelNMfact=0;  
  public static int SelMfact=0;
  /**
   * The level the canvases paint; BuildLevels leaves it at 3.
   */
  public static int SelectedLevel=0;
  public static String SelFormelCh="";
  public static String SelKat="";
  public static String SelKatCh="";
  public static String SelAn="";
  public static String SelAnCh="";
  public static String SelNomKat="";
  public static String SelNomAn="";
  public static String SelFormelIon="";
  public static String LevelsName="";
  /**
   * 1 marks a chosen ion, indexed [ion][level] for four levels.
   */
  public static int [][] SelCat=new int[32][4];
  public static int [][] SelAni=new int[36][4];
  public static int [] NbExos=new int[4];
 
            public GSalts(){
              
            }
 //is integer
   public static boolean IsInt(String s){
    // True only for a non-empty string of ASCII digits, since '/' and ':' bracket '0' to '9': "42"
    // passes, while "-4" and "4.2" fail. A null argument throws.
    boolean b;
    b=true;
    if(s.equals("")) b=false;
   else{
      for (int i=0;i<s.length();i++){
        if(s.charAt(i)<='/'||s.charAt(i)>=':') b=false;
      }
   }
   return b;        
   }
 //Methode to get a field of a numbered position from a string not quoted and separated by a char
   public static String NthField(String string, String separator, int position){
    // Fields count from 1 and the separator is a regular expression for split. A null or empty
    // string, one without the separator, or a position past the last field all give "". For
    // example, ("a,b,c", ",", 2) gives "b", but ("abc", ",", 1) gives "". Trailing empty fields
    // are dropped by split, so a closing comma does no harm.
    String ret="";
    if(!(string==null || string.equals("")||string.indexOf(separator)<=-1)){
      final String[] splits=string.split(separator);
      if(splits.length<position) {
         ret= "";
       }else {
           ret= splits[position - 1];
       }
    }  
    return ret;
  }    
 //IonIndex 
   public static int IonIndex(String Ion){
     int i,j;
     j=0;
     // Setting i to the length stops at the first hit; with no hit the result stays 0, the same as
     // a match at entry 0.
     for(i=0;i<LstSymb.length;i++){
       if(Ion.equals(LstSymb[i]+LstCharg[i])){
         j=i;
         i=LstSymb.length;
       }
     }
     return j;
   }
 //NewExo
   public static  String NeiFro(){
     // Returns the drawn salt's name in language Sprooch, read from record field 4+Sprooch.
     String s="";
     int i;
     i=(int)(NbExos[Level]*Math.random());
     // Redraws only while more than one exercise exists, otherwise the loop could never end.
     while(i==LastPointer && NbExos[Level]>1){
       i=(int)(NbExos[Level]*Math.random());    
     }
     LastPointer=i;
     s=LstBuildAll[i][Level];
     //Value
     SelFormelCh=NthField(s,",",1);
     SelKat=NthField(s,",",2);
     SelAn=NthField(s,",",3);
     //SelKatCh
     i=IonIndex(SelKat);
     SelNomKat=LstIonName[i][Sprooch];
     SelKatCh=LstCharg[i];
     //SelNMfact
     if(IsInt(SelKatCh.substring(0,1))){
       SelNMfact=Integer.parseInt(SelKatCh.substring(0,1));
     }else {SelNMfact=1;}
     //SelAnCh
     i=IonIndex(SelAn);
     SelNomAn=LstIonName[i][Sprooch];
     SelAnCh=LstCharg[i];
     //SelMfact
     if(IsInt(SelAnCh.substring(0,1))){
       SelMfact=Integer.parseInt(SelAnCh.substring(0,1));
     }else {SelMfact=1;}
     // Reduces the counts: charges 2+ and 2- give 1 and 1, while cation 3+ and anion 2- give
     // SelMfact 2 and SelNMfact 3.
     i=pgcd(SelMfact,SelNMfact);
     SelMfact=SelMfact/i;
     SelNMfact=SelNMfact/i;
     // Each ion is bracketed with its count only when it needs more than one; for 3+ and 2- the
     // result is "(" + SelKat + ")2(" + SelAn + ")3".
     if(SelMfact==1 && SelNMfact==1){
       SelFormelIon=SelKat+SelAn;
     }
     if(SelMfact>1 && SelNMfact==1){
       SelFormelIon="("+SelKat+")"+Integer.toString(SelMfact)+SelAn;
     }
     if(SelMfact==1 && SelNMfact>1){
       SelFormelIon=SelKat+"("+SelAn+")"+Integer.toString(SelNMfact);
     }
     if(SelMfact>1 && SelNMfact>1){
       SelFormelIon="("+SelKat+")"+Integer.toString(SelMfact)+"("+SelAn+")"+Integer.toString(SelNMfact);
     }
     return NthField(s,",",4+Sprooch);
   }
 //Public static pgcd  SelMfact,  SelNMfact
   public static int pgcd(int a, int b)
   {
     // Euclid: pgcd(3,2) steps 3,2 → 2,1 → 1,0 and returns 1, and pgcd(a,0) returns a.
     int r;
     while(b!=0){
       r=a % b;
       a = b; 
       b = r; 
     }
     return a;
   }
 //FontWH
   public static Point FontWH(String FontName,int FontSize,String str){
     // Measures through an anonymous FontMetrics with no Graphics, so the result depends on no
     // panel; width and height are truncated to whole pixels.
     final Font font = new Font(FontName,Font.PLAIN,FontSize);
     FontMetrics metrics = new FontMetrics(font){

     };
     Rectangle2D bounds = metrics.getStringBounds(str, null);
     return new Point((int)bounds.getWidth(),(int)bounds.getHeight());
   }
 //HTMLFormel
   public static String HTMLFormel(String Plattformel,int color){
     int i;
     // Three spaces on each side keep the three-character look-behind and one-character look-ahead
     // inside the arrays while i walks only the real formula.
     String InFormel="   "+Plattformel+"   ";
     int [] Style = new int[InFormel.length()];
     String [] Chars=new String[InFormel.length()];
     //index -1 sup 0 normal 1 inf
     //InFormel en tableau de char
     for(i=0;i< InFormel.length()-1;i++){
       Chars[i]= InFormel.substring(i,i+1);
       Style[i]=0;
     }
     //Boucle
     for(i=3; i <InFormel.length()-3;i++){
       if(IsInt(Chars[i])){
         // A digit after '.' raises the dot and stays normal, and a second digit is skipped so it
         // stays normal too: in "CuSO4.5H2O" the 4 and the 2 are lowered but the 5 is not.
         if(Chars[i-1].equals(".")){ //sup.
           Style[i-1]=-1;
         //Style(i+1) indice
           if(IsInt(Chars[i+1])){
             i=i+1;
           }
         }else{
           // A digit after a space or a sign stays normal; after a letter or ')' it is lowered;
           // after another digit it is lowered only if that digit was styled, so in "C12" both
           // digits drop.
           if(!(Chars[i-1].equals(" ") ||Chars[i-1].equals("-")||Chars[i-1].equals("+"))){
      
                 if(IsInt(Chars[i-1])){//i prec entier
                   if(Style[i-1]!=0) {
                     Style[i]=1; //indice
                   }
                 }else { //i prec pas entier
                   Style[i]=1; //indice
                 }
           }
         }
       }else{  //Ch(i) pas entier si char +  ou -
         if(Chars[i].equals("+") || Chars[i].equals("-")){
           // A sign after a space stays normal.
           if(!Chars[i-1].equals(" ")){
             // - ou + nré i-1--> vir  i-3 (1:on sup: 0:rien 2... autr cas)
             //prec pas ')'
             if(Chars[i-1].equals(")")||IsInt(Chars[i-1])){
               //prec ')' prec i-2 (1:on 2:on 2... autr cas)
               if(!Chars[i-1].equals(")")){
                 // After a digit, the two characters before that digit decide. For the listed
                 // pairs, as in "NH4+" or "HCO3-", the digit stays lowered and only the sign is
                 // raised; otherwise both are raised, as in "Ca2+". After ')' the sign is left
                 // unchanged.
                 String s1=Chars[i-3]+Chars[i-2];
                 if(s1.equals("CO")||s1.equals("SO")||s1.equals("PO")||s1.equals("rO")
                 ||s1.equals("lO")||s1.equals("IO")||s1.equals("nO")||s1.equals("NO")||s1.equals("NH")){
                   //i-2 1 ou 2
                   if(Chars[i-2].equals("O")||Chars[i-2].equals("H")){
                       Style[i]=-1;
                   }else{
                     Style[i-1]=-1;
                     Style[i]=-1;
                   }
                 }else{
                   Style[i-1]=-1;
                   Style[i]=-1;
                 }
               } 
             }else{ //prec Ch(i-1) pas )ni entier(-2... avoid 1 ou 2) 
               String s1=Chars[i+1]; //ch(i+1) President ou Etat gas
               if(!(s1.equals("A")||s1.equals("G")||s1.equals("I")&&Chars[i].equals("-")||s1.equals(">")||s1.equals("m")||s1.equals("S"))){
                 Style[i]=-1; //sup
               }
             }
           }        
         }
       }
     }
     //NewFormel
     String s1="<html>";
     // 0 gives black text and 1 gives blue; any other value adds no body tag.
     if (color==0) s1=s1+ "<body STYLE='color: #000000'><center>";
     if (color==1) s1=s1+ "<body STYLE='color: #0000ff'><center>";
     // Every result starts with a raised and a lowered non-breaking space, so both script levels
     // are present even when the formula has none.
     s1=s1+"<sup>&nbsp;</sup><sub>&nbsp;</sub>";

     for(i=3;i<InFormel.length()-3;i++){
       if (Style[i]==0) {
         s1=s1+Chars[i]; 
       }else if(Style[i]==-1) {
         s1=s1+"<sup>"+Chars[i]+"</sup>"; 
       }else {
         s1=s1+"<sub>"+Chars[i]+"</sub>"; 
       }
     }
     s1=s1+"</center></body></html>";
       return s1;
   }
 //FormatPrint
 public static void FormatPrint(Graphics g,int xLoc,int yLoc,String Ausdrock){
   //@param xLoc,yLoc,Ausdrock
   String s;
   // Draws one character at a time, advancing by each character's measured width; every digit,
   // charge digits included, lands 5 pixels below yLoc.
   int xd=xLoc;    
   int yd=yLoc;
   for(int i=0;i<Ausdrock.length();i++){    
     s=Ausdrock.substring(i,i+1);
     yd=yLoc;
     if(GSalts.IsInt(s)){
       yd=yLoc+5;
     }
     g.drawString(s,xd,yd);
     xd=xd+FontWH("Arial",14,s).x;
   }       
 }
 //SetDefaultLevels
 public static void SetDefaultLevels(){
   int i;             
   // Built-in flags, one string per level for cations and anions; they hold more values than are
   // read, and only the first 32 and 36 count.
   String [] SelKatString=new String[4];
   String [] SelAnString=new String[4];
   String s="";
   //Levels
   SelKatString[0]="0,1,0,0,0,0,1,0,0,0,0,0,0,0,1,1,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
   SelAnString[0]="1,0,0,0,0,1,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,1,0,0,0,0,1,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
   SelKatString[1]="0,1,0,1,1,0,1,0,0,0,1,0,0,0,1,1,1,1,1,1,0,0,0,1,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
   SelAnString[1]="1,0,0,0,0,1,0,0,0,0,0,1,0,0,1,0,0,0,0,0,0,1,0,0,1,1,1,1,1,1,1,0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,";
   SelKatString[2]="1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";//toutes le cation
   SelAnString[2]="1,0,0,0,0,1,0,0,0,0,1,1,1,0,1,0,0,0,0,0,0,1,0,1,1,1,1,1,1,1,1,0,0,0,1,1,0,0,0,0,0,0,0,0,0,0,";
   SelKatString[3]="1,0,0,1,0,0,1,0,0,0,0,0,1,0,1,1,0,0,1,1,0,1,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
   SelAnString[3]="0,1,1,1,1,0,1,1,1,1,1,0,1,1,0,1,1,1,1,1,1,0,1,1,0,0,0,0,0,0,0,1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,";
   //levels from Strings
   for(int k=0;k<4;k++){
     for(i=0;i<LstCation.length;i++){
       // Ion i's flag is field i+1, because NthField counts from 1.
       s=NthField(SelKatString[k],",",i+1);
       SelCat[i][k]=Integer.parseInt(s);
     }
     for(i=0;i<LstAnion.length;i++){
       s=NthField(SelAnString[k],",",i+1);
       SelAni[i][k]=Integer.parseInt(s);
     }
   }
   // Takes the level names from the current language's field of Satz[41], then turns the new flags
   // into exercise lists.
   LevelsName=NthField(GSalts.Satz[41],",",Sprooch+1);
   BuildLevels();
 }  
 //BuildLevels
 public static void BuildLevels(){
   // Rebuilds all four lists and, as a side effect, sets SelectedLevel to 3.
   for(int i=0;i<4;i++){
     SelectedLevel=i;
     BuildLevel(i);
   }
   
 }
 //GetSymbol
 public static String GetSymbol(String s){
   // Strips the charge: returns the symbol of the entry whose symbol plus charge equals s, or ""
   // if none matches.
   String s1="";
   for(int i=0;i<GSalts.LstSymb.length;i++){
     if(s.equals(GSalts.LstSymb[i]+GSalts.LstCharg[i])){
       s1=GSalts.LstSymb[i];
       i=GSalts.LstSymb.length; 
     }
   }
   return s1;
 }
 //BuildLevel
 public static void BuildLevel(int i){
   String s1,s2; 
   int NbCations=0;
   int NbAnions=0;
   // Only the count is reset; older rows past the new count remain but fall outside NeiFro's
   // range.
   NbExos[i]=0;  
   for(int k=0;k<GSalts.LstCation.length;k++){
     if(GSalts.SelCat[k][i]==1){//k sel
       NbCations++;
     }
   }
   for(int k=0;k<GSalts.LstAnion.length;k++){
     if(GSalts.SelAni[k][i]==1){//k sel
       NbAnions++;
     }
   }
   // With no cation or no anion chosen, the level gets no exercises.
   if(NbCations>0 && NbAnions>0){
     for(int k=0;k<GSalts.LstCation.length;k++){ //scan klick cat
       if(GSalts.SelCat[k][i]==1){//k sel & scan cat
         s1=GSalts.LstCation[k];
         for(int j=0;j<LstAllSalts.length;j++){       //boucle salt
           // Field 2 carries the cation with its charge, so GetSymbol reduces it to the bare
           // symbol stored in LstCation.
           if(s1.equals(GSalts.GetSymbol(GSalts.NthField(GSalts.LstAllSalts[j],",",2)))){ //salt cat==selcat
             s2=GSalts.GetSymbol(GSalts.NthField(GSalts.LstAllSalts[j],",",3));//anion symbole
             for(int l=0;l<GSalts.LstAnion.length;l++){//scan klick an
               // Ending the l loop at the first match adds each salt at most once per matching
               // cation, in cation order and then record order.
               if(GSalts.SelAni[l][i]==1&&s2.equals(GSalts.LstAnion[l])){//an sel
                 //newexo
                 GSalts.LstBuildAll[GSalts.NbExos[i]][i]=GSalts.LstAllSalts[j];
                 GSalts.NbExos[i]++;
                 l=GSalts.LstAnion.length;
               }
             }
           }
         }
       }
     }
   }
 }
 //SaveLevels
  public static void SaveLevels(String path,String fName){
    int j,i;
    String sOut;
    try{
      // Overwrites the file with nine lines: for each level a cation line and an anion line of
      // comma-terminated flags, and then fName.
      final FileWriter write = new FileWriter(path, false);
      final PrintWriter print_line = new PrintWriter( write );
      for(j=0;j<4;j++){
        sOut="";
        //Cation ligne
        for(i=0;i<GSalts.LstCation.length;i++){
          sOut=sOut+String.valueOf(GSalts.SelCat[i][j])+",";
        }
        print_line.println(sOut);
        sOut="";
        for(i=0;i<GSalts.LstAnion.length;i++){
          sOut=sOut+String.valueOf(GSalts.SelAni[i][j])+",";
        }
        print_line.println(sOut);
      }
      //save name levels
      print_line.println(fName);
      print_line.close();
    }catch(final IOException ex){
      Logger.getLogger(GSalts.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    }
  }
 //LoadLevels reads what SaveLevels writes
  public static void LoadLevels(String path){
    int j,i;
    try{
      final BufferedReader read = new BufferedReader(new FileReader(path));
      // Expects the layout SaveLevels writes, two lines per level in order. A missing or short
      // line makes parseInt throw NumberFormatException, which this catch does not take, and
      // leaves the earlier levels already overwritten.
      for(j=0;j<4;j++){
        final String sKat=read.readLine();
        final String sAn=read.readLine();
        for(i=0;i<GSalts.LstCation.length;i++){
          GSalts.SelCat[i][j]=Integer.parseInt(NthField(sKat,",",i+1));
        }
        for(i=0;i<GSalts.LstAnion.length;i++){
          GSalts.SelAni[i][j]=Integer.parseInt(NthField(sAn,",",i+1));
        }
      }
      // The ninth line becomes the levels name, and the lists are rebuilt only after every line
      // has parsed.
      LevelsName=read.readLine();
      read.close();
      BuildLevels();
    }catch(final IOException ex){
      Logger.getLogger(GSalts.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    }
  }
 //StyleFormel public static
  public static String StyleFormel(String Plattformel){
    int i;
    // Uses the same rules as HTMLFormel but returns one digit per character, with 2 in place of -1
    // for raised: "H2O" gives "010", and "Ca2+" gives "0022" because the sign rule overwrites the
    // 1 first set on the 2.
    String InFormel="   "+Plattformel+"   ";
    int [] Style = new int[InFormel.length()];
    String [] Chars=new String[InFormel.length()];
    //index 0 normal 1 inf 2 sup
    //InFormel en tableau de char
    for(i=0;i< InFormel.length()-1;i++){
      Chars[i]= InFormel.substring(i,i+1);
      Style[i]=0;
    }
    //Boucle
    for(i=3; i <InFormel.length()-3;i++){
      if(IsInt(Chars[i])){
        if(Chars[i-1].equals(".")){ //sup.
          Style[i-1]=2;
          //Style(i+1) indice
          if(IsInt(Chars[i+1])){
            i=i+1;
          }
        }else{
          if(!(Chars[i-1].equals(" ") ||Chars[i-1].equals("-")||Chars[i-1].equals("+"))){
            if(IsInt(Chars[i-1])){//i prec entier
              if(Style[i-1]!=0) {
                Style[i]=1; //indice
              }
            }else{ //i prec pas entier
              Style[i]=1; //indice
            }
          }
        }
      }else{  //Ch(i) pas entier si char +  ou -
        if(Chars[i].equals("+") || Chars[i].equals("-")){
          if(!Chars[i-1].equals(" ")){
            // - ou + nré i-1--> vir  i-3 (1:on sup: 0:rien 2... autr cas)
            //prec pas ')'
            if(Chars[i-1].equals(")")||IsInt(Chars[i-1])){
              //prec ')' prec i-2 (1:on 2:on 2... autr cas)
              if(!Chars[i-1].equals(")")){
                String s1=Chars[i-3]+Chars[i-2];
                if(s1.equals("CO")||s1.equals("SO")||s1.equals("PO")||s1.equals("rO")
                ||s1.equals("lO")||s1.equals("IO")||s1.equals("nO")||s1.equals("NO")||s1.equals("NH")){
                  //i-2 1 ou 2
                  if(Chars[i-2].equals("O")||Chars[i-2].equals("H")){
                    Style[i]=2;
                  }else{
                    Style[i-1]=2;
                    Style[i]=2;
                  }
                }else{
                  Style[i-1]=2;
                  Style[i]=2;
                }
              } 
            }else{ //prec Ch(i-1) pas )ni entier(-2... avoid 1 ou 2) 
              String s1=Chars[i+1]; //ch(i+1) President ou Etat gas
              if(!(s1.equals("A")||s1.equals("G")||s1.equals("I")&&Chars[i].equals("-")||s1.equals(">")||s1.equals("m")||s1.equals("S"))){
                Style[i]=2; //sup
              }
            }
          }        
        }
      }
    }
    //NewFormel
    String s1 = "";

    // Emits only positions 3 to length-4, so the result is exactly as long as Plattformel.
    for(i=3;i<InFormel.length()-3;i++){
      s1=s1+Style[i];
    }
    return s1;
  }
}
