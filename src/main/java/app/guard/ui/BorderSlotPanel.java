/*
 * Provides a BorderLayout panel whose regions can be replaced only through its setters. The
 * constructor puts a zero-size placeholder panel in each of the five regions so that every setter
 * always has a previous component to remove. All public add overloads throw, so placing components
 * goes through setNorth or setCenter, which use the superclass add directly.
 */
package app.guard.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BorderSlotPanel extends JPanel {
	private JComponent north, south, center, east, west;
	public BorderSlotPanel() {
		super();
		
		// set dummy components as initial components
		setLayout(new BorderLayout());
		// Zero preferred size keeps unused regions from taking space.
		north = new JPanel();
		((JPanel)north).setPreferredSize(new Dimension(0, 0));
		south = new JPanel();
		((JPanel)south).setPreferredSize(new Dimension(0, 0));
		center = new JPanel();
		((JPanel)center).setPreferredSize(new Dimension(0, 0));
		east = new JPanel();
		((JPanel)east).setPreferredSize(new Dimension(0, 0));
		west = new JPanel();
		((JPanel)west).setPreferredSize(new Dimension(0, 0));
		super.add(north, BorderLayout.NORTH);
		super.add(south, BorderLayout.SOUTH);
		super.add(center, BorderLayout.CENTER);
		super.add(east, BorderLayout.EAST);
		super.add(west, BorderLayout.WEST);
	}
	
	// components are placed only through the setters
	@Override
	public Component add(Component c) {
		throw new RuntimeException("use the setter instead");
	}
	
	@Override
	public Component add(Component c, int i) {
		throw new RuntimeException("use the setter instead");
	}
	
	@Override
	public void add(Component c, Object cs) {
		throw new RuntimeException("use the setter instead");
	}
	
	@Override
	public void add(Component c, Object cs, int i) {
		throw new RuntimeException("use the setter instead");
	}
	
	@Override
	public Component add(String str, Component c) {
		throw new RuntimeException("use the setter instead");
	}
	
	/**
	 * Removes the current north component before adding the new one, because BorderLayout keeps
	 * only one component per region. It revalidates and repaints because the panel may already be
	 * on screen. South, east and west have no setter, so their placeholders stay in place.
	 */
	public final void setNorth(JComponent c) {
		super.remove(north);
		super.add(c, BorderLayout.NORTH);
		this.north = c;
		this.revalidate();
		this.repaint();
	}
	
	public final void setCenter(JComponent c) {
		super.remove(center);
		super.add(c, BorderLayout.CENTER);
		this.center = c;
		this.revalidate();
		this.repaint();
	}
}
