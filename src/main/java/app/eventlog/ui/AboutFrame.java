/*
 * Builds a fixed-layout about window with a splash image, a tier logo, two license buttons and one
 * HTML label. The label shows the version, license limits, expiry, Java version and license owner.
 * The constructor calls initComponents first, which creates both labels and sets the logo through
 * updateLogo. It then places each component by absolute bounds, because the content pane has no
 * layout manager. aboutText reads the license and owner data from static sources when the frame is
 * built, so the text reflects their state at that moment. Closing the window only hides it,
 * through AboutWindowListener.
 */
package app.eventlog.ui;

import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import app.guard.ui.SplashComponent;
import app.guard.ui.UserDatabase;
import app.ui.LicenseKey;
import app.ui.MonitorFrame;
import app.ui.window.WindowUtils;
import Venus.UpsController;

/**
 * <p>Maschera di informazioni relative al programma.</p>
 * <p>Deve fornire tutte le informazioni relative al programma,
 * inclusa la versione ed i dettagli di licenza</p> 
 */
public final class AboutFrame extends JFrame {
    
	/**
	 * text supplies the version string, licenseCount becomes the seat figure that aboutText
	 * prints, and picture is kept in appInfo.
	 */
	public AboutFrame(int version, MonitorFrame picture, String text, int licenseCount) {
		appInfo = picture;
		this.version = text;
		seats = licenseCount;
		// Must run before the label calls below, because it creates aboutLabel and logoLabel; the
		// splash it returns is added to the pane later.
		SplashComponent splashIcon = initComponents();
		logoLabel.setBounds(282, 30, 88, 88);
		// With a null layout each component is placed only by its setBounds rectangle, so a
		// component added without bounds keeps a zero size and does not show.
		getContentPane().setLayout(null);
		setTitle(ResourceBundle.getBundle("i18n/ups")
			.getString("About"));
		addWindowListener(new AboutWindowListener(this));
		getContentPane().add(aboutLabel);
		aboutLabel.setBounds(70, 130, 300, 210);
		aboutLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        JButton licenseBtn = new JButton(ResourceBundle.
										 getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("insertcode"));
        
        licenseBtn.setBounds(220, 370, 150, 20);
        getContentPane().add(licenseBtn);
        licenseBtn.addActionListener(new LicenseActionListener(this));
        JButton licenseRequestBtn = new JButton(ResourceBundle.
												getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("requestlicense"));
        licenseRequestBtn.setBounds(30, 370, 150, 20);
        getContentPane().add(licenseRequestBtn);
        licenseRequestBtn.addActionListener(new LicenseMailer(this));
        getContentPane().add(splashIcon);
        getContentPane().add(logoLabel);
        splashIcon.setBounds(30, 30, 169, 88);
		aboutLabel.setBackground(getContentPane().getBackground());
		// The label text is set after pack, and the frame is then centered with the explicit 400
		// by 440 size passed to WindowUtils.
		pack();
		aboutLabel.setText(aboutText());
        // Prints every system property as a "key : value" line to standard output each time a
        // frame is built.
        System.out.println(systemInfo());
		WindowUtils.center(this, 400, 440);
	}

	/**
	 * Maps the license level to a tier icon. A level other than 0, 10, 50, 70 or 100 matches no
	 * case and leaves the label's current icon, which on the first call from initComponents is
	 * none.
	 */
	final void updateLogo() {
		switch (UserDatabase.getLicenseLevel()) {
			case 0 : //Starter
				logoLabel.setIcon(starterIcon);
				break;
			case 10 : //Premium
				logoLabel.setIcon(premiumIcon);
				break;
			case 50 : //Enterprise
				logoLabel.setIcon(enterpriseIcon);
				break;
			case 70 : //Unlimited
				logoLabel.setIcon(unlimitedIcon);
				break;
			case 100 : //Ultimate
				logoLabel.setIcon(ultimateIcon);
				break;
		}
	}
	
	/**
	 * Builds HTML so the JLabel renders line breaks, with localized fragments from the
	 * ManagerBundle keys about1 to about5. An expiry of Long.MAX_VALUE is treated as no expiry and
	 * shows about4. Any other value is shown after about5 as a long date in the default locale.
	 */
	final String aboutText() {
		String companyName = MonitorFrame.companyName;
		return "<html>PowerNETGuard " + version + "<br>"
			+ "Copyright \u00a9 2002-2011 "	+ MonitorFrame.getBrandName() + "<br>" + ResourceBundle.
			getBundle("i18n/ManagerBundle").getString("about1") + ""
				+ "<br>" + ResourceBundle.getBundle("i18n/ManagerBundle").
				getString("about2") + " "
				+ LicenseKey.getUserLimit()
				+ "<br>" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("about3") + " " + seats + "<br>" + "Java VM " + System.getProperty("java.version")
				+ "<br>"
				+ (LicenseKey.getExpiryMillis() == Long.MAX_VALUE
				   ? ResourceBundle.getBundle("i18n/ManagerBundle").getString("about4")
				   : (ResourceBundle.getBundle("i18n/ManagerBundle").getString("about5") + " " + DateFormat.getDateInstance(DateFormat.LONG).format(new Date(LicenseKey.getExpiryMillis()))))
				+ ".<BR><br>Licensed to<br><p align=center><b>" + UserDatabase.getOwner()
				+ "<br>\t" + UserDatabase.getCompany() + "</html>";
	}

    /**
     * Iterates the live property keys; the String cast throws ClassCastException if any stored key
     * is not a String.
     */
    private static String systemInfo() {
        String s = "U";
        for (Object o: System.getProperties().keySet()) {
            String key = (String)o;
            s += key + " : " + System.getProperty(key ) + "\n";
        }
        return s;
    }
        
    MonitorFrame appInfo;
    private String version;
    private int seats;
	/**
	 * Each tier icon is loaded once per frame from resources resolved relative to UpsController.
	 */
	private ImageIcon ultimateIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/ultimate.png"));
	private ImageIcon unlimitedIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/unlimited.png"));
	private ImageIcon enterpriseIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/enterprise.png"));
	private ImageIcon premiumIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/premium.png"));
	private ImageIcon starterIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/starter.png"));
	
	private JLabel logoLabel;
    JLabel aboutLabel;

    /**
     * Crea le etichette e restituisce lo splash, aggiunto poi dal costruttore.
     */
    private SplashComponent initComponents() {//GEN-BEGIN:initComponents
        aboutLabel = new JLabel();
        SplashComponent splashIcon = new SplashComponent(UpsController.class.getResource("img/splashupsnmp.png"),
			UpsController.class.getResource(MonitorFrame.getLogoPath()), 169, 88);

        logoLabel = new JLabel();
        // Called here so the logo icon is already set when the constructor adds logoLabel to the
        // pane.
        updateLogo();

        return splashIcon;
    }//GEN-END:initComponents
}
