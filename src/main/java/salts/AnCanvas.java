/*
 * Paints the anion picker as a grid five cells wide and eight high, each cell six 'O' widths of
 * 14-point Arial across and two line heights tall. Cells in reading order show the LstAnion
 * entries. Those flagged in SelAni for the current SelectedLevel get a cyan fill and blue text,
 * and the rest get white and black.
 */
package salts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

public class AnCanvas extends JPanel {
    
  public AnCanvas(){
    
  }
  public void paintComponent(Graphics g) {
    int j, i;
    int pX = 0;
    int pY = 0;
    int dx = GSalts.FontWH("Arial", 14, "OOOOOO").x;
    int dy = 2* GSalts.FontWH("Arial", 14, "O").y;
    //fond jpanel
    g.setColor(Color.white);
    g.fillRect(0,0,5*dx,8*dy);
    g.setColor(Color.black);
    // rectangles
    for (j=0;j<9;j++) {
      g.drawLine(0,dy*j,5*dx,dy*j);
    }
    for (j=0;j<6;j++) {
      g.drawLine(dx*j,0,0+dx*j,8*dy);
    }
    // rectangle contour
    g.drawRect(0,0,5*dx,7*dy);
    // Affecte la police.
    Font font = new Font("Arial", Font.PLAIN, 14);
    g.setFont(font);
    //bleu l'anion
    for (j=0;j<8;j++) {
      for (i=0;i<5;i++) {
        // The 36 anions fill seven rows and one cell, so the last four cells stay empty.
        if (5*j+i<GSalts.LstAnion.length) {
          if (GSalts.SelAni[i+5*j][GSalts.SelectedLevel]==1 ) {
            g.setColor(Color.cyan);
            g.fillRect(i*dx+1,j*dy+1,dx-1,dy-1);
            g.setColor(Color.blue);
            
          }else {
            //noir les aut
            g.setColor(Color.white);
            g.fillRect(i*dx+1,j*dy+1,dx-1,dy-1);
            g.setColor(Color.black);            
          }
          //affiche la formule
          pX=i*dx+(dx-GSalts.FontWH("Arial",14,GSalts.LstAnion[5*j+i]).x)/2;
          pY=5*dy/8+j*dy;
          GSalts.FormatPrint(g,pX,pY,GSalts.LstAnion[5*j+i]);
        }
      }
    }
  }
}
