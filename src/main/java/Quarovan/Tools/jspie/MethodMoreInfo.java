/*
 * Extends DefRefInfo with per-method data: the FrjObject given to the constructor is passed
 * straight to the superclass, and the class holds a vector meant for local variable names.
 */
package Quarovan.Tools.jspie;

import Quarovan.Freja.FrjObject;

import java.util.Vector;

/**
 * This information is used to analize method refer.
 *
 */
public class MethodMoreInfo extends DefRefInfo {

    Vector local_variables = new Vector();

    MethodMoreInfo(FrjObject refobj) {
        super(refobj);
    }

    public void setLocalVariable(String varname) {

    }

    public String getLocalVariable() {
        return null;
    }

}
