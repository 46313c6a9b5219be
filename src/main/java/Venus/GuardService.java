/*
 * Remote RMI contract of the guard server: the applet reads the device tree, online flag, load
 * progress, retry count and node list, and selects a tree row by index.
 */
package Venus;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

interface GuardService extends Remote {
    DefaultTreeModel getTreeModel() throws RemoteException;

    void selectRow(int row) throws RemoteException;

    boolean isOnline() throws RemoteException;

    int getProgress() throws RemoteException;

    Vector getNodes() throws RemoteException;

    int getAttempts() throws RemoteException;
}
