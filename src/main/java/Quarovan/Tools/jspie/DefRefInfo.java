/*
 * Holds one definition string, a growing list of reference strings, a FrjObject and a common name.
 * The fields are public, so the setters are optional. ClassMoreInfo finds entries by calling
 * equals on getCommonName, so its entries need a common name set first.
 */
package Quarovan.Tools.jspie;

import Quarovan.Freja.FrjObject;

import java.util.Vector;

/*
 * Holds the definition and the references of a Freja object.
 */

public class DefRefInfo {

        public String def;
        public Vector ref;
        public FrjObject frj_obj;
        public String common_name;

        public DefRefInfo(FrjObject frjobject) {
                frj_obj = null;
                common_name = null;
                setFrjObj(frjobject);
                ref = new Vector();
        }

        public void setCommonName(String cname) {
                common_name = cname;
        }

        public void setFrjObj(FrjObject f) {
                frj_obj = f;
        }

        public void setDef(String getdef) {
                def = getdef;
        }

        /**
         * Appends rather than replaces, and duplicates are kept in order.
         */
        public void setRef(String getref) {
               ref.add(getref);
        }

        public String getDef() {
                return def;
        }

        public Vector getRef() {
                return ref;
        }

        public String getCommonName() {
                return common_name;
        }

        public FrjObject getFrjObj() {
                return frj_obj;
        }
}
