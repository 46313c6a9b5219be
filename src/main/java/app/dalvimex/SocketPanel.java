/*
 * Draws the detail view for one outlet of one unit into a 200 by 470 buffer. The view shows the
 * unit name, both input voltages, all eight output currents, sine traces for live input lines, and
 * four command buttons. Each paint reads the unit afresh from the MainFrame's units array via
 * irmsIndex. A confirmed button click passes irmsIndex, socketIndex and the command number to
 * setOutletState.
 */
package app.dalvimex;

import app.ui.window.WindowUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

public final class SocketPanel extends Component implements MouseListener{
	private Image buffer;
	private Graphics bufferGraphics;
	/**
	 * Static, so every panel draws the image passed to the most recent constructor.
	 */
	private static Image buttonImage;
	public int irmsIndex;
	public int socketIndex;
//------------------------------------------------------------------------------------------------
	public SocketPanel( int intIndex, int sockIndex, Image button ) {
		irmsIndex=intIndex;
		socketIndex=sockIndex;
		buttonImage=button;
		addMouseListener(this);
	}
	
//------------------------------------------------------------------------------------------------
	public final void update( Graphics g ) { paint(g); }
//------------------------------------------------------------------------------------------------		
	public final void addNotify() {
		super.addNotify();
		// createImage needs a displayable component, which is why this happens here and not in the
		// constructor.
		buffer = createImage( 200, 470 );	
		bufferGraphics = buffer.getGraphics();
	}
	
	public final void mouseClicked( MouseEvent me ) {
		// The hit boxes are 36 by 40, covering each 24-pixel button and its label. The commands
		// are 0 off, 1 line A, 2 line B, 3 reset.
		if (WindowUtils.contains( me, 16, 400, 36, 40 ) ) confirmAction(0);
		if (WindowUtils.contains( me, 60, 400, 36, 40 ) ) confirmAction(1);
		if (WindowUtils.contains( me, 104, 400, 36, 40 ) ) confirmAction(2);
		if (WindowUtils.contains( me, 148, 400, 36, 40 ) ) confirmAction(3);
		getParent().getParent().getParent().getParent();
	}
	
	private void confirmAction(int comm){
		String com="";
		switch(comm){
			// default also covers values other than 0 to 3, but comm itself is passed on
			// unchanged.
			default: com="socket "+(socketIndex+1)+" off"; break;
			case 1: com="socket "+(socketIndex+1)+" on line A"; break;
			case 2: com="socket "+(socketIndex+1)+" on line B"; break;
			case 3: com="socket "+(socketIndex+1)+" reset"; break;
		}
		MainFrame parent=(MainFrame)this.getParent().getParent().getParent().getParent();
		// Only a yes sends the command.
		if(JOptionPane.showConfirmDialog( null, "Please confirm "+com, "IRMSTools",JOptionPane.YES_NO_OPTION )==JOptionPane.YES_OPTION)
			parent.setOutletState( irmsIndex, socketIndex, comm);
	}
	
	public final void mousePressed( MouseEvent me ) {}
	
	public final void mouseReleased( MouseEvent me ) {}
	public final void mouseExited( MouseEvent me ) {}
	public final void mouseEntered( MouseEvent me ) {}
	
	public final void paint( Graphics g ) {
		Graphics g1 = bufferGraphics;
		MainFrame parent=(MainFrame)this.getParent().getParent().getParent().getParent();
		IrmsDisplay unit = parent.units[irmsIndex];
		g1.setColor( Color.black );
		g1.setFont( new Font( "Dialog", Font.PLAIN, 15 ) );
		g1.fillRect( 0, 0, 200, 470 );
		//Draw IRMS data
		g1.setColor( Color.yellow );
		// The unit index is shown from 0, while the outlet below is shown from 1.
		g1.drawString("IRMS "+irmsIndex, 80, 30);
		g1.drawString(unit.name,40,50);
		g1.setColor(Color.white);
		g1.drawLine(25, 95, 175, 95);
		g1.setColor(new Color(0,230,0));
		g1.fillRect(10,180,180,90);
		g1.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		g1.drawString("VinA: "+unit.vinA+" V", 10,140);
		g1.setColor(new Color(150,150,240));
		g1.drawString("VinB: "+unit.vinB+" V", 110,140);
		g1.setColor(new Color(0,60,0));
		g1.drawString("Iout1: "+parent.units[irmsIndex].sockets[0].current +" A", 20,200);
		g1.drawString("Iout2: "+parent.units[irmsIndex].sockets[1].current +" A", 20,220);
		g1.drawString("Iout3: "+parent.units[irmsIndex].sockets[2].current +" A", 20,240);
		g1.drawString("Iout4: "+parent.units[irmsIndex].sockets[3].current +" A", 20,260);
		g1.drawString("Iout5: "+parent.units[irmsIndex].sockets[4].current +" A", 110,200);
		g1.drawString("Iout6: "+parent.units[irmsIndex].sockets[5].current +" A", 110,220);
		g1.drawString("Iout7: "+parent.units[irmsIndex].sockets[6].current +" A", 110,240);
		g1.drawString("Iout8: "+parent.units[irmsIndex].sockets[7].current +" A", 110,260);
		//Draw Socket data
		g1.setColor( Color.yellow );
		g1.setFont( new Font( "Dialog", Font.PLAIN, 15 ) );
		g1.drawString("Socket "+(socketIndex+1), 80, 370);
		g1.setColor( new Color( 150, 150, 150 ) );
		g1.fillRect( 16, 400, 36, 24 );
		g1.drawString("Off", 21, 445);
		// Each colour is set just before the previous button's image is drawn, and each label
		// shares its button's colour, so reordering these lines shifts the colours.
		g1.setColor(new Color(0,240,0));
		g1.drawImage( buttonImage, 16, 400, this );
		g1.fillRect( 60, 400, 36, 24);
		g1.drawString("In A", 65, 445);
		g1.setColor(new Color(150,150,240));
		g1.drawImage( buttonImage, 60, 400, this );
		g1.fillRect( 104, 400, 36, 24);
		g1.drawString("In B", 109, 445);
		g1.setColor(new Color(255,255,0));
		g1.drawImage( buttonImage, 104, 400, this );
		g1.fillRect( 148, 400, 36, 24);
		g1.drawString("Rst", 153, 445);
		g1.drawImage( buttonImage, 148, 400, this );
		if (!unit.lineAOff){
			g1.setColor(new Color(0,240,0));
			for (int i=25;i<176;i++){
				// Equals sin(i/15 + phaseA in radians) scaled by 30 around y 95, so phaseA 90
				// gives a cosine against trace B. The points stay between y 65 and 125.
				int y=95+(int)(Math.sin((((double)i+Math.toRadians(unit.phaseA)*15.0)/15.0)) * 30);
				g1.drawLine(i,y,i,y);
			}
		}
		if (!unit.lineBOff){
			g1.setColor(new Color(150,150,240));
			for (int i=25;i<176;i++){
				int y=95+(int)(Math.sin(((double)i/15.0)) * 30);
				g1.drawLine(i,y,i,y);
			}
		}
		g1.setColor(Color.black);
		// Paints the margins on both sides of the trace area black.
		g1.fillRect(0,70,25,50);
		g1.fillRect(175,70,25,50);
		g.drawImage( buffer, 0, 0, this );
	}
}
