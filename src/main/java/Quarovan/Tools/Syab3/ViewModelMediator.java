package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjObject;

//
// JSyab Project : 
//      ViewModelMediator Class implementation(SyntaxAid3)
//
//          This class is used to link some views( and their
//      view models) in order to cooperate them.
//
public class ViewModelMediator {
    /**
     * All five views must be registered before any event method runs, since none of them is
     * null-checked.
     */
    private SpecifiedObjectsListModel   listObjects;
    private ObjectAttributesArea        attrsObject;
    private RelationsListModel          listRelations;
    private ObjectAttributesArea        attrsRelation;
    private SourceCodeArea              sourceCode;

    public ViewModelMediator() {}

    public void registObjectsListModel(SpecifiedObjectsListModel iList) {
        listObjects = iList;
    }

    public void registObjectAttributes(ObjectAttributesArea iAttrs) {
        attrsObject = iAttrs;
    }

    public void registRelationsListModel(RelationsListModel iList) {
        listRelations = iList;
    }

    public void registRelationAttributes(ObjectAttributesArea iAttrs) {
        attrsRelation = iAttrs;
    }

    public void registSourceCodeArea(SourceCodeArea iCode) {
        sourceCode = iCode;
    }

    public SpecifiedObjectsListModel getObjectsListModel() {
        return listObjects;
    }

    public RelationsListModel getRelationsListModel() {
        return listRelations;
    }

    //
    // All views are updated.
    //
    public void reload() {
        listObjects.removeAllObjects();
        attrsObject.clearText();
        listRelations.removeAllRelations();
        attrsRelation.clearText();
        sourceCode.reload();
    }

    //
    //  Some class is selected and so related objects must be specified.
    //      This method handles the (class-select) event.
    //
    public void selectClass(String iName) {
        listObjects.setObjects(iName);
        attrsObject.clearText();
        listRelations.removeAllRelations();
        attrsRelation.clearText();
    }

    //
    //  Some object is selected in the list of objects and so it's 
    //      attributes and relation must be specified.
    //      This method handles the (object-select) event.
    //
    public void selectObject(int iIndex) {
        // getObject returns null for an index out of range, such as -1 from an empty selection.
        // Then no view changes.
        FrjObject obj = listObjects.getObject(iIndex);
        if (obj != null) {
            attrsObject.setObject(obj);
            listRelations.setRelations(obj);
            // Cleared because the relations list now belongs to a different object.
            attrsRelation.clearText();
            sourceCode.select(obj);
        }
    }

    //
    //  Some relation is selected in the list of relations and so 
    //      it's attributes must be specified.
    //      This method handles the (relation-select) event.
    //
    public void selectRelation(int iIndex) {
        FrjObject obj = listRelations.getRelatedObject(iIndex);
        if (obj != null) {
            attrsRelation.setObject(obj);
            sourceCode.select(obj);
        }
    }

    //
    //  The sorter to sort objects by offset is selected.
    //      This method handles the (sort by offset) event.
    //
    public void selectOffsetSorter() {
        // Takes effect on the next selectClass. The list already displayed is not re-sorted.
        listObjects.useSorterByOffset();
    }

    //
    //  The sorter to sort objects by ID is selected.
    //      This method handles the (sort by id) event.
    //
    public void selectIDSorter() {
        listObjects.useSorterByID();
    }

    //
    //  A region of texts is selected, and the objects which cover
    //      the region are specified.
    //      This method handles the (where) event.
    //
    public void where() {
        // Objects covering the whole selected range are listed. Attributes and relations are
        // cleared because nothing in the new list is selected yet.
        int startPosition = sourceCode.getSelectionStart();
        int endPosition = sourceCode.getSelectionEnd();
        listObjects.setObjects(startPosition, endPosition);
        attrsObject.clearText();
        listRelations.removeAllRelations();
        attrsRelation.clearText();
    }
}
