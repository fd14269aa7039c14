/*
 * Holds the Freja entry for one Java class and loads it into FrjWorld. The constructor sets a
 * static ID that every instance shares and that convertToFullID uses, installs a loader class
 * chosen by name when one is given, and records the class name. reload then clears FrjExtents,
 * looks up the entry and loads it, or warns by dialog when no entry exists.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.Creja;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjID;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.Loader;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Stores Freja Data for this application.<br>
 * The main purpose of this class is to load data from Freja database
 * when {@link #reload()} method is called.
 */
public class DataModel {

    private Resource res = Resource.getInstance();

    private FrejaEntry entry;
    private String className; // Java Class Name whose data are displayed.

    private DataModel() {
        frejaID = 1;
    }

    public DataModel(String className, String frejaLoaderName, int frejaID) {
        this();
        // Values at or above FrjID.MAX_FREJA are reduced modulo it; negative values pass
        // unchanged.
        if (frejaID >= FrjID.MAX_FREJA) {
            DataModel.frejaID = frejaID % FrjID.MAX_FREJA;
        } else {
            DataModel.frejaID = frejaID;
        }

        if (frejaLoaderName != null) {
            try {
                FrjWorld.setLoader((Loader)Class.forName(frejaLoaderName).newInstance());
            } catch (Exception e) {
                FrjWorld.errorExit(MessageFormat.format(res.getString("NoLoader"), new String[] {frejaLoaderName}));
            }
        }
        setClassName(className);
    }

    protected void load() {
        entry = Creja.getFrejaEntry(className);
        if (entry == null) {
            MessageDialog.showMessageDialog(
                MessageFormat.format(res.getString("dialog.NoSDB.message"), new String[] {className}),
                res.getString("dialog.NoSDB.title"),
                JOptionPane.WARNING_MESSAGE
            );
            // entry stays null here, so getFrejaEntry returns null and SourceCodeArea.load shows
            // nothing.
            return;
        }
        FrjWorld.load(entry);
    }

    public void reload() {
        FrjExtents.clear();
        load();
    }

    public FrejaEntry getFrejaEntry() {
        return entry;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    private static int frejaID;

    /**
     * Keeps only the data part of wholeID and joins it to the static frejaID, so the most recently
     * constructed DataModel decides the prefix.
     */
    public static long convertToFullID(long wholeID) {
        return FrjID.getID(frejaID, FrjID.getFrejaDataID(wholeID));
    }
}
