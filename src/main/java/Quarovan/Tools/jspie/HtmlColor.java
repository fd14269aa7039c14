/*
 * String constants whose values are identical to their field names, so a constant can be written
 * out directly as its own name; they fall into three groups: declaration kinds, kinds of names and
 * tokens used inside code, and comment versus plain text.
 */
package Quarovan.Tools.jspie;

class HtmlColor {

    /**
     * Declaration kinds: class, interface, member variable, constructor and method.
     */
    static final String classColor = "classColor";
    static final String interfaceColor = "interfaceColor";
    static final String memberVariableColor = "memberVariableColor";
    static final String constructorColor= "constructorColor";
    static final String methodColor = "methodColor";

    /**
     * Kinds of names and tokens that occur inside code, such as variables, literals, types, class
     * and package references, qualified names, labels and modifiers.
     */
    static final String variableColor = "variableColor";
    static final String literalColor = "literalColor";
    static final String specialColor = "specialColor";
    static final String typeColor = "typeColor";
    static final String classRefColor = "classRefColor";
    static final String packageRefColor = "packageRefColor";
    static final String qnameColor = "qnameColor";
    static final String labelColor = "labelColor";
    static final String modifierColor = "modifierColor";

    static final String commentColor = "commentColor";
    static final String textColor = "textColor";
}
