/*
 * Lets the user pick a GIF or JPG file in a chooser opened at the relative img directory. The
 * chosen path is stored in the panel's current folder, and that folder is then redisplayed.
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import app.ui.ExtensionFilter;

final class ImageChooserAction implements ActionListener {
	private FolderPanel mainWindow;

	ImageChooserAction(FolderPanel parent) {
		mainWindow = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		JFileChooser imGetter = new JFileChooser();
		imGetter.setCurrentDirectory(new File("img"));
		ExtensionFilter imFilter = new ExtensionFilter();
		imFilter.addExtension("gif");
		imFilter.addExtension("jpg");
		ResourceBundle trans = ResourceBundle.getBundle("i18n/ManagerBundle");
		imFilter.setDescription(trans.getString("images"));
		imGetter.setFileFilter(imFilter);
		int returnVal = imGetter.showOpenDialog(mainWindow);
		// On cancel or error nothing changes. On approval the path is written to serialNumber
		// before setFolder runs, so the refresh sees it.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			mainWindow.currentFolder.serialNumber = imGetter.getSelectedFile()
					.getPath();
			mainWindow.setFolder(mainWindow.currentFolder, mainWindow.treeModel);
		}
	}
}
