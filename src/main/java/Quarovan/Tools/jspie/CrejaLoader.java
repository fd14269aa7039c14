/*
 * Loads Freja entries, looked up through Creja, into FrjWorld for a list of class names. loadCreja
 * calls makeAllObject for each name, which loads the entries Creja lists for that name and falls
 * back to makeObject for the name alone. Each missing entry is reported through JspieUtil.error
 * and does not stop the loading. Each method returns true when at least one entry was loaded.
 */
package Quarovan.Tools.jspie;

import Quarovan.Freja.Creja;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjWorld;

import java.util.Enumeration;

/*
    CrejaLoader class is to load the creja file.
*/


public class CrejaLoader {
        /**
         * Used as the source name in the error that loadCreja reports.
         */
        static final String className = "CrejaLoader";

	CrejaLoader() {
	}

        public boolean makeObject(String classname) {
                boolean booleanReturnValue = false;
                FrejaEntry objectEntry = Creja.getFrejaEntry(classname);

                // A null lookup result and an entry that does not exist are both treated as
                // missing.
                if (objectEntry != null && objectEntry.exists()) {
                        booleanReturnValue = true;
                        FrjWorld.load(objectEntry);
                } else
                        JspieUtil.error(classname, "No such Freja.");

                return booleanReturnValue;
        }

        public boolean makeAllObject(String classname) {
                /* 
                    This loads every freja file of the classes Creja lists
                    for the classname. If none could be loaded, the freja
                    file of the classname itself is loaded.
                */

                boolean booleanReturnValue = false;
                String value;
                FrejaEntry objectEntry;
                Enumeration all_files;

		all_files = Creja.getClasses(classname);

                while (all_files.hasMoreElements()) {

                        value = (String) all_files.nextElement();
 
                        objectEntry = Creja.getFrejaEntry(classname, value);

                        if (objectEntry != null && objectEntry.exists()) {
                                booleanReturnValue = true;
                                FrjWorld.load(objectEntry);
                        } else
                                JspieUtil.error(value, "No such Freja.");
                }	

                // The single-entry lookup runs only when no listed entry loaded, including when
                // Creja lists none.
                if (booleanReturnValue == false)
                        booleanReturnValue = makeObject(classname);

                return booleanReturnValue;
        }

	public void loadCreja(String[] classnames) {
		boolean loaded = false;
		// An empty array reports no error.
		if (classnames.length > 0) {
			for (int i = 0; i < classnames.length; i++) {
	       		       	// The non-short-circuit |= makes each name load even after an earlier one
	       		       	// succeeded.
	       		       	loaded |= makeAllObject(classnames[i]);
			}
			if (!loaded) {
				JspieUtil.error(className, "Can't open Freja at all.");
			}
		}
	}
}
