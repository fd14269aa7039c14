/*
 * Tests typing rules on Freja model objects built by hand: short widens to int but not back, and
 * an OR whose left operand has offset -1 still finds both operands and takes int. Every object is
 * registered in the static FrjExtents, so the extents are cleared after each test.
 */
package Quarovan.Freja;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The rules by which SetExprType types an expression.
 */
class ExpressionTypeTest {

    @AfterEach
    void clearExtents() {
        // FrjExtents is static, so without this the objects of one test would stay registered for
        // the next.
        FrjExtents.clear();
    }

    @Test
    void shortWidensToIntAndNotBack() throws Exception {
        FrjType shortType = new FrjType("short");
        FrjType intType = new FrjType("int");
        assertTrue(shortType.isCompatible(intType));
        assertFalse(intType.isCompatible(shortType));
        // convert returns the very int type object passed in.
        assertSame(intType, shortType.convert(intType));
    }

    @Test
    void anOperationWhoseLeftOperandHasNoOffsetKeepsItsRightOperand() {
        // As the rewriting of a qualified name builds it: x | y, x made without an offset, y
        // untyped.
        FrjExpression operation = expression(-1, null);
        operation.sort = FrjExpression.OPERATION;
        FrjExpression left = expression(-1, new FrjType("int"));
        FrjExpression right = expression(5, null);
        FrjOperator or = new FrjOperator();
        or.str = "|";
        FrjExtents.addObject(or);
        // Operands are related left first, and the getters must return them in that order even
        // though left has no offset.
        new FrjRelation(FrjRelations.EXPRESSION_OPERAND, operation, left);
        new FrjRelation(FrjRelations.EXPRESSION_OPERAND, operation, right);
        new FrjRelation(FrjRelations.EXPRESSION_OPERATOR, operation, or);
        // Called before the operand getters and setType read the operation's related objects.
        operation.setRelatedObjects();
        assertSame(left, operation.get1stOperand());
        assertSame(right, operation.get2ndOperand());
        operation.setType();
        // The right operand is untyped, so the result is the left operand's int.
        assertEquals("int", operation.getType().getStr());
    }

    /**
     * Makes an expression with the given offset (-1 for none, as above) and type, and registers it
     * in the extents.
     */
    private static FrjExpression expression(int offset, FrjType type) {
        FrjExpression expression = new FrjExpression();
        expression.offset = offset;
        expression.myType = type;
        FrjExtents.addObject(expression);
        return expression;
    }
}
