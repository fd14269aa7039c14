/*
 * Declares the load step that FrjWorld.load calls for entries not yet loaded.
 */
package Quarovan.Freja;

public
interface Loader {
    void load(FrejaEntry fe);
}
