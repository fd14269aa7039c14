/*
 * Holds two independent choices, one for reading and one for writing SDB data, each either text
 * (0) or binary (1), with text as the default for both. The setters accept only those two values,
 * and the shorthand methods simply pass the matching constant to them.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrjWorld;

public class JpdSDBformat {

  public static final int QUAROVAN_TEXT_FORMAT_SDB    =	0;
  public static final int QUAROVAN_BINARY_FORMAT_SDB  =	1;
  private int read_sdb_format;
  private int write_sdb_format;
  
    public JpdSDBformat() {
      read_sdb_format = QUAROVAN_TEXT_FORMAT_SDB;
      write_sdb_format = QUAROVAN_TEXT_FORMAT_SDB;
    }
    
    /**
     * Stores both values as given; only the setters check that a value is 0 or 1.
     */
    public JpdSDBformat(int read_sdb_format, int write_sdb_format) {
      this.read_sdb_format = read_sdb_format;
      this.write_sdb_format = write_sdb_format;
    }
    
    /******************************************************************************/
    /**                                                                          **/
    /**  Methods for read format                                                 **/
    /**                                                                          **/
    /******************************************************************************/
    
    public void jpdSetReadSDBformat(int format) {
    /*
    *  QUAROVAN_TEXT_FORMAT_SDB,
    *  QUAROVAN_BINARY_FORMAT_SDB
    */
       if((format != QUAROVAN_TEXT_FORMAT_SDB) && (format != QUAROVAN_BINARY_FORMAT_SDB)) {
          // A value other than 0 or 1 is reported, and the previous read format is kept.
          FrjWorld.error(format + ": Invalid read format.");
       } else {
         read_sdb_format = format;
       }
    }
    
    /**
     * Both helpers go through the checking setter, which always accepts these constants.
     */
    public void jpdSetReadSDBformatBinary() { jpdSetReadSDBformat(QUAROVAN_BINARY_FORMAT_SDB); }
    public void jpdSetReadSDBformatText() { jpdSetReadSDBformat(QUAROVAN_TEXT_FORMAT_SDB); }
    public int jpdGetReadSDBformat() { return read_sdb_format; }
    
    /******************************************************************************/
    /**                                                                          **/
    /**  Methods for write format                                                **/
    /**                                                                          **/
    /******************************************************************************/
    
    public void jpdSetWriteSDBformat(int format) {
    /*
    *  QUAROVAN_TEXT_FORMAT_SDB,
    *  QUAROVAN_BINARY_FORMAT_SDB
    */
       if((format != QUAROVAN_TEXT_FORMAT_SDB) && (format != QUAROVAN_BINARY_FORMAT_SDB)) {
          // As for reading, an invalid value leaves the write format unchanged after the error
          // report.
          FrjWorld.error(format + ": Invalid write format.");
       } else {
         write_sdb_format = format;
       }
    }
    
    public void jpdSetWriteSDBformatBinary() { jpdSetWriteSDBformat(QUAROVAN_BINARY_FORMAT_SDB); }
    public void jpdSetWriteSDBformatText() { jpdSetWriteSDBformat(QUAROVAN_TEXT_FORMAT_SDB); }
    
    /**
     * Returns 0 for text or 1 for binary, unless the two-argument constructor stored something
     * else.
     */
    public int jpdGetWriteSDBformat() { return write_sdb_format; }


}
