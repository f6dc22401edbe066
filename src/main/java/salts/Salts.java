/*
 * Starts the program by creating and showing a SaltsWinIn frame.
 */
package salts;

import javax.swing.JFrame;

public class Salts {
    
  public static void main(final String[] args) {
    final JFrame MainW= new SaltsWinIn();
    MainW.setVisible(true);    
  }

}
