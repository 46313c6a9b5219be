package app.ui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files whose name ends with one of the
 * added extensions (given without the dot, compared without regard to case).
 */
public final class ExtensionFilter extends FileFilter {

    private Vector extensions = new Vector();
    private String description = "";

    public ExtensionFilter() {
    }

    public final void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
    public final boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.size(); i++) {
            if (name.endsWith("." + extensions.elementAt(i)))
                return true;
        }
        return false;
    }

    @Override
    public final String getDescription() {
        return description;
    }
}
