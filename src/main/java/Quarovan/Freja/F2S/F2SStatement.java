/*
 * Turns a parsed statement back into Java source text, choosing the layout by the statement's sort
 * and recursing into labels, expressions, local variables, a local class and child statements.
 * Indentation is not passed as a parameter. Instead, each parent sets a child's indent level on
 * the child object just before calling its toSource, so the level flows down the tree as mutable
 * per-object state. Related objects are sorted by offset first, so children come out in offset
 * order.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjLabel;
import Quarovan.Freja.FrjStatement;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SStatement extends FrjStatement implements F2SObject {

    public F2SStatement(FrejaEntry e,  DBClassObject udb) {
	super(e, udb);
    }
    public F2SStatement() {
	super();
    }

    protected void create(FrejaEntry e, DBClassObject udb) {
	new F2SStatement(e, udb);
    }

    
  
    
    /**
     * Returns the text for this statement, ending in a newline for most sorts. Labels that are not
     * REFERRED are written first; REFERRED labels are only written after break or continue, as the
     * jump target.
     */
    public String toSource() {
	String src = "";

	// sort children
	sortRelatedObjects(new SortByOffset());

	// comments and label
	Enumeration ll = getLabels();
	while (ll.hasMoreElements()) {
	    FrjLabel l = (FrjLabel) ll.nextElement();
	    if (l.getSort() != FrjLabel.REFERRED) {
		F2SLabel l1 = (F2SLabel) l;
		// Each label is written at this statement's own indent level.
		l1.setIndentLevel(getIndentLevel());
		src += l1.toSource();
	    }
	}

	if (sort == EMPTY) {
	    src += getIndention() + ";\n";

	} else if (sort == EXPRESSION) {
	    Enumeration exprs = getExpressions();
	    src += getIndention();
	    F2SExpression expr = (F2SExpression) exprs.nextElement();
	    expr.setIndentLevel(getIndentLevel()+1);
	    src += expr.toSource();
	    src += ";\n";

	} else if (sort == BLOCK) {
	    // The brace gets no indent here because the enclosing header, such as if or while, has
	    // already written the line start. Raising this statement's level and then lowering it puts
	    // the children one level in and brings the closing brace back in line. For example, at
	    // level 1 each child is written at level 2 (8 spaces), and the brace after 4 spaces.
	    src += "{\n";
	    setIndentLevel(getIndentLevel()+1);
	    src += childrenToSource();
	    setIndentLevel(getIndentLevel()-1);
	    src += getIndention() + "}\n";
	    

	} else if (sort == DEF_VAR) {
	    // Each local variable becomes its own declaration line, with modifiers and type repeated,
	    // so two variables come out as two separate statements.
	    Enumeration vars = getLocalVariables();
	    while (vars.hasMoreElements()) {
		src += getIndention();
		F2SVariable var = (F2SVariable) vars.nextElement();
		src += var.toSource() + ";\n";
	    }

	} else if (sort == IF) {
	    src +=  getIndention() + "if (";
	    Enumeration exprs = getExpressions();
	    F2SExpression expr = (F2SExpression) exprs.nextElement();
	    src +=  expr.toSource();
	    src += ") ";

	    Enumeration cc = getChildStatements();
	    // The first child is the then branch, written at the if's own level; if it is a block, its
	    // contents go one level deeper. A second child, if present, is written as the else branch.
	    F2SStatement s = (F2SStatement) cc.nextElement();
	    s.setIndentLevel(getIndentLevel());
	    src += s.toSource();

	    if (cc.hasMoreElements()) {
		src += getIndention() + "else ";
		s = (F2SStatement) cc.nextElement();
		s.setIndentLevel(getIndentLevel());
		src += s.toSource();
	    }

	} else if (sort == SWITCH) {
	    src += getIndention() + "switch (";
	    Enumeration exprs = getExpressions();
	    F2SExpression e = (F2SExpression) exprs.nextElement();
	    src += e.toSource();
	    src += ") ";
	    src += childrenToSource();

	} else if (sort == WHILE) {
	    src += getIndention() + "while (";
	    Enumeration exprs = getExpressions();
	    F2SExpression e = (F2SExpression) exprs.nextElement();
	    src += e.toSource();
	    src += ") ";
	    src += childrenToSource();

	} else if (sort == DO) {
	    // The body is written first, and the condition follows it on a line starting at this
	    // statement's indent.
	    src += getIndention() + "do ";
	    src += childrenToSource();
	    src += getIndention() + "while (";
	    Enumeration exprs = getExpressions();
	    F2SExpression e = (F2SExpression) exprs.nextElement();
	    src += e.toSource();
	    src += ");\n";

	} else if (sort == FOR) {
	    String sep = "";
	    src += getIndention() + "for (";

	    // Loop variables are joined into declarations by F2SVariable.toSource. After that, sep
	    // makes every later expression start with "; ". Without variables, the first expression
	    // gets no separator.
	    Enumeration vars = getLocalVariables();
	    if (vars.hasMoreElements()) {
		src +=  F2SVariable.toSource(vars);
		sep = "; ";
	    }

	    Enumeration exprs = getExpressions();
	    while (exprs.hasMoreElements()) {
		F2SExpression e = (F2SExpression) exprs.nextElement();
		src  += sep + e.toSource();
		sep = "; ";
	    }

	    src += ") ";
	    src += childrenToSource();

	} else if (sort == BREAK) {
	    src += getIndention() + "break";
	    // The labels are enumerated again so that only a REFERRED label, the target of the jump,
	    // is appended, giving for example "break outer;".
	    ll = getLabels();
	    while (ll.hasMoreElements()) {
		FrjLabel l = (FrjLabel) ll.nextElement();
		if (l.getSort() == FrjLabel.REFERRED) {
		    src += " " + l.getStr();
	  	}
	    } 
	    src += ";\n";

	} else if (sort == CONTINUE) {
	    src += getIndention() + "continue";
	    ll = getLabels();
	    while (ll.hasMoreElements()) {
		FrjLabel l = (FrjLabel) ll.nextElement();
		if (l.getSort() == FrjLabel.REFERRED) {
		    src += " " + l.getStr();
	  	}
	    }
	    src += ";\n";

	} else if (sort == RETURN) {
	    src += getIndention() + "return";
	    Enumeration exprs = getExpressions();
	    if (exprs.hasMoreElements()) {
		F2SExpression e = (F2SExpression) exprs.nextElement();
		src += " " + e.toSource();
	    }
	    src += ";\n";

	} else if (sort == THROW) {
	    src += getIndention() + "throw ";
	    Enumeration exprs = getExpressions();
	    F2SExpression e = (F2SExpression) exprs.nextElement();
	    src += e.toSource();
	    src += ";\n";

	} else if (sort == EXCEPTION) {
	    // Writes no keyword or indent of its own, only its child statements at this statement's
	    // level.
	    src += childrenToSource();

	} else if (sort == TRY) {
	    src += getIndention() + "try ";
	    src += childrenToSource();

	} else if (sort == CATCH) {
	    src += getIndention() + "catch (";
	    Enumeration vars = getLocalVariables();
	    F2SVariable var = (F2SVariable) vars.nextElement();
	    src += var.toSource();
	    src += ") ";
	    src += childrenToSource();

	} else if (sort == FINALLY) {
	    src += getIndention() + "finally ";
	    src += childrenToSource();

	} else if (sort == SYNCHRONIZED) {
	    src += getIndention() + "synchronized (";
	    Enumeration exprs = getExpressions();
	    F2SExpression e = (F2SExpression) exprs.nextElement();
	    src += e.toSource();
	    src += ") ";
	    src += childrenToSource();

	} else if (sort == SWITCH_LABELED_EMPTY) {
	    // nothing to write

	} else if (sort == DEF_LOCAL_CLASS) {
	    // The local class is written one level deeper than the statement.
	    F2SClass c = (F2SClass)localClass;
	    c.setIndentLevel(getIndentLevel()+1);
	    src += c.toSource();
	} else if (sort == ASSERT) {
	    src += getIndention() + "assert ";
	    Enumeration en = getExpressions();
	    F2SExpression e = (F2SExpression) en.nextElement();
	    src += e.toSource();
	    // An optional second expression is the assert message, written after ": ".
	    if(en.hasMoreElements()){
		e = (F2SExpression) en.nextElement();
		src += ": "+e.toSource();
	    }
	    src += ";\n";

	} else {
	    // After the error is reported, src holds only the label text built above.
	    FrjWorld.error("No such Statement sort " + this);

	}
	return src;
    }


    /**
     * Concatenates every child statement in sorted order, setting each one to this statement's
     * current level first. BLOCK raises that level before calling this, while the other sorts pass
     * their own level unchanged.
     */
    private String childrenToSource() {
	String result = "";
	Enumeration cc = getChildStatements();
	while (cc.hasMoreElements()) {
	    F2SStatement s = (F2SStatement) cc.nextElement();
	    s.setIndentLevel(getIndentLevel());
	    result += s.toSource();
	}
	return result;
    }


    // indention
    //
    private int indentLevel = 0;
    
    private int getIndentLevel() {return indentLevel;}
    /**
     * Package-visible so that a parent can set the level before calling toSource; the value stays
     * on the object until it is set again.
     */
    void setIndentLevel(int i) {indentLevel = i;}

    /**
     * Builds four spaces per level; for example, level 3 gives 12 spaces. A level of 0 or below
     * gives an empty string.
     */
    private String getIndention() {
	String str = "";
	int limit = getIndentLevel()*4;
	for (int i=0; i<limit; i++) {str += " ";}
	return str;
    }
}
