/*
 * Declares one callback, analyze, which receives a FrjRoutine and returns nothing.
 */
package Quarovan.Freja;

public
interface InvocationAnalyzer {
    public void analyze(FrjRoutine routine);
}
