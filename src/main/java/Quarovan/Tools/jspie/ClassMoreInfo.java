package Quarovan.Tools.jspie;

import Quarovan.Freja.FrjObject;

import java.util.Vector;

/*
 * This is meant to chain all the information for the individual class
 * metaobject.
 * Notice	:
 *	Field and method info are all member of ClassMoreInfo
 */

public class ClassMoreInfo extends DefRefInfo {

        /**
         * The lists keep insertion order and accept duplicates.
         */
        public Vector literals;
        public Vector field_moreinfos;
        public Vector method_moreinfos;

	ClassMoreInfo(FrjObject frj_obj) {
	    super(frj_obj);
	    literals = new Vector();
	    field_moreinfos = new Vector();
	    method_moreinfos = new Vector();
	}

        public void setliteral(String val) {
			literals.add(val);
        }
	public Vector getliteral() {
			return literals;
		}
        public void setFieldMoreInfo(FieldMoreInfo f_moreinfo) {
			field_moreinfos.add(f_moreinfo);
		}
        public void setMethodMoreInfo(MethodMoreInfo m_moreinfo) {
			method_moreinfos.add(m_moreinfo);
		}

        /**
         * Linear search on common name; the first match wins. A null name returns null.
         */
        public FieldMoreInfo getFieldMoreInfo(String name) {
		/* input Parameter : common name of field */
		/* return Value: all information about one field */
			FieldMoreInfo f_moreinfo = null;
			boolean notFound = true;

			for (int i = 0; notFound && i < field_moreinfos.size(); i++) {
				f_moreinfo = (FieldMoreInfo)field_moreinfos.elementAt(i);
				if (f_moreinfo.getCommonName().equals(name))
				   notFound = false;
			}

			// Needed because f_moreinfo still holds the last entry examined when the loop ends
			// with no match.
			if (notFound)
				f_moreinfo = null;

                        return f_moreinfo;
                }

        /**
         * Same rules as getFieldMoreInfo: first match by common name, otherwise null.
         */
        public MethodMoreInfo getMethodMoreInfo(String name) {
		/* input Parameter : common name of method */
		/* return Value: all information about one method */
                        MethodMoreInfo m_moreinfo = null;
			boolean notFound = true;

			for (int i = 0; notFound && i < method_moreinfos.size(); i++) {
				m_moreinfo = (MethodMoreInfo)method_moreinfos.elementAt(i);
				if (m_moreinfo.getCommonName().equals(name))
				   notFound = false;
			}

			if (notFound)
				m_moreinfo = null;

                        return m_moreinfo;
                }

}
