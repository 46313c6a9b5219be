package app.guard.ui;

import javax.swing.JPanel;

/**
 * A settings page shown in PreferencesDialog. getName supplies its list entry.
 */
public abstract class MonitorPanel extends JPanel {
	public abstract void save();
	public abstract void discard();
	public abstract void reload();
	@Override
	public abstract String getName();
}
