package Quarovan.Freja;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class packages system is an extended directory system in a sense.
 * In UNIX, a package may be a UNIX directory.
 * A package may exist in multiple directories
 * ( e.g. package p1.p2 may exist under /usr/local/sdb/p1 and /usr/old/sdb/p1  )
 * in Hirio, so Creja class finds class SDBs over the Creja path.
 * <P>
 * From the user's point of view, to define a new package means
 * to register a new directory for the path.
 * To remove a package, the user removes the directory for the path.
 * <P>
 * The Creja path is stored in a file ".crejapath". The file is under 
 * the user's home directory.
 * <P>
 * You can obtain a Creja path with this class. However, 
 *	you cannot define a new package using this class. Sorry.
 */
public class Creja {
	static boolean debug = false;
	/**
	 * Search roots, in the order read from ".crejapath". The static initializer fills this once;
	 * only main replaces it.
	 */
	private static Vector paths=new Vector();

	private static Enumeration getCrejaPaths() {
		return paths.elements();
	}

	/**
	 * returns a FrejaEntry.
	 */
	public static FrejaEntry getFrejaEntry(String pName, String className) {
		// Joins package and class with a dot, e.g. "p1.p2" and "Foo" give "p1.p2.Foo".
		return getFrejaEntry(pName + "." + className);
	}
	/**
	 * returns a FrejaEntry.
	 * Exact package is assumed for name.
	 * If no such one exists, it tries package list and internal package.
	 */
	public static FrejaEntry getFrejaEntry(FrjQName name,
				Enumeration piter, String className) {
		FrejaEntry entry;
		// A dot after the first character counts as a package qualifier; a leading dot does not.
		if (className.indexOf(".") > 0) //has package qualifier
			return getFrejaEntry(className);

		if (name != null) {
			String packageName = name.getFullString();
			entry = getFrejaEntry(packageName, className);
			if (entry != null) { //found
				FrjWorld.debug(debug, "BINGO! "+ packageName+" "+ className + " is " + entry.getFrejaPath());
				return getCanonicalFrejaEntry(entry);	
			}
		} else {
			// This entry only probes for existence; when nothing is there its ID is handed back
			// with freeFrejaID.
			entry = new FrejaEntry(FrjWorld.J_MODEL_PATH, className);
			if (entry.exists())
				return getCanonicalFrejaEntry(entry);	
			else
				FrejaEntry.freeFrejaID(entry);
		}
		//search list
		if (piter != null) {
			while (piter.hasMoreElements()) {
				String packageName = ((FrjQName)piter.nextElement()).getFullString();
				// A wildcard import "p1.p2.*" searches className in "p1.p2". A single-type import
				// "p1.p2.Foo" is used only when its last segment equals className; other imports
				// are skipped.
				if (packageName.endsWith(".*")) {
					packageName = packageName.substring(0, 
						packageName.lastIndexOf(".*"));
					entry = getFrejaEntry(packageName, className);
				} else if (packageName.substring(
						packageName.lastIndexOf(".")+1).equals(className))
					entry = getFrejaEntry(packageName);
				else
					continue;

				if (entry != null) { //found
					FrjWorld.debug(debug, "BINGO! "+ packageName+" "+ className + " is " + entry.getFrejaPath());
					return getCanonicalFrejaEntry(entry);	
				}
			}
		}

		//search java.lang. package
		entry = getFrejaEntry0("java.lang." + className);
		if (entry != null)
			return getCanonicalFrejaEntry(entry);	
		return null;
	}
	/**
	 * returns a FrejaEntry.
	 * Exact package is assumed for name.
	 * If no such one exists, it tries package list and internal package.
	 */
	public static FrejaEntry getFrejaEntry(Enumeration piter, String className) {
		return getFrejaEntry(null, piter, className);
	}
	/**
	 * returns a FrejaEntry.
	 */
	public static FrejaEntry getFrejaEntry(String className) {
		FrejaEntry entry;
		// A qualified name is first tried under J_MODEL_PATH, then along every Creja path.
		if (className.indexOf(".") > 0) { //has package qualifier
			entry = new FrejaEntry(FrjWorld.J_MODEL_PATH, className);
			if (entry.exists())
				return getCanonicalFrejaEntry(entry);	
			else
				FrejaEntry.freeFrejaID(entry);
		}
		entry = getFrejaEntry0(className);
		if (entry != null)
			return getCanonicalFrejaEntry(entry);	
		//search java.lang. package
		entry = getFrejaEntry0("java.lang." + className);
		if (entry != null)
			return getCanonicalFrejaEntry(entry);	
		return null;
	}
	/**
	 * Walks each Creja path one dot-separated token per directory level, e.g. "p1.p2.Foo" under /a
	 * must reach /a/p1/p2/Foo, a Freja dir. The entry gets the parent directory, the last token
	 * and the package "p1.p2". Returns null if no path matches.
	 */
	private static FrejaEntry getFrejaEntry0(String className) {
		File file;
		// "p1.Foo.java" is looked up as "p1.Foo"; otherwise "java" would be taken as the class
		// token.
		if (className.endsWith(".java")) {
			FrjWorld.warning(className + " has .java suffix.");
			className = className.substring(0, className.lastIndexOf(".java")); 
		}
		Enumeration iter = getCrejaPaths();
		while (iter.hasMoreElements()) {
			String path = (String)iter.nextElement();
			file = new File(path);
			// Missing paths and plain files in the path list are skipped.
			if (!file.isDirectory())
				continue;

			StringTokenizer st = new StringTokenizer(className, ".");
			matchLoop:
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				FrjWorld.debug(debug, "matching " + path + " " + token + " " + className);
				String[] files = file.list();
				for (int i=0; i<files.length; i++) {
					if (token.equals(files[i])) {
						// Every token but the last must name a directory; descend and match the
						// next token there.
						if (st.hasMoreTokens()) {
							path = path + File.separator + files[i];
							file = new File(path);
							if (!file.isDirectory())
								break matchLoop;
							else
								continue matchLoop;
						}
						//no more token
						file = new File(path + File.separator + files[i]);
						// The last token must be a Freja dir; any other match ends the search in
						// this path.
						if (isFrejaDir(file)) {	
							//check validity of entry
							//class with class dir must exist
							//because no class means no directory
							//if it is not a dir, means mismatch
							FrjWorld.debug(debug, "!BINGO! "+ path+" "+ token + " " + className);
							// The package is everything before the last dot; an unqualified name
							// gets none.
							int last = className.lastIndexOf(".");
							if (last > 0)
								return new FrejaEntry(path, token, className.substring(0, last));
							else
								return new FrejaEntry(path, token);
						} else {
							FrjWorld.debug(debug, "!MISMATCH! "+ path+" "+ token + " " + className);
							break matchLoop;
						}
					} else
						continue;
				}
				break;
			}
		}
		return null;
	}
	/**
	 * When an equivalent entry is already loaded, it is returned and the new one's ID is freed, so
	 * callers share one entry per loaded class. Null passes through.
	 */
	private static FrejaEntry getCanonicalFrejaEntry(FrejaEntry entry) {
		if (entry == null)
			return null;

		FrejaEntry loadedEntry;
		if (FrjExtents.isLoaded(entry)) {
			loadedEntry = FrjExtents.getLoadedFrejaEntry(entry);
			if (entry != loadedEntry)
				FrejaEntry.freeFrejaID(entry);
			entry = loadedEntry;
		}
		return entry;
	}

	/**
	 * returns Enumeration to get class names in the package p
	 * which must be instances of Enumeration.
	 */
	public static Enumeration getClasses() {
		return getClasses(new File(FrjWorld.J_MODEL_PATH));
	}
	/**
	 * returns Enumeration to get class names in the package p
	 * which must be instances of Enumeration.
	 * @param pName package name
	 */
	public static Enumeration getClasses(String pName) {
		return getClasses(getPackageDir(pName));
	}
	/**
	 * Names of the direct children that are Freja dirs; a null directory gives an empty
	 * enumeration.
	 */
	private static Enumeration getClasses(File file) {
		Vector v = new Vector();
		if (file != null) {
			String files[] = file.list();
			for (int i=0; i<files.length; i++)
				if (isFrejaDir(new File(file,files[i])))
					v.addElement((files[i]));
		}
		return v.elements();
	}


	/**
	 * returns Enumeration to get sub package names of the package p
	 * @param pName package name
	 */
	public static Enumeration getSubPackages(String pName) {
		return getSubPackages(pName, getPackageDir(pName));
	}
	/**
	 * Every child that is not a Freja dir is reported as baseName + "." + name.
	 */
	private static Enumeration getSubPackages(String baseName, File file) {
		Vector v = new Vector();
		if (file != null) {
			String files[] = file.list();
			for (int i=0; i<files.length; i++)
				if (!isFrejaDir(new File(file,files[i])))
					v.addElement(baseName + "." + files[i]);
		}
		return v.elements();
	}

	/**
	 * The directory for pName in the first Creja path that has it, or null.
	 */
	private static File getPackageDir(String pName) {
		File file;
		Enumeration paths = getCrejaPaths();
		pathsLoop:
		while (paths.hasMoreElements()) {
			String path = (String)paths.nextElement();
			file = new File(path);
			if (!file.isDirectory())
				continue;

			StringTokenizer st = new StringTokenizer(pName, ".");
			tokensLoop:
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				String[] files = file.list();
				for (int i=0; i<files.length; i++) {
					if (!token.equals(files[i])) {
						continue;
					} else {
						path = path + File.separator + files[i];
						file = new File(path);
						if (!file.isDirectory()) {
							continue pathsLoop;
						} else if (!st.hasMoreTokens()) { 
							return file;
						}
						continue tokensLoop;
					} 
				}
				// the token is not in this folder
				continue pathsLoop;
			}
		}
		return null;
	}

	private static String homeDir=System.getProperty("user.home");
	private static final String prefFileName = ".crejapath";
	private static final String delimiter = " ";
	private static File prefFile = null;
	static {
		// Runs on class load, so paths is filled before any lookup.
		readPref();	
	}

	/**
	 * Only the first line is read; paths are split on spaces. A missing file gives J_MODEL_PATH as
	 * the only path. An existing but empty file gives no paths at all.
	 */
	private static void readPref() {	
		prefFile = new File(homeDir, prefFileName);
		if (prefFile.exists()) {
			String line;
			try {
				FileInputStream fin = new FileInputStream(prefFile);
				BufferedReader in = new BufferedReader (new InputStreamReader(fin));

				if ((line = in.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(line, delimiter);
					while (st.hasMoreTokens()) {
						paths.addElement(st.nextToken());
					}
				}
				in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else { //pref file does not exist
			//add default path
			paths.addElement(FrjWorld.J_MODEL_PATH);
		} 
	}
	/**
	 * Writes every path followed by a space, then a newline. This is the single line readPref
	 * parses.
	 */
	private static void savePref() {
		if (prefFile == null)
			prefFile = new File(homeDir, prefFileName);
		try {
			FileWriter out = new FileWriter (prefFile);
			Enumeration iter = paths.elements();
			while (iter.hasMoreElements()) {
				out.write((String)iter.nextElement());
				out.write(delimiter);
			}
			out.write("\n");
			out.flush();
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	private static void addPath(String path) {
		paths.addElement(path);
	}
	/**
	 * A directory is a class dir only if it holds both regular files: the one named by
	 * FrjRoutine.getClassNameStatically() and the one named by FrjRelations.CLASS_ROUTINE.
	 */
	private static boolean isFrejaDir(File file) {
		if(file.exists() && file.isDirectory()) {
			String dName = file.getPath();
			File classFile = new File(dName + File.separator +
				FrjRoutine.getClassNameStatically());
			File routineFile = new File(dName + File.separator + 
				FrjRelations.CLASS_ROUTINE);
			if(classFile.exists() && classFile.isFile() &&
				routineFile.exists() && routineFile.isFile())
				return true;
		} 
		return false;
	}

	/**
	 * With no arguments, prints the current paths. Otherwise the arguments replace all paths and
	 * are saved to ".crejapath".
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			Enumeration iter = getCrejaPaths();
			while (iter.hasMoreElements())
				System.out.println((String)iter.nextElement());
		} else {
			paths.removeAllElements();
			for (int i=0; i<args.length; i++)
				addPath(args[i]);
			savePref();
		}
	}
}
