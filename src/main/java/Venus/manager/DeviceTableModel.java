/*
 * Table model that shows a vector of DeviceNode rows in five columns: display name, last update
 * time, host and port, a row color and an icon. The table pulls each cell through getValueAt. That
 * method tags the three text columns with the node's status and selection, and for the color
 * column it tints the device that the scheduler currently manages.
 */
package Venus.manager;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import Venus.UpsController;

public final class DeviceTableModel extends AbstractTableModel 
{
    /**
     * Every element must be a DeviceNode, because getValueAt casts without checking.
     */
    private Vector rows;
    private IrmsCallback manager;

    public DeviceTableModel(IrmsCallback manager) 
    {
        rows = new Vector();
        this.manager = manager;
    }
    
    /**
     * The passed vector itself becomes the row store, so later changes to it show up in
     * getRowCount and getValueAt.
     */
    public DeviceTableModel(Vector v, IrmsCallback manager) 
    {
        rows = v;
        this.manager = manager;
    }
    
    public final int getColumnCount()
    {
        return 5;
    }
    
    public final int getRowCount()
    {
        return rows.size();
    }

    /**
     * Any index other than 0 to 3, including a negative one, gets the fifth title.
     */
    public final String getColumnName(int col) 
    {
        switch(col) 
        {
            case 0:
                return java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod1");
            case 1:
                return java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod2");
            case 2:
                return java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod3");
            case 3:
                return java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod4");
            default:
                return java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod5");
        }
    }
    
    /**
     * Declaring Color and ImageIcon types lets the table pick renderers by type for the last two
     * columns.
     */
    public final Class getColumnClass(int col) 
    {
        switch (col)
        {
            case 3:
                return Color.class;
            case 4:
                return ImageIcon.class;
        }
        return String.class;
    }
    
    public final Object getValueAt(int row, int col) 
    {
        DeviceNode dn = (DeviceNode)rows.elementAt(row);
        String prefix = "";
        // Only nodes with a timestamp get a prefix, added to columns 0 to 2 only; status 2 while
        // selected, for example, gives "*2-".
        if(dn.timestamp!=null)
        {
            prefix = "*" + dn.status;
            if(dn.selected) prefix += "-";
        }
        if(col==0) return prefix+dn.toString();
        else if(col==1)
        {
            // A level of 0 counts as no data even when a timestamp exists.
            if(dn.level==0||dn.timestamp==null) return prefix+"n/a";
            return prefix+new SimpleDateFormat("d/MM/yy h:mm a").format(dn.timestamp);
        }
        else if(col==2) return prefix+dn.host+", "+dn.portNumber;
        else if(col==3)
        {
            try
            {
                // Only the manager's window has a scheduler (the applet's rows skip it)
                if(manager instanceof ManagerUI && UpsController.scheduler.currentManager!=null)
                {
                    // The managed device is tinted green by its level, which also sets the alpha.
                    // For level 50, red and blue are 255-12750/100 = 128, giving (128, 255, 128,
                    // 50); level 100 gives pure green.
                    if(UpsController.scheduler.currentManager.data==dn)
                        return new Color(255-255*dn.level/100, 255, 255-255*dn.level/100, dn.level);
                }
                // Any other device is grey at full level and white otherwise.
                if(dn.level==100) return new Color(185, 185, 185, 100);
                return Color.white;
            }
            catch (Exception _e) 
            {
                // When the scheduler lookup throws, the same level tint is used for every row.
                return new Color(255-255*dn.level/100, 255, 255-255*dn.level/100, dn.level);
            }
        }
        else return dn.primaryIcon;
    }
}
