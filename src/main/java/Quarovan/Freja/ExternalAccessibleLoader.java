/*
 * Loads a Freja entry in two stages that share static state. load() creates the classes in
 * classNames and the relations in relNames through DefaultLoader, then calls setRelatedObjects on
 * every object of the entry and records the entry in partialLoadedEntries. loadOthers() later
 * loads otherClassNames and otherRelNames into the same entry, calls resetRelatedObjects on all
 * its objects, and removes the entry from that list. isPartialLoaded reports whether an entry sits
 * between the two stages. The name vectors are filled once, in the static initializer.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Loader for classes that are acessible from outside Freja system.
 *
 */
public class ExternalAccessibleLoader implements Loader {
	/**
	 * Full class names: with a null prefix DefaultLoader uses each string as written in
	 * Class.forName, casts the new instance to Loadable, and only warns and skips the name if the
	 * class is not found.
	 */
	static Vector classNames = new Vector();
	static Vector otherClassNames = new Vector();
	/**
	 * Each relation name is handed to a single FrjRelation through load(primaryEntry, name).
	 */
	static Vector relNames = new Vector();
	static Vector otherRelNames = new Vector();

	/**
	 * Holds entries that have finished load() but not yet loadOthers(); it is shared by all
	 * instances, since it is static.
	 */
	static Vector partialLoadedEntries = new Vector();
	static {
		classNames.addElement("Quarovan.Freja.FrjFile");
		classNames.addElement("Quarovan.Freja.FrjClass");
		classNames.addElement("Quarovan.Freja.FrjInterface");
		classNames.addElement("Quarovan.Freja.FrjQName");
		classNames.addElement("Quarovan.Freja.FrjType");
		classNames.addElement("Quarovan.Freja.FrjVariable");
		classNames.addElement("Quarovan.Freja.FrjRoutine");
		classNames.addElement("Quarovan.Freja.FrjModifier");

		otherClassNames.addElement("Quarovan.Freja.FrjStatement");
		otherClassNames.addElement("Quarovan.Freja.FrjLabel");
		otherClassNames.addElement("Quarovan.Freja.FrjExpression");
		otherClassNames.addElement("Quarovan.Freja.FrjSpecial");
		otherClassNames.addElement("Quarovan.Freja.FrjOperator");
		otherClassNames.addElement("Quarovan.Freja.FrjLiteral");
 		otherClassNames.addElement("Quarovan.Freja.FrjSBlock");
		otherClassNames.addElement("Quarovan.Freja.FrjComment");
			
		relNames.addElement(FrjRelations.DEFINE_PACKAGE);
		relNames.addElement(FrjRelations.IMPORT_PACKAGE);
		relNames.addElement(FrjRelations.DEFINE_CLASS);
		relNames.addElement(FrjRelations.IMPLEMENT_INTERFACE);
		relNames.addElement(FrjRelations.EXTEND_CLASS);
		relNames.addElement(FrjRelations.CLASS_MODIFIER);
		relNames.addElement(FrjRelations.CLASS_VARIABLE);
		relNames.addElement(FrjRelations.CLASS_ROUTINE);
		relNames.addElement(FrjRelations.CLASS_CLASS);
		relNames.addElement(FrjRelations.CLASS_INTERFACE);
		relNames.addElement(FrjRelations.DEFINE_INTERFACE);
		relNames.addElement(FrjRelations.EXTEND_INTERFACE);
		relNames.addElement(FrjRelations.INTERFACE_MODIFIER);
		relNames.addElement(FrjRelations.INTERFACE_VARIABLE);
		relNames.addElement(FrjRelations.INTERFACE_ROUTINE);
		relNames.addElement(FrjRelations.INTERFACE_CLASS);
		relNames.addElement(FrjRelations.INTERFACE_INTERFACE);
		relNames.addElement(FrjRelations.VARIABLE_MODIFIER);
		relNames.addElement(FrjRelations.VARIABLE_TYPE);
		relNames.addElement(FrjRelations.PARAMETER_VARIABLE);
		relNames.addElement(FrjRelations.RETURN_TYPE);
		relNames.addElement(FrjRelations.THROW_TYPE);
		relNames.addElement(FrjRelations.ROUTINE_MODIFIER);
		relNames.addElement(FrjRelations.TYPE_CLASS);
		relNames.addElement(FrjRelations.TYPE_INTERFACE);
		relNames.addElement(FrjRelations.TYPE_TYPE);
		relNames.addElement(FrjRelations.TYPE_QNAME);
		relNames.addElement(FrjRelations.QNAME_QNAME);

		otherRelNames.addElement(FrjRelations.CLASS_ARGUMENT);
		otherRelNames.addElement(FrjRelations.CLASS_SBLOCK);
		otherRelNames.addElement(FrjRelations.INITIALIZE_VARIABLE);
		otherRelNames.addElement(FrjRelations.ROUTINE_BODY);
		otherRelNames.addElement(FrjRelations.QNAME_DOT);
		otherRelNames.addElement(FrjRelations.SBLOCK_BODY);
		otherRelNames.addElement(FrjRelations.LOCAL_CLASS);
		otherRelNames.addElement(FrjRelations.LOCAL_VARIABLE);
		otherRelNames.addElement(FrjRelations.STATEMENT_LABEL);
		otherRelNames.addElement(FrjRelations.STATEMENT_STATEMENT);
		otherRelNames.addElement(FrjRelations.STATEMENT_EXPRESSION);
		otherRelNames.addElement(FrjRelations.REFER_LABEL);
		otherRelNames.addElement(FrjRelations.CASE_VALUE);
		otherRelNames.addElement(FrjRelations.EXPRESSION_OPERAND);
		otherRelNames.addElement(FrjRelations.EXPRESSION_OPERATOR);
		otherRelNames.addElement(FrjRelations.EXPRESSION_EXPRESSION);
		otherRelNames.addElement(FrjRelations.REFER_VARIABLE);
		otherRelNames.addElement(FrjRelations.REFER_LITERAL);
		otherRelNames.addElement(FrjRelations.REFER_SPECIAL);
		otherRelNames.addElement(FrjRelations.REFER_TYPE);
		otherRelNames.addElement(FrjRelations.REFER_QNAME);
		otherRelNames.addElement(FrjRelations.HAS_TYPE);
		otherRelNames.addElement(FrjRelations.INVOKE_ROUTINE);
		otherRelNames.addElement(FrjRelations.SYMBOL_COMMENT);
	}

	public void load( FrejaEntry primaryEntry){
		// The null prefix becomes "" inside DefaultLoader, so the names are taken exactly as
		// listed.
		DefaultLoader.load(getClassNames(),
			null, primaryEntry); 
		// A non-null loader makes DefaultLoader pass every relation name to this one FrjRelation
		// instead of reflecting on the name.
		DefaultLoader.load(new FrjRelation(), 
			getRelationNames(),
			null, primaryEntry);
		//compute inverse relations
		Enumeration iter = FrjExtents.getAllObjects(primaryEntry.getFrejaID());
		// Inverse links are computed only after both classes and relations are loaded, so every
		// object of the entry can see its relations.
		while(iter.hasMoreElements()) {
			((FrjObject)iter.nextElement()).setRelatedObjects();
		}
		// The entry is recorded last, so an exception thrown earlier leaves it unrecorded; calling
		// load() twice adds it twice.
		partialLoadedEntries.addElement(primaryEntry);
	}
	public static void loadOthers( FrejaEntry primaryEntry){
		DefaultLoader.load(getOtherClassNames(),
			null, primaryEntry); 
		DefaultLoader.load(new FrjRelation(), 
			getOtherRelationNames(),
			null, primaryEntry);
		//compute inverse relations
		Enumeration iter = FrjExtents.getAllObjects(primaryEntry.getFrejaID());
		// resetRelatedObjects runs over every object of the entry, those from the first stage
		// included, so their links take in the newly loaded relations.
		while(iter.hasMoreElements()) {
			((FrjObject)iter.nextElement()).resetRelatedObjects();
		}
		// Vector.removeElement drops only the first equal occurrence.
		partialLoadedEntries.removeElement(primaryEntry);
	}
	/**
	 * returns true if the entry is loaded with this loader
	 * and the other classes have not been loaded with loadOthers yet
	 */
	public static boolean isPartialLoaded(FrejaEntry entry) {
		// Vector.contains compares with equals, not identity.
		return partialLoadedEntries.contains(entry);
	}

	/**
	 * Each getter returns a fresh Enumeration over the shared static Vector, so callers walk the
	 * same lists that the static initializer filled.
	 */
	public static Enumeration getClassNames() {
		return classNames.elements();
	}
	public static Enumeration getRelationNames() {
		return relNames.elements();
	}
	public static Enumeration getOtherClassNames() {
		return otherClassNames.elements();
	}
	public static Enumeration getOtherRelationNames() {
		return otherRelNames.elements();
	}
}
