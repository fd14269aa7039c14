package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBTable;

import java.io.File;
import java.util.Enumeration;

/**
 * Represents the context of loaded FrejaEntry's.
 * This class works as global variables for other Freja classes.
 * All methods and fields are static.
 */
public class FrjWorld {
    /**
     * Changing this alone does not update J_MODEL_PATH; spdSetSDBDir changes both.
     */
    private static String SDB_PATH = "SDB";
    private static final String J_MODEL_DIR = "J-MODEL";
    /**
     * With the default, this is "SDB/J-MODEL" on systems whose separator is "/".
     */
    public static String J_MODEL_PATH = SDB_PATH + File.separator + J_MODEL_DIR;

    private static Loader loader = new DefaultLoader();

    private static boolean autoLoadingFlag = false;
    
    private static boolean verbose = false;
    
    public static final int ENC_NONE = 0;
    public static final int ENC_FILE = 1;
    public static final int ENC_SYSTEM = 2;
    private static final int ENC_FIRST_MEMBER = ENC_NONE;
    /**
     * Bounds checked by setEncodingStyle, so new styles must stay inside them.
     */
    private static final int ENC_LAST_MEMBER = ENC_SYSTEM;
    private static int encStyle = ENC_SYSTEM;
    private static String systemEncoding = "ASCII";
    
    private static boolean FIDTOZERO = false;

    //the instance of the database access object
    public static DBTable dbTable = null;

    static {
        // The shared table exists as soon as this class is initialised.
        dbTable = new DBTable();
    }

    public static void setFidToZero(boolean b) {
        FIDTOZERO = b;
    }

    public static boolean isFidToZero() {
        return FIDTOZERO;
    }

    public static void spdSetSDBDir(String inSDB) {
        // J_MODEL_PATH is derived from SDB_PATH, so both are reassigned together.
        SDB_PATH = inSDB;
        J_MODEL_PATH = SDB_PATH + File.separator + J_MODEL_DIR;
    }

    /**
     * Sets the system default loader to load Freja entry and creates its tree.
     */
    public static void setLoader(Loader loader) {
        FrjWorld.loader = loader;
    }

    /**
     * @return Loader used in FrjWorld
     */
    public static Loader getLoader() {
        return FrjWorld.loader;
    }

    /**
     * Loads the specified Freja entry and creates its tree.
     * If the specified entry is already loaded,
     * this method does nothing.
     * @param entry Freja entry to load
     * @see FrjExtents#isLoaded
     */
    public static void load(FrejaEntry entry) {
        // An entry is marked loaded only after loader.load returns. If loading throws, a later
        // call tries again.
        if(!FrjExtents.isLoaded(entry)) {
            if(isVerbose()) {
                message("loading " + entry.getFrejaPath());
            }
            loader.load(entry);
            FrjExtents.addFrejaEntry(entry);
        }
    }

    public static void setVerbose(boolean b) {
        verbose = b;
    }

    public static boolean isVerbose() {
        return verbose;
    }
    
    /**
     * Sets the encoding style for loading
     * and saving JPD files.
     * The following three encoding styles are available,
     * whose values are indicated by the constant values
     * in this class.
     * <ul>
     *   <li><code>ENC_NONE</code> This style doesn't use any encoding.
     *   <li><code>ENC_FILE</code> This style uses the encoding 
     *                described in the JPD files.
     *   <li><code>ENC_SYSTEM</code> This style uses the encoding 
     *                set as <code>systemEncoding</code>.
     * </ul>
     * Any other value is rejected with a warning.
     * @param encStyle  Encoding style for Freja files
     */
    public static void setEncodingStyle(int encStyle) {
        if(ENC_FIRST_MEMBER <= encStyle &&
                encStyle <= ENC_LAST_MEMBER) {
            FrjWorld.encStyle = encStyle;
        }
        else {
            warning(encStyle + ": Invalid encoding style.");
        }
    }

    public static int getEncodingStyle() {
        return encStyle;
    }

    /**
     * Encoding string which is used when
     * <code>encStyle</code> is set to <code>ENC_SYSTEM</code>.
     * The default setting is <code>"ASCII"</code>.
     * @param systemEncoding encoding string
     */
    public static void setSystemEncoding(String systemEncoding) {
        FrjWorld.systemEncoding = systemEncoding;
    }

    public static String getSystemEncoding() {
        return systemEncoding;
    }

    /**
     * Saves all loaded objects and relations.
     * @param entry entry to save into
     */
    public static void save(FrejaEntry entry) {
        Enumeration classNames, relationNames;
        String className, relationName;

        FrjObject obj;

        classNames = FrjExtents.getClassNames();
        while (classNames.hasMoreElements()) {
            className = (String)classNames.nextElement();

            try {
                // Class names map to Java classes by prefix, so "Variable" becomes
                // Quarovan.Freja.FrjVariable. Each such class needs a public no-argument constructor.
                // The new instance is used only to save that class's extent.
                obj = (FrjObject)
                    Class.forName("Quarovan.Freja.Frj" +
                                  className).newInstance();

                obj.save(entry, className);
            }
            catch (ClassNotFoundException e) {
                warning("Java class Quarovan.Freja.Frj" + className +
                        " is not defined");
            }
            catch (Exception e) {
                // Other failures are printed, and saving continues with the next class.
                e.printStackTrace();
            }
        }

        // One relation object is reused to save every relation name. Relations are saved after all
        // classes, and the JPD info last.
        FrjRelation rel = new FrjRelation();
        relationNames = FrjExtents.getRelationNames();
        while (relationNames.hasMoreElements()) {
            relationName = (String)relationNames.nextElement();
            rel.save(entry, relationName);
        }

        entry.saveJpdInfo();
    }

    /**
     * Sets whether the tree is built in the same order as Creja.
     * This shares <code>autoLoadingFlag</code>.
     *
     * @param flag new value of <code>autoLoadingFlag</code>
     */
    public static void setUsingCreja(boolean flag) {
        // This writes the same flag as setAutoLoading, so the two settings cannot differ.
        autoLoadingFlag = flag;
    }

    public static boolean usesCreja() {
        return (autoLoadingFlag);
    }

    /**
     * Turns on the auto loading flag.
     * If true, the following related FrejaEntries are automatically
     * loaded. If false, relations whose the object binding to
     * this class' object is not loaded are ignored.
     * The default is false.
     *
     * @param autoLoadingFlag If true, load all files
     *             included into the same SDB
     */
    public static void setAutoLoading(boolean autoLoadingFlag) {
        FrjWorld.autoLoadingFlag = autoLoadingFlag;
    }

    /**
     * Returns the value of <code>autoLoadingFlag</code>.
     *
     * @return current autoLoadingFlag
     */
    public static boolean isAutoLoading() {
        return autoLoadingFlag;
    }

    /**
     * Prints a debug message.
     * @param flag the message is printed only if true
     * @param message text to print
     */
    public static void debug(boolean flag, String message) {
        if (flag) {
            // Standard output is flushed first so that earlier normal output appears before this
            // message when both go to one console. The other message methods use the same order.
            System.out.flush();
            System.err.flush();
            System.err.println("Debug: " + message);
            System.err.flush();  
        }
    }

    /**
     * Generates an error message string from the specified
     * text.
     * @param message text to print
     */
    public static void error(String message) {
        System.out.flush();
        System.err.flush();
        System.err.println("Error: " + message);
        System.err.flush();          
    }

    /**
     * Generates an error message string from the specified
     * text and terminates the process.
     * @param message text to print
     */
    public static void errorExit(String message) {
        System.out.flush();
        System.err.flush();
        System.err.println("Error: " + message);
        System.err.flush();  
        // Ends the whole JVM with status 1 after the message is flushed.
        System.exit(1);
    }

    /**
     * Generates a message string from the specified
     * text.
     * @param message text to print
     */
    public static void message(String message) {
        System.out.flush();
        System.err.flush();
        System.err.println("Quarovan: " + message);
        System.err.flush();          
    }

    /**
     * Generates a warning message string from the specified
     * text.
     * @param message text to print
     */
    public static void warning(String message) {
        System.out.flush();
        System.err.flush();
        System.err.println("Warning: " + message);
        System.err.flush();          
    }

    /**
     * Generates a warning message string from the specified
     * text when verbose flag is set.
     * 
     * @param message text to print
     */
    public static void vwarning(String message) {
        if(verbose) {
            warning(message);
        }
    }
}
