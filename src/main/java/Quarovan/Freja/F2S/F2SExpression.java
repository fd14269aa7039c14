/*
 * Renders an expression tree as Java source by branching on its sort. Compound sorts recurse into
 * operands, child expressions, types, qualified names and anonymous class bodies, and join their
 * toSource results. The static initializerLevel is shared by all instances: ANONYMOUS_ARRAY raises
 * it while its initializer renders, so LISTED expressions nested inside wrap themselves in braces.
 * An unrecognized sort is reported through FrjWorld.error and yields an empty string.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExpression;
import Quarovan.Freja.FrjLiteral;
import Quarovan.Freja.FrjOperator;
import Quarovan.Freja.FrjSpecial;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SExpression extends FrjExpression implements F2SObject {

  public F2SExpression(FrejaEntry entry, DBClassObject co) {
    super(entry, co);
  }

  public F2SExpression() {
  }
  
  protected void create(FrejaEntry entry, DBClassObject co) {
    new F2SExpression(entry, co);
  }

  
  /**
   * Static, so a single counter is shared by every expression; it must be decremented after each
   * increment or later lists would keep getting braces.
   */
  static int initializerLevel = 0; // nesting depth of array initializers (ANONYMOUS_ARRAY)
  
  public String toSource() {
    String str = "";
    sortRelatedObjects(new SortByOffset());

    if (sort == EMPTY) {
      ;
    } else if (sort == REF_VAR) {
      str += getStr();
    } else if (sort == REF_ARRAY) {
      str += "REF ARRAY";
    } else if (sort == REF_LITERAL) {
      str += ((FrjLiteral)referree).getStr();
    } else if (sort == REF_TYPE) {
      str += ((F2SType)referree).toSource();
    } else if (sort == REF_SPECIAL) {
      str += ((FrjSpecial)referree).getStr();
    } else if (sort == METHOD_CALL) {
      str += getStr() + "(";
      String delim = "";
      for (Enumeration e = getChildExpressions(); e.hasMoreElements();) {
	F2SExpression expr = (F2SExpression)e.nextElement();
	// Only method-call arguments and the first operand of an operation are given a deeper indent
	// level; the other recursive calls keep each child's current level.
	expr.setIndentLevel(getIndentLevel() + 1);
	str += delim + expr.toSource();
	delim = ", ";
      }
      str += ")";
    } else if (sort == CONSTRUCTOR_CALL) {
      if (referree instanceof FrjSpecial) {
	str += referree.getStr();
      } else {
	str += ((F2SType)referree).toSource();
      }
      str += "(";
      String delim = "";
      for (Enumeration e = getChildExpressions(); e.hasMoreElements();) {
	F2SExpression expr = (F2SExpression)e.nextElement();
	str += delim + expr.toSource();
	delim = ", ";
      }
      str += ")";
    } else if (sort == OPERATION) {
      // All three operands are rendered up front, whether or not the operator uses them; a missing
      // operand stays null.
      String o1 = null;
      String o2 = null;
      String o3 = null;
      if (firstOperand != null) {
        F2SExpression fo = (F2SExpression)get1stOperand();
	fo.setIndentLevel(getIndentLevel() + 1);
	o1 = fo.toSource();
      }
      if (secondOperand != null) {
	o2 = ((F2SExpression)get2ndOperand()).toSource();
      }
      if (thirdOperand != null) {
	o3 = ((F2SExpression)get3rdOperand()).toSource();
      }
      int opsort = operator.getSort();
      if (opsort == FrjOperator.PREFIX) {
	str += operator.getStr() + o1;
      } else if (opsort == FrjOperator.POSTFIX) {
	str += o1 + operator.getStr();
      } else if (opsort == FrjOperator.NEW_ARRAY) {
	str += "new ";
	str += o1;
	// The first operand prints after "new ", then each child expression becomes one bracketed
	// dimension, e.g. first operand "int" with children 3 and 4 gives "new int[3][4]".
	for (Enumeration e = getChildExpressions(); e.hasMoreElements();) {
	  F2SExpression expr = (F2SExpression)e.nextElement();
	  str += "[" + expr.toSource() + "]";
	}
      } else if (opsort == FrjOperator.NEW_OBJECT) {
	str += "new ";
	str += o1;
      } else if (opsort == FrjOperator.PAREN) {
	str += "(" + o1 + ")";
      } else if (opsort == FrjOperator.BINARY) {
	str += o1;
	String op = operator.getStr();
	// A member-access "." is joined without spaces (a.b), while every other binary operator is
	// spaced (a + b).
	if (op.equals("."))
	  str += op;
	else
	  str += " " + op + " ";
	str += o2;
      } else if (opsort == FrjOperator.REFER_DIM) {
	str += o1;
	str += "[" + o2 + "]";
      } else if (opsort == FrjOperator.CAST) {
	str += "(" + o1 + ")";
	str += o2;
      } else if (opsort == FrjOperator.TERNARY) {
	// Produces the form "c? x: y", with the space after each symbol but not before it.
	str += o1 + "? ";
	str += o2 + ": " + o3;
      }
    } else if (sort == REF_QNAME) {
      if (referree != null) {
	str += ((F2SQName)referree).toSource();
      } else {
	str += "NULL QNAME";
      }
    } else if (sort == LISTED) {
      String delim = "";
      // Outside an array initializer a LISTED expression is a bare list such as "a, b"; inside one
      // it becomes " {a, b} ".
      if (initializerLevel > 0)  // used for array initializer
	str += " {";
      for (Enumeration e = getChildExpressions(); e.hasMoreElements();) {
	str += delim + ((F2SExpression)e.nextElement()).toSource();
	delim = ", ";
      }
      if (initializerLevel > 0)
	str += "} ";
    } else if (sort == DIM_EXPRESSION) {
      if (firstOperand != null) {
	str += ((F2SExpression)firstOperand).toSource();
      }
    } else if (sort == ANONYMOUS_CLASS) {
      // Writes the type, the arguments in parentheses, then the class body; F2SClass skips the
      // header and trailing newline for anonymous classes, so only the braces follow.
      F2SType type = (F2SType)referree;
      str += type.toSource();
      str += " (";
      String delim = "";
      for (Enumeration e = getChildExpressions(); e.hasMoreElements();) {
	str += delim + ((F2SExpression)e.nextElement()).toSource();
	delim = ", ";
      }
      str += ") ";
      F2SClass clss = (F2SClass)getAnonymousClass();
      clss.setIndentLevel(getIndentLevel() + 1);
      str += clss.toSource();
    } else if (sort == ANONYMOUS_ARRAY) {
      str += "new ";
      str += ((F2SExpression)firstOperand).toSource();
      // The increment covers only the second operand, so the first operand prints without braces;
      // e.g. first operand "int[]" and a list of 1 and 2 give "new int[] {1, 2} ".
      initializerLevel++;
      str += ((F2SExpression)secondOperand).toSource();
      initializerLevel--;
    } else if (sort == REF_ARRAY_LENGTH) {
      str += "length";
    } else {
      // After reporting, control falls through and returns whatever str holds, which is "" on this
      // path.
      FrjWorld.error("No such Expression sort " + this);
    }



    return str;
  }
  

  private int indentLevel = 0;

  private int getIndentLevel() { return indentLevel; }
  void setIndentLevel(int lev) { indentLevel = lev; }
  
  private String getIndention() {
    String indention = "";
    for (int n = getIndentLevel() * INDENT_WIDTH, i = 0; i < n; i++) {
      indention += " ";
    }
    return indention;
  }
}
