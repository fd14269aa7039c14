/*
 * Declares a load step that takes a FrejaEntry and a string.
 */
package Quarovan.Freja;

public
interface Loadable {
    void load(FrejaEntry fe, String str);
}
