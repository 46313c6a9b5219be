/*
 * Shows one power unit as a 660 by 100 strip with eight outlet tiles, an address circle, an online
 * lamp and a status box. Everything is painted into an offscreen buffer and then copied to the
 * screen. A thread started in the constructor repaints about every 30 ms, so outside changes to
 * state, statusText or an Outlet's state and current appear without further calls. Mouse presses
 * either request a new address for the unit or select an outlet, and pass the choice to the
 * MainFrame eight ancestors up.
 */
package app.dalvimex;

import Venus.UpsController;
import Venus.manager.IrmsPanel;
import app.ui.window.WindowUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class IrmsDisplay extends JComponent implements MouseListener, Runnable{
	/**
	 * Shared by all units. resetLimits copies entry i into outlet i, so it needs eight entries.
	 */
	public static int[] defaultLimits = {4,4,4,4,4,4,4,4};
	public boolean selected=false;
	public int selectedIndex;
	public boolean online = false, enabled;
	private int address;
	public int vinA,vinB;
	public double loadA,loadB;
	public boolean lineAOff=true,lineBOff=true;
	public int phaseA,phaseB;
	public int counter;
	public String name="";
	public String sourceName;
	public String statusText="Input lines OK";
	public int state=0;
	public static Image ioIcon;
	/**
	 * Created in addNotify, so paint can only work once the component has been added.
	 */
	private Image buffer;
	private Graphics bufferGraphics;
	/**
	 * There are always eight outlets, and the masks, clearCurrents and the 80-pixel tile layout
	 * depend on that count.
	 */
	public Outlet[] sockets=new Outlet[8];
	private int tick=0;
//----------------------------------------------------------------------------------------------------------------------------------------------
	public IrmsDisplay( int addr ) {
		address=addr;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		MediaTracker tracker = new MediaTracker(this);
		// ioIcon is static, so each new unit reloads it and replaces the image that every unit
		// draws. waitForAll blocks until the image is loaded.
		ioIcon = toolkit.getImage( UpsController.class.getResource( "img/io/iec.gif" ) );
		tracker.addImage( ioIcon, 0 );
		try {
			tracker.waitForAll();
		}
		catch ( Exception err ) {
			err.printStackTrace();
		}
		// Each outlet keeps this unit as owner. paint reads owner.online to decide whether the
		// state colour applies.
		for (int i=0;i<sockets.length;i++){sockets[i]=new Outlet(this);}
		addMouseListener(this);
		Thread clock=new Thread(this);
		clock.start();
	}
//----------------------------------------------------------------------------------------------------------------------------------------------
	public final void resetLimits(){
		for (int i=0;i<sockets.length;i++){sockets[i].limit=defaultLimits[i];}
	}
	
	/**
	 * Skips the default background clear, because paint fills the whole area itself.
	 */
	public final void update( Graphics g ) { paint(g); }
	//----------------------------------------------------------------------------------------------------------------------------------------------
	public final void addNotify() {
		super.addNotify();
		buffer = createImage( 660, 100 );	
		bufferGraphics = buffer.getGraphics();
	}
	public final void run(){
		while (true)
		{
			tick--;
			// tick counts 0, -1 … -59 and then back to 0, because Java's remainder keeps the sign
			// of the dividend.
			tick=(tick%60);
			// This gives about 33 repaints a second. An interrupt is ignored and the loop
			// continues.
			try{Thread.sleep(30);repaint();}
			catch(InterruptedException e){}
		}
	}
	
	public final void paint( Graphics global_g ) {
		Graphics g = bufferGraphics;
		g.setColor( Color.black );
		g.fillRect( 0, 0, 660, 100 );
		if (selected)
		{
			g.setColor(Color.yellow);
			// Tile i starts at 1 + i*80, so index 2 highlights x 161.
			g.drawRect(1+(selectedIndex*80),48,68,40);
		}
		else g.setColor(Color.white);
		g.fillOval( 630, 15, 15, 15 );
		g.setColor( Color.black );
		g.drawString( ""+address, 634, 26 );
		//Draw sockets
		int x=0, y=50;
		for ( int i=0; i<sockets.length; i++ ) {
			Outlet s = sockets[i];
			x=5 + ( i*80 );
			y=50;
			// Grey means off or unit offline. State 1 shows green and state 2 shows blue, but only
			// while the unit is online.
			Color color = new Color( 150,150,150 );
			//Check if enabled
			if ( s.owner.online ) {
				//Select coloring for socket
				if ( s.state==1 ) color = new Color( 0,240,0 );
				if (s.state==2) color = new Color(150,150,240);
			}
				
			//Check limit Current
			if (s.current>s.limit){color = new Color(255,0,0);}
							
			// An over-limit current overrides any colour with red, even when the unit is offline.
			// For example, current 4.5 against limit 4 shows red.
			g.setColor( color );
			g.fillRect( x+13, y, 36, 24 );
			g.drawImage( ioIcon, x+13, y, s.owner );
			g.setColor(Color.YELLOW);
			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			if (s.label!=null){
				g.setFont( new Font( "Dialog", Font.BOLD, 10 ) );
				FontMetrics frm = g.getFontMetrics();
				Rectangle2D rects = frm.getStringBounds(s.label,g);
				int fontWidth=(int)rects.getWidth();
				// Centres the label in a 62-pixel slot. A 20-pixel label on outlet 1 starts at 85
				// + 21 = 106.
				g.drawString(s.label, (x+(((62)-fontWidth)/2)), y+36);
			}	
		}
		g.setColor( new Color( 0, 100, 0 ) );
		if ( online ) g.setColor( Color.green );
		g.fillRect( 650, 5, 5, 5 );
		if (online){
			// Red for state 1 or 2, yellow for 3, green for any other value, and dark green when
			// the unit is offline.
			if (state == 1 || state == 2) g.setColor(new Color (255,0,0));
			else if (state == 3) g.setColor(new Color(255,255,0));
			else g.setColor(new Color(0,255,0));
		}
		else
			g.setColor( new Color( 0, 100, 0 ) );
		g.fillRect( 520, 12, 100, 20 );
		if (state == 1 || state == 2)
			g.setColor(Color.white);
		else
			g.setColor( Color.black );
		if (online){
			Font oldFont = g.getFont();
			g.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
			g.drawString( statusText, 525, 25);
			g.setFont( oldFont );	
		}
		// Only states 1 and 2 leave white as the current colour, which adds black strips above and
		// below the status box.
		if (g.getColor()!=Color.black){
			g.setColor(Color.black);
			g.fillRect(520,0,100,12);
			g.fillRect(520,32,100,15);
		}
		global_g.drawImage( buffer, 0, 0, this );
	}
	//----------------------------------------------------------------------
	public final void mousePressed( MouseEvent me ) {
		if (!online) return;
		if ( WindowUtils.contains( me, 630, 15, 15, 15 ) ) {
			MainFrame parent = (MainFrame)getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent();
			if (parent.serialProtocol==null) return;
			// A cancelled dialog returns null, which fails parsing and shows the same error as an
			// address outside 0 to 7 or one already online.
			String s = JOptionPane.showInputDialog( parent, "Insert new address", "IRMSTools", JOptionPane.QUESTION_MESSAGE );
			int id=-1;
			try{ id=Integer.parseInt(s);System.out.println("Vuoi spostare l'IRMS da "+address+" a "+id);
				if (id<0 || id>7 || parent.units[id].online) {JOptionPane.showMessageDialog( parent, "Invalid address","IRMSTools",JOptionPane.ERROR_MESSAGE ); return;}	
				parent.sendPowerCommand(address,id);
			}catch(Exception e){JOptionPane.showMessageDialog( parent, "Invalid address","IRMSTools",JOptionPane.ERROR_MESSAGE );}
			return;
		}
		// x 250 gives 249/80 = 3. x above 640 would give 8, so it falls back to 0.
		int id=(me.getX()-1)/80;
		if (id>7) id=0;
		// If the lookup or selectUnit throws, the unit marks the outlet selected itself and asks
		// the IrmsPanel two levels up to refresh.
		try{((MainFrame)getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent()).selectUnit(this.address,id);}
		catch(Exception e){e.printStackTrace();this.selectedIndex=id;this.selected=true;((IrmsPanel)this.getParent().getParent()).refreshState(id);}
	}

	public final void mouseClicked( MouseEvent me ) {}
	public final void mouseReleased( MouseEvent me ) {}
	public final void mouseExited( MouseEvent me ) {}
	public final void mouseEntered( MouseEvent me ) {}
	//----------------------------------------------------------------------
	public final void setTitleText( String _text ) {
		ComponentFrame frame = (ComponentFrame)getParent().getParent().getParent().getParent();
		frame.setTitle( _text );
		setToolTipText( _text );
	}
	//----------------------------------------------------------------------
	public final void setFrameVisible( boolean _mode ) {
		Component frame = getParent().getParent().getParent().getParent();
		frame.setVisible( _mode );
	}
	
	public final byte getOffMask(){
		byte mask =0;
			// Bit i is set when outlet i is off. Outlets 0 and 3 off give 1|8 = 9, and outlet 7
			// sets the sign bit, which makes the byte negative.
			if (sockets[0].state==0) mask=((byte) (mask |(byte)1));
			if (sockets[1].state==0) mask=((byte) (mask |(byte)2));
			if (sockets[2].state==0) mask=((byte) (mask |(byte)4));
			if (sockets[3].state==0) mask=((byte) (mask |(byte)8));
			if (sockets[4].state==0) mask=((byte) (mask |(byte)16));
			if (sockets[5].state==0) mask=((byte) (mask |(byte)32));
			if (sockets[6].state==0) mask=((byte) (mask |(byte)64));
			if (sockets[7].state==0) mask=((byte) (mask |(byte)128));
		return mask;
	}
	
	public final byte getLineBMask(){
		byte mask =0;
			// Same bit layout as getOffMask, but a set bit means the outlet is on line B (state
			// 2).
			if (sockets[0].state==2) mask=((byte) (mask |(byte)1));
			if (sockets[1].state==2) mask=((byte) (mask |(byte)2));
			if (sockets[2].state==2) mask=((byte) (mask |(byte)4));
			if (sockets[3].state==2) mask=((byte) (mask |(byte)8));
			if (sockets[4].state==2) mask=((byte) (mask |(byte)16));
			if (sockets[5].state==2) mask=((byte) (mask |(byte)32));
			if (sockets[6].state==2) mask=((byte) (mask |(byte)64));
			if (sockets[7].state==2) mask=((byte) (mask |(byte)128));
		return mask;
	}
	
	/**
	 * socket must be 0 to 7 or the array access throws. limit and label are left unchanged.
	 */
	public final void setSocket(int socket,int state,float current){sockets[socket].state=state;sockets[socket].current=current;}
	/**
	 * States are kept, so tiles keep their colour but lose any red over-limit mark.
	 */
	public final void clearCurrents(){sockets[0].current=0;sockets[1].current=0;sockets[2].current=0;sockets[3].current=0;sockets[4].current=0;sockets[5].current=0;sockets[6].current=0;sockets[7].current=0;}
}
