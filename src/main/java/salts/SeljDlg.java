/*
 * A modal dialog for choosing, level by level, which cations and anions the exercises use. A popup
 * on the level label picks one of four levels. Clicks on the two ion grids switch entries of
 * GSalts.SelCat or GSalts.SelAni for GSalts.SelectedLevel, then GSalts.BuildLevel recomputes
 * GSalts.NbExos and the three labels are refreshed. All selection state lives in static GSalts
 * fields, so the dialog holds only widgets. The layout is absolute, sized from measured Arial
 * text.
 */
package salts;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

	// JDialog to select the Cations and Anions to be used

public class SeljDlg extends JDialog implements MouseListener
	{
	/**
	 * Cation grid, five cells per row; mouseClicked hit-tests its bounds.
	 */
	private JPanel CanCat	    = new CatCanvas();
	private JPanel CanAni	    = new AnCanvas();
	private JLabel Cadre1	    = new JLabel();
	private JLabel BvbLevel	    = new JLabel();
	private JButton BvbOk		= new JButton("Ok");
	private JButton BvbDefault  = new JButton();
	private JButton BvbSave     = new JButton();
	private JLabel SttKation    = new JLabel();
	private JLabel SttAnion    = new JLabel();
	/**
	 * Holds the four level entries and opens wherever the level label is pressed.
	 */
	private JPopupMenu popmen = new JPopupMenu();

	public SeljDlg()
		{		
		Font font = new Font("Arial", Font.PLAIN, 15);
		// dx is the width of six 'O's (one grid column) and dy is twice the height of one 'O' (one
		// grid row); if an 'O' is 17 pixels high, dy is 34.
		int dx = GSalts.FontWH("Arial", 15, "OOOOOO").x;
		int dy = 2*GSalts.FontWH("Arial", 15, "O").y;
		this.setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(null);
		this.setResizable(false);
		// Texts come from comma-separated Satz entries, taking field Sprooch+1 as the language.
		this.setTitle(GSalts.NthField(GSalts.Satz[42],",",GSalts.Sprooch+1));
		
		// Centres a 300-pixel label over a width of 60+10*dx.
		BvbLevel.setBounds((20+10*dx+40-300)/2,1,300,dy);
		BvbLevel.setFont(font);
		BvbLevel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		BvbLevel.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().add(BvbLevel);
		BvbLevel.addMouseListener(new MouseAdapter()
			{public void mousePressed(MouseEvent me)
				{popmen.show(me.getComponent(),me.getX(),me.getY());}
			});

		// The matching index becomes SelectedLevel; if no text matches, the previous level stays,
		// and the level is rebuilt and the labels refreshed either way.
		ActionListener al = new ActionListener()
			{public void actionPerformed(ActionEvent ae)
				{
				for(int i=0;i<4;i++)
					{
					// The match works only while this text is built exactly as the menu entries
					// below build it.
					if(ae.getActionCommand().equals(GSalts.NthField(GSalts.Satz[28],",",GSalts.Sprooch+1)+" "+GSalts.NthField(GSalts.Satz[35+i],",",GSalts.Sprooch+1))) 
						GSalts.SelectedLevel=i;
					}
				GSalts.BuildLevel(GSalts.SelectedLevel);
				CanCat.repaint();
				CanAni.repaint();
				ShowNbExos();
				ShowNbCations();
				ShowNbAnions();
				}
			};
		
		// Entry i carries the name from Satz[35+i], the same index the listener assigns.
		for(int i=0;i<4;i++)
			{
			JMenuItem entry = new JMenuItem(GSalts.NthField(GSalts.Satz[28],",",GSalts.Sprooch+1)+" "+GSalts.NthField(GSalts.Satz[35+i],",",GSalts.Sprooch+1));
			entry.setFont(font);
			popmen.add(entry);
			entry.addActionListener(al);
			}
		
		Cadre1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// Frame nine rows tall: one row of headings above eight rows of grid.
		Cadre1.setBounds(new Rectangle(10, dy, 10+10*dx, 9*dy));
		this.getContentPane().add(Cadre1);

		SttKation.setBounds(new Rectangle(20, dy, 5*dx+1, dy));	
                SttKation.setFont(font);
		SttKation.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().add(SttKation);
		
                SttAnion.setBounds(new Rectangle(20+5*dx+20, dy, 5*dx+1, dy));
                SttAnion.setFont(font);
		SttAnion.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().add(SttAnion);
		
		// The cation grid starts at x=20; the anion grid starts 20 pixels past its right edge.
		// Each grid is 5*dx+1 wide and 8*dy+1 high.
		CanCat.setBounds(new Rectangle(20, 2*dy, 5*dx+1, 8*dy+1));
		this.getContentPane().add(CanCat);
		
		CanAni.setBounds(new Rectangle(20+5*dx+20, 2*dy, 5*dx+1, 8*dy+1));
		this.getContentPane().add(CanAni);
		
		// The three buttons share one row, 5 pixels below the frame.
		BvbOk.setBounds(new Rectangle((20+10*dx+40-GSalts.FontWH("Arial", 15, "OOOOOOOOO").x)/2, 5+Cadre1.getBounds().y+Cadre1.getBounds().height, GSalts.FontWH("Arial", 15, "OOOOOOOOOO").x, dy));
		BvbOk.setFont(font);
		this.getContentPane().add(BvbOk);
		// Hiding the modal dialog lets the caller's blocked setVisible(true) return.
		BvbOk.addMouseListener(new MouseAdapter()
			{public void mousePressed(MouseEvent me)
				{setVisible(false);}
			});

		BvbDefault.setBounds(new Rectangle(Cadre1.getBounds().x+Cadre1.getBounds().width-GSalts.FontWH("Arial", 15, "OOOOOOOOOOOOOOOOOO").x, 5+Cadre1.getBounds().y+Cadre1.getBounds().height, GSalts.FontWH("Arial", 15, "OOOOOOOOOOOOOOOOOO").x, dy));
		BvbDefault.setFont(font);
		BvbDefault.setText(GSalts.NthField(GSalts.Satz[41],",",GSalts.Sprooch+1));
		this.getContentPane().add(BvbDefault);
		BvbDefault.addMouseListener(new MouseAdapter()
			{public void mousePressed(MouseEvent me)
				{
				// Deletes the per-user levels file in the home directory before restoring the
				// default levels.
				String s = System.getProperty("user.home")+System.getProperty("file.separator")+"JavaSaltsUserLevels";
				File f = new File(s);
				if(f.exists()) f.delete();
				GSalts.SetDefaultLevels();
				CanCat.repaint();
				CanAni.repaint();
				ShowNbExos();
				ShowNbCations();
				ShowNbAnions();
				}
			});

		BvbSave.setBounds(new Rectangle(10, 5+Cadre1.getBounds().y+Cadre1.getBounds().height, GSalts.FontWH("Arial", 15, "OOOOOOOOOOO").x, dy));
		BvbSave.setFont(font);
		BvbSave.setText(GSalts.NthField(GSalts.Satz[40],",",GSalts.Sprooch+1));
		this.getContentPane().add(BvbSave);
		BvbSave.addMouseListener(new MouseAdapter()
			{public void mousePressed(MouseEvent me)
				{
				JFileChooser fc = new JFileChooser();
				int returnVal = fc.showSaveDialog(fc);
				// A cancel or an error saves nothing.
				if(returnVal==JFileChooser.APPROVE_OPTION)
					{
					// BuildLevels runs before anything is written.
					GSalts.BuildLevels();
					File file = fc.getSelectedFile();
					String sName = file.getName();
					String s  = file.getPath();
					String Suffix = ".Salts(data)";
					// Appends the suffix unless the path already ends with it, so "mix" becomes
					// "mix.Salts(data)" and "mix.Salts(data)" is kept. A path no longer than the
					// suffix always gets it appended.
					if(s.length()>Suffix.length())
						{
						if(!s.substring(s.length()-Suffix.length(),s.length()).equals(Suffix)) s+=Suffix;
						}
					else
						s += Suffix;
					// LevelsName keeps the typed name without the suffix. The same levels are then
					// written a second time to the per-user file that the Default button deletes.
					GSalts.LevelsName = sName;
					GSalts.SaveLevels(s,sName);
					s = System.getProperty("user.home")+System.getProperty("file.separator")+"JavaSaltsUserLevels";
					GSalts.SaveLevels(s,sName);
					}
				}
			});
		
		// Width ends 10 pixels past the frame; height leaves 25+dy/3 pixels below the Ok button.
		this.setSize(10+Cadre1.getBounds().x+Cadre1.getBounds().width, 25+BvbOk.getBounds().y+BvbOk.getBounds().height+dy/3);
		// Every opening starts on level 0.
		GSalts.SelectedLevel = 0;
		GSalts.BuildLevel(GSalts.SelectedLevel);
		ShowNbExos();
		ShowNbCations();
		ShowNbAnions();
		// Grid clicks reach this listener in dialog coordinates, which is why mouseClicked adds
		// the insets.
		addMouseListener(this);
		}

	private void ShowNbExos()
		{
		// Shows the level word, the level name and, in parentheses, NbExos for that level.
		BvbLevel.setText(GSalts.NthField(GSalts.Satz[28],",",GSalts.Sprooch+1)+" "+GSalts.NthField(GSalts.Satz[35+GSalts.SelectedLevel],",",GSalts.Sprooch+1)+" (" + GSalts.NbExos[GSalts.SelectedLevel] + " "+GSalts.NthField(GSalts.Satz[47],",",GSalts.Sprooch+1)+")");
		}
	
	private void ShowNbCations()
		{
		// SelCat is indexed [ion][level]; a 1 marks an ion chosen for that level.
		int n = 0;
		for(int i=0;i<GSalts.LstCation.length;i++)
			{
			if(GSalts.SelCat[i][GSalts.SelectedLevel]==1) n++;
			}
		SttKation.setText(n+" "+GSalts.NthField(GSalts.Satz[34],",",GSalts.Sprooch+1));
		}
	
	private void ShowNbAnions()
		{
		// Counts anions the same way; both count labels use the word from Satz[34].
		int n = 0;
		for(int i=0;i<GSalts.LstAnion.length;i++)
			{
			if(GSalts.SelAni[i][GSalts.SelectedLevel]==1) n++;
			}
		SttAnion.setText(n+" "+GSalts.NthField(GSalts.Satz[34],",",GSalts.Sprooch+1));
		}
	
	/**
	 * A click on a cell toggles that ion for the current level. Coordinates are taken from the
	 * dialog itself, so the content pane's left and top insets are added to the canvas bounds
	 * before hit-testing. Cells are measured as the canvases draw them, at 14 points; the canvas
	 * bounds, laid out at 15 points, reach past the fifth column, and a click there toggles nothing.
	 */
	public void mouseClicked(MouseEvent e)
		{
		// n holds how many ions were selected before this click.
		int n = 0;
		int dx = GSalts.FontWH("Arial", 14, "OOOOOO").x;
		int dy = 2*GSalts.FontWH("Arial", 14, "O").y;

		Insets insets = this.getInsets();
		int xOffSet = insets.left;
		int yOffSet = insets.top;
		Rectangle r = CanCat.getBounds();
		if(e.getX()>r.x+xOffSet && e.getX()<r.x+5*dx+xOffSet && e.getY()>r.y+yOffSet && e.getY()<r.y+r.height+yOffSet)
			{
			for(int i=0;i<GSalts.LstCation.length;i++)
				{
				if(GSalts.SelCat[i][GSalts.SelectedLevel]==1) n++;
				}
			
			// With dx 60 and dy 34, a click 130 pixels right of and 70 below the grid corner gives
			// column 2 and row 2, so k=2+5*2=12.
			int x = (e.getX()-r.x-xOffSet)/dx;
			int y = (e.getY()-r.y-yOffSet)/dy;
			int k = x+5*y;
			if(k>-1 && k<GSalts.LstCation.length) 
				{
				// Selecting an ion always succeeds. Deselecting first builds the level without the
				// ion as a trial. The ion is removed only if more than three were selected and the
				// trial still gives more than nine exercises. For example, n=4 with 12 trial
				// exercises removes it, while n=3 keeps it.
				if(GSalts.SelCat[k][GSalts.SelectedLevel]==0)
					GSalts.SelCat[k][GSalts.SelectedLevel]=1;
				else
					{
					GSalts.SelCat[k][GSalts.SelectedLevel]=0;
					GSalts.BuildLevel(GSalts.SelectedLevel); 
					GSalts.SelCat[k][GSalts.SelectedLevel]=1;
					if(n>3)
						{
						if(GSalts.NbExos[GSalts.SelectedLevel]>9)
							GSalts.SelCat[k][GSalts.SelectedLevel]=0;
						}
					}
				}
			CanCat.repaint();
			// Rebuilds from the final selection so NbExos matches what the grid now shows.
			GSalts.BuildLevel(GSalts.SelectedLevel);
			ShowNbExos();
			CanCat.repaint();
			ShowNbCations();
			}
	
		r = CanAni.getBounds();
		if(e.getX()>r.x+xOffSet && e.getX()<r.x+5*dx+xOffSet && e.getY()>r.y+yOffSet && e.getY()<r.y+r.height+yOffSet)
			{
			for(int i=0;i<GSalts.LstAnion.length;i++)
				{
				if(GSalts.SelAni[i][GSalts.SelectedLevel]==1) n++;
				}

			int x = (e.getX()-r.x-xOffSet)/dx;
			int y = (e.getY()-r.y-yOffSet)/dy;
			int k = x+5*y;
			// Anions follow the same select and trial-deselect rule as cations.
			if(k<GSalts.LstAnion.length)
				{
				if(GSalts.SelAni[k][GSalts.SelectedLevel]==0)
					GSalts.SelAni[k][GSalts.SelectedLevel]=1;
				else
					{
					GSalts.SelAni[k][GSalts.SelectedLevel]=0;
					GSalts.BuildLevel(GSalts.SelectedLevel); 
					GSalts.SelAni[k][GSalts.SelectedLevel]=1;
					if(n>3)
						{
						if(GSalts.NbExos[GSalts.SelectedLevel]>9)
							GSalts.SelAni[k][GSalts.SelectedLevel]=0;
						}
					}
				}
			GSalts.BuildLevel(GSalts.SelectedLevel);
			ShowNbExos();
			CanAni.repaint();
			ShowNbAnions();
			}
		}
	
	/**
	 * Empty bodies satisfy MouseListener; only clicks are used.
	 */
	public void mousePressed(MouseEvent e)
		{
		}
    
	public void mouseReleased(MouseEvent e)
		{
		}
    
	public void mouseEntered(MouseEvent e){} 
	public void mouseExited(MouseEvent e){} 
	}
