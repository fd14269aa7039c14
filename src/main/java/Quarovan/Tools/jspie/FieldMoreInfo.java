/*
 * Field entry of DefRefInfo with no added state; ClassMoreInfo collects these.
 */
package Quarovan.Tools.jspie;

import Quarovan.Freja.FrjObject;

public class FieldMoreInfo extends DefRefInfo {

	FieldMoreInfo(FrjObject frjobject) {
		super(frjobject);
	}
}
