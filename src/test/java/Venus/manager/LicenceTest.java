package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.UPS;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.button;
import static Venus.manager.ManagerFixture.chooseFile;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.menuItem;
import static Venus.manager.ManagerFixture.texts;
import static Venus.manager.ManagerFixture.toolButton;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import app.eventlog.ui.AboutFrame;
import app.licence.dialog.RegistrationDialog;
import app.ui.MonitorFrame;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenceTest {

    static ManagerUI ui;

    @Test
    @Order(1)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void demoKeyOnceOnAFreshInstallOtherKeysRefused() throws Exception {
        ui = ManagerFixture.start();
        // no licence yet: no device may be added
        click(toolButton(ui, MANAGER.getString("newsnmpobject")));
        assertEquals(MANAGER.getString("licensefull"), answer("OK"));

        click(menuItem(ui, UPS.getString("About")));
        AboutFrame about = waitWindow(AboutFrame.class, w -> true);
        assertTrue(texts(about).contains(MANAGER.getString("about2") + " 0<br>" + MANAGER.getString("about3") + " 0"), texts(about));
        assertTrue(texts(about).contains("Anonymous"), texts(about));

        register(about, "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY", false);
        assertEquals(MANAGER.getString("wronglic"), answer("OK"));
        assertTrue(texts(about).contains(MANAGER.getString("about2") + " 0"), texts(about));

        register(about, null, true);
        waitFor(() -> texts(about).contains(MANAGER.getString("about2") + " 5"));
        assertTrue(texts(about).contains(MANAGER.getString("about5")), texts(about));
        assertTrue(texts(about).contains("Owner"), texts(about));

        // the trial is taken once
        register(about, null, true);
        assertEquals(MANAGER.getString("wronglic"), answer("OK"));

        // the request goes to the mail program with the registration attached
        File mail = new File(System.getenv("ALLUSERSPROFILE"), "../mail.sh").getCanonicalFile();
        File out = new File(mail.getPath() + ".out");
        out.delete();
        Files.writeString(mail.toPath(), "#!/bin/sh\nfor a in \"$@\"; do echo \"$a\"; done > \"$0.tmp\" && mv \"$0.tmp\" \"$0.out\"\n");
        mail.setExecutable(true);
        System.setProperty("desktop.mail", mail.getPath());
        click(button(about, MANAGER.getString("requestlicense")));
        waitFor(() -> out.length() > 0);
        List<String> args = Files.readAllLines(out.toPath());
        assertTrue(args.contains(new File(ManagerFixture.settings(), "Registration.der").getPath()), args.toString());
        assertTrue(args.contains(MonitorFrame.getContactEmail()), args.toString());
        about.dispose();
    }

    @Test
    @Order(2)
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theDeviceLimitGatesAddingAndLoading() throws Exception {
        // the trial's five devices: a tree of six is refused, one of five loads
        File six = tree("six", 6);
        click(menuItem(ui, MANAGER.getString("apri")));
        chooseFile(six);
        assertEquals(MANAGER.getString("licensefull"), answer("OK"));
        waitFor(() -> ui.getTitle().contains("six.tree"));
        assertEquals(0, ((DeviceNode) ManagerUI.getTreeModel().getRoot()).getChildCount());

        File five = tree("five", 5);
        click(menuItem(ui, MANAGER.getString("apri")));
        chooseFile(five);
        waitFor(() -> ui.getTitle().contains("five.tree"));
        assertEquals(5, ((DeviceNode) ManagerUI.getTreeModel().getRoot()).getChildCount());

        click(toolButton(ui, MANAGER.getString("newsnmpobject")));
        assertEquals(MANAGER.getString("licensefull"), answer("OK"));
    }

    /** Presses insert code, types a key or takes the Demo key, and OK. */
    private static void register(AboutFrame about, String key, boolean demo) throws Exception {
        // a refused key's dialog is disposed only after its message is answered
        waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof RegistrationDialog && w.isShowing()));
        click(button(about, MANAGER.getString("insertcode")));
        RegistrationDialog registration = waitWindow(RegistrationDialog.class, w -> true);
        // name, company and code, from the top
        List<JTextField> fields = ManagerFixture.all(registration, JTextField.class);
        fields.sort((a, b) -> a.getY() - b.getY());
        ManagerFixture.onEdt(() -> {
            fields.get(0).setText("Owner");
            fields.get(1).setText("Company");
            if (key != null) fields.get(2).setText(key);
            return null;
        });
        if (demo) click(button(registration, "Demo"));
        click(button(registration, "OK"));
    }

    /** A tree file of devices on loopback, in the form the manager's save writes. */
    private static File tree(String name, int devices) throws Exception {
        File f = new File(ManagerFixture.settings().getParentFile(), name + ".tree");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("<?xml version=\"0.4.5_varoni\" encoding=\"utf-8\" ?>\nNetwork:\n".getBytes());
            for (int i = 1; i <= devices; i++) {
                DeviceNode d = new DeviceNode("UPS" + i, "", "127.0.0.1", 161, 162, null, null, 0, 0, "public", "private", 10);
                out.write((".\u0002" + d.serialize() + "\n").getBytes());
            }
        }
        return f;
    }
}
