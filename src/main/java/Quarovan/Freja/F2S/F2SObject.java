/*
 * Contract for objects printed back as source, with the per-level indent width.
 */
package Quarovan.Freja.F2S;

public interface F2SObject {
  static final int INDENT_WIDTH = 4;
  String toSource();
}
