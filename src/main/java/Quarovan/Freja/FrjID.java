/*
 * Builds and splits the packed 64-bit IDs described in the Spec section. The generate methods take
 * the Freja ID and per-class counters from a FrejaEntry, and call FrjWorld.errorExit on overflow
 * or an unknown name. The argument-free variants hand out plain sequential numbers from two static
 * counters. The get methods pull single fields back out of a packed ID.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.SymSort;

//***************************************************//
//Section: [Spec;] 
//   bits 32-47: Freja ID.
//   bits 22-30: class/relation ID.
//   bits  0-21: local ID.
//***************************************************//

public class FrjID extends Object {

  //***************************************************//
  //Section: [Bit widths;] 
  //***************************************************//

  final private static int JPD_BIT_WIDTH_SDBID = 32;
                       //of Freja system data base ID.
  final private static int JPD_BIT_WIDTH_SIGN = 1;
  final private static int JPD_BIT_WIDTH_CRID = 9; 
  final private static int JPD_BIT_WIDTH_FID = 16; 
  final private static int JPD_BIT_WIDTH_OID = 22;

  /**
   * 65536, one more than the largest 16-bit Freja ID.
   */
  public final static int  MAX_FREJA =  1 << JPD_BIT_WIDTH_FID;

  //***************************************************//
  //Section: [Masks;] 
  //***************************************************//

  final private static long MASK_GET_FID = 0x0000ffff00000000L;

  /**
   * Selects bits 22-30, the 9-bit class or relation ID; 0x7fc00000 is 511 shifted left by 22.
   */
  final private static long MASK_GET_CRID = 0x000000007fc00000L;

  final private static long newIDSpace = 0L;

  //***************************************************//
  //Section: [__New DBMS;__] 
  //***************************************************//

  private static long newOid = 0;
  private static long newRid = 0;

  public final static long  generateObjectID(FrejaEntry frejaEntry, int classObjRelID) {
    long oid;
    int newVal;
      
    int classId = getClassRelID(classObjRelID);
    newVal =  classObjRelID;
    // newVal is an int that is widened with sign extension, so this test is non-zero only when
    // newVal is negative.
    if ((newVal & MASK_GET_FID) != 0) 
      FrjWorld.errorExit(frejaEntry.getFrejaPath() + ": Too many objects.");
    // Raises the entry's stored maximum for this class when the given ID is larger. It never
    // lowers that maximum.
    if (frejaEntry.getMaxCRID(classId) <  newVal) {
      frejaEntry.setMaxCRID(classId, newVal);
    }
    
    // Example: Freja ID 3 and classObjRelID (5<<22)|7 = 0x01400007 give 0x0000000301400007.
    oid = ((long)frejaEntry.getFrejaID()<<JPD_BIT_WIDTH_SDBID) | newVal;
    return oid;
  }

  public final static long  generateObjectID(FrejaEntry frejaEntry, String symstr) {
    int classId = SymSort.getSymSortValByName(symstr);
    if (classId == SymSort.JPD_INVALID_ID)
      FrjWorld.errorExit(symstr + ": Can't find class.");
    else {
      // The class counter is advanced before the ID is built, so the local part returned is the
      // incremented value.
      if ((frejaEntry.incrementMaxCRID(classId) & MASK_GET_FID) != 0) {
        FrjWorld.errorExit(frejaEntry.getFrejaPath() + 
                    ": Too many created objects.");
      }
    }

    // Example: Freja ID 2, class ID 4 and counter 9 give 0x200000000 | 0x01000000 | 9 =
    // 0x0000000201000009.
    return ((long)frejaEntry.getFrejaID()<<JPD_BIT_WIDTH_SDBID) | (classId<<JPD_BIT_WIDTH_OID)
      | frejaEntry.getMaxCRID(classId);
  }

  public final static long  generateRelationID(FrejaEntry frejaEntry, String relname) {
    // Same scheme as the symbol overload, but the ID comes from the database table's relation
    // names. Relation IDs index the same per-entry counters that class IDs use.
    int relId = FrjWorld.dbTable.getDBClassRelIDByName(relname);
    if (relId == SymSort.JPD_INVALID_ID) 
      FrjWorld.errorExit("Can't find relation : " + relname);
    else {
      if ((frejaEntry.incrementMaxCRID(relId) & MASK_GET_FID) != 0) {
        FrjWorld.errorExit(frejaEntry.getFrejaPath() + 
                    ": Too many created relations.");
      }
    }

    return ((long)frejaEntry.getFrejaID()<<JPD_BIT_WIDTH_SDBID) | (relId<<JPD_BIT_WIDTH_OID)
      | frejaEntry.getMaxCRID(relId);
  }

  public final static long  generateObjectID() {
    long oid = newIDSpace;
    
    // The first call returns 0, then 1, 2 and so on. newOid and newRid count independently, so
    // object and relation numbers can coincide.
    oid += newOid++; 
    return oid;
  }

  public final static long  generateRelationID() {
    long oid = newIDSpace;
    
    oid += newRid++; 
    return oid;
  }

  public final static int getFrejaDataID(long id) {
    // Clears bits 32-47 and keeps the low 32 bits; for example, 0x0000000301400007 gives
    // 0x01400007.
    return (int)(id & ~MASK_GET_FID);
  }
    
  public final static long getID(int frejaid, int did) {
    // Inverse of the two getters for a non-negative did; for example, getID(3, 0x01400007)
    // rebuilds 0x0000000301400007.
    return ((long)frejaid<<JPD_BIT_WIDTH_SDBID) + did;
  }
  
  public final static int getFrejaID(long id) {
    int frejaid;

    frejaid = (int)((id & MASK_GET_FID) >> JPD_BIT_WIDTH_SDBID);
    return frejaid;
  }
  
  public final static int getClassRelID(long id) {
    int classid;

    // Example: 0x0000000301400007 masks to 0x01400000 and shifts down to class ID 5.
    classid = (int)((id & MASK_GET_CRID) >> JPD_BIT_WIDTH_OID);
    return classid;
  }
}
