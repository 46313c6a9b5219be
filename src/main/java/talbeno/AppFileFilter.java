/*
 * Lets a Swing file chooser show directories, so the user can move between folders, and only files
 * named exactly fwapp.204.
 */
package talbeno;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class AppFileFilter extends FileFilter {
    public final boolean accept(File f) {
        return f.isDirectory() || f.getName().equals("fwapp.204");
    }

    public final String getDescription() {
        return "Talbeno 204 application file";
    }
}
