/*
 * Paints the cation picker on the same five-column grid as the anion panel, in reading order from
 * LstCation. A cell is highlighted cyan with blue text when SelCat flags that cation for
 * SelectedLevel, and is white with black text otherwise.
 */
package salts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

public class CatCanvas extends JPanel {
    
  public CatCanvas(){                          
  }
  public void paintComponent(Graphics g){
    int j,i;  
    int pX=0;
    int pY=0;
    int dx=GSalts.FontWH("Arial",14,"OOOOOO").x;
    int dy=2*GSalts.FontWH("Arial",14,"O").y;
    //fond jpanel
    g.setColor(Color.white);
    g.fillRect(0,0,5*dx,8*dy);
    g.setColor(Color.black);
        // rectangles
      for(j=0;j<9;j++){
        g.drawLine(0,dy*j,5*dx,dy*j);
      }
      for(j=0;j<6;j++){
        g.drawLine(dx*j,0,0+dx*j,8*dy);
      }
      // rectangle contour
      g.drawRect(0,0,5*dx,7*dy);  
      // Affecte la police.
      Font font = new Font("Arial",Font.PLAIN,14);
      g.setFont(font);
    //mise en bleu du click
      for(j=0;j<8;j++){
        for(i=0;i<5;i++){
          // The 32 cations fill six rows and two cells, leaving the last three cells of the
          // seventh row empty and row eight blank.
          if(5*j+i<GSalts.LstCation.length){
            if(GSalts.SelCat[i+5*j][GSalts.SelectedLevel]==1){
              //bleu le cat
              g.setColor(Color.cyan);
              g.fillRect(i*dx+1,j*dy+1,dx-1,dy-1);
              g.setColor(Color.blue);
            }else{
              //noir les aut
              g.setColor(Color.white);
              g.fillRect(i*dx+1,j*dy+1,dx-1,dy-1);
              g.setColor(Color.black);
            }
            //affiche la formule
            pX=i*dx+(dx-GSalts.FontWH("Arial",14,GSalts.LstCation[5*j+i]).x)/2;
            // The baseline sits five eighths down the cell, and FormatPrint then drops digits a
            // further 5 pixels.
            pY=5*dy/8+j*dy;
            GSalts.FormatPrint(g,pX,pY,GSalts.LstCation[5*j+i]);
          }
        }
      }
  }
}
