/*
 * Offers six languages as mutually exclusive radio buttons and stores the choice as a
 * language,country pair under the Locale key of the Java common section in jupsmon.ini. save
 * writes the pair for the selected button. reload selects the button matching the stored pair and
 * falls back to French.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import app.config.ConfigFile;
import app.guard.ui.MonitorPanel;

/**
 * Language selection panel.
 */
public final class LanguagePanel extends MonitorPanel {
	private ButtonGroup languageGroup;
	private JRadioButton englishButton;
	private JRadioButton italianButton;
	private JRadioButton germanButton;
	private JRadioButton spanishButton;
	private JRadioButton frenchButton;
	private JRadioButton turkishButton;

	public final String getName() {
		return ("Language");
	}

	/**
	 * Uppercases the first character using the default locale and keeps the rest, so italiano
	 * becomes Italiano. An empty string throws, because substring(0, 1) needs one character.
	 */
	private static String capitalize(String s) {
		String firstL = s.substring(0, 1);
		return firstL.toUpperCase() + s.substring(1, s.length());
	}

	LanguagePanel() {
		this.languageGroup = new ButtonGroup();
		// Each label is the language's own name in that language, so it reads the same whatever
		// locale the program runs in.
		this.englishButton = new JRadioButton(capitalize(Locale.ENGLISH
				.getDisplayName(Locale.ENGLISH)));
		this.italianButton = new JRadioButton(capitalize(Locale.ITALIAN
				.getDisplayName(Locale.ITALIAN)));
		this.germanButton = new JRadioButton(capitalize(Locale.GERMAN
				.getDisplayName(Locale.GERMAN)));
		this.spanishButton = new JRadioButton(capitalize((new Locale("es", ""))
				.getDisplayName(new Locale("es", ""))));
		this.frenchButton = new JRadioButton(capitalize(Locale.FRENCH
				.getDisplayName(Locale.FRENCH)));
		this.turkishButton = new JRadioButton(capitalize((new Locale("tr", ""))
				.getDisplayName(new Locale("tr", ""))));
				
		
		// The group lets at most one button be selected; the constructor selects none.
		languageGroup.add(englishButton);
		languageGroup.add(italianButton);
		languageGroup.add(germanButton);
		languageGroup.add(spanishButton);
		languageGroup.add(frenchButton);
		languageGroup.add(turkishButton);
		
		FormLayout experimentalLayout = new FormLayout("500");
		DefaultFormBuilder builder = new DefaultFormBuilder(experimentalLayout);
		builder.setDefaultDialogBorder();
		
		builder.append(this.englishButton);
		builder.append(this.italianButton);
		builder.append(this.germanButton);
		builder.append(this.spanishButton);
		builder.append(this.frenchButton);
		builder.append(this.turkishButton);
		
		add(builder.getPanel());
	}

	@Override
	public final void save() {
		// Checks each button independently. With none selected, no key is set, but the file is
		// still saved.
		try {
			ConfigFile config = new ConfigFile("jupsmon.ini");
			if (this.englishButton.isSelected())
				config.setString("Java common", "Locale", "en,UK");
			if (this.italianButton.isSelected()) {
				config.setString("Java common", "Locale", "it,IT");
			}
			if (this.germanButton.isSelected())
				config.setString("Java common", "Locale", "de,DE");
			if (this.spanishButton.isSelected())
				config.setString("Java common", "Locale", "es,ES");
			if (this.frenchButton.isSelected())
				config.setString("Java common", "Locale", "fr,FR");
			if (this.turkishButton.isSelected())
				config.setString("Java common", "Locale", "tr,TR");
			config.saveFile("jupsmon.ini", " Java section");
		} catch (IOException err) {
			JOptionPane.showMessageDialog(this, "Error in saving config file",
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public final void discard() {
	}

	@Override
	public final void reload() {
		try {
			ConfigFile config = new ConfigFile("jupsmon.ini");

			// Any value other than the five listed, fr,FR included, ends in the else branch and
			// selects French.
			if (config.getString("Java common", "Locale").equals("en,UK")) {
				this.englishButton.setSelected(true);
			} else if (config.getString("Java common", "Locale").equals("it,IT")) {
				this.italianButton.setSelected(true);
			} else if (config.getString("Java common", "Locale").equals("de,DE")) {
				this.germanButton.setSelected(true);
			} else if (config.getString("Java common", "Locale").equals("es,ES")) {
				this.spanishButton.setSelected(true);
			} else if (config.getString("Java common", "Locale").equals("tr,TR")) {
				this.turkishButton.setSelected(true);
			} else {
				this.frenchButton.setSelected(true);
			}
		} catch (IOException err) {
			JOptionPane.showMessageDialog(this, "Error in loading config file",
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
	}
}
