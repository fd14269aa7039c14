/*
 * Singleton access to the Syab3 resource bundle for the default locale, loaded once in a static
 * initializer that exits through FrjWorld.errorExit when the bundle is missing.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjWorld;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource bundle.<br>
 * You can't make 2 or more objects of this class.
 */
public final class Resource {

    private static final Resource resource = new Resource();
    private static ResourceBundle rb = null;

    static {
        if (rb == null) {
            try {
                rb = ResourceBundle.getBundle("Quarovan.Tools.Syab3.resources.Syab3", Locale.getDefault());
            } catch (MissingResourceException e) {
                FrjWorld.errorExit("Can't find resource file.");
            }
        }
    }

    private Resource() {}

    public static Resource getInstance() {
        return resource;
    }

    public String getString(String key) {
        String tmp;
        try {
            tmp = rb.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields an empty string rather than an exception, so titles and
            // keystroke strings simply come out blank.
            tmp = "";
        }
        return tmp;
    }
}
