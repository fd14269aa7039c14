/*
 * Represents one source file registered in Freja, together with the background directory holding
 * its SDB data. Each instance takes a numeric ID from a static free table when constructed, and
 * gives it back through freeFrejaID. If the background exists, the constructor reads the
 * FREJA_INFO settings and the File tuple (source name, encoding, size). The source text is loaded
 * lazily on first use. Text edits are queued by changeText and applied by flushChanges, which
 * backs up the file, rewrites it, and shifts the offsets of every stored object to match the new
 * text.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.DBAccess.DBException;
import Quarovan.Freja.DBAccess.DBQuery;
import Quarovan.Freja.DBAccess.JpdInfo;
import Quarovan.Freja.DBAccess.JpdSDBformat;
import Quarovan.Freja.DBAccess.SymSort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/** Frejaに登録されているファイルを表現する。 <br>
 * Frejaに登録されているファイル1個に対して、このクラスのインスタンス1個が対応する。*/

public class FrejaEntry
{
    /** SDBに表現できるFrejaIDの数（65536個）。 */
    private static final int MAX_FREJA = FrjID.MAX_FREJA;

    /** Frejaごとに独自の番号が付けられるが、この保存用テーブル。 */
    private static boolean [] freeFrejaID = new boolean [MAX_FREJA];
    /**
     * Index 0 is left false and is never scanned, so the allocator only hands out IDs 1 to
     * MAX_FREJA-1.
     */
    static
	{
	    for (int i = 1; i < MAX_FREJA; i++) freeFrejaID[i] = true;
	}

    /** FrejaIDのアロケイタ。*/
    private static int getFreeID ()
    {
	// In this mode every entry gets ID 0 and the table is neither read nor updated.
	if (FrjWorld.isFidToZero()) return 0;

	// First-fit linear scan: if IDs 1 and 2 are taken and 3 is free, 3 is marked used and
	// returned.
	for (int i = 1; i < MAX_FREJA; i++)
	    {
		if (freeFrejaID[i])
		    {
			freeFrejaID[i] = false;
			return i;
		    }
	    }
	// Reached only when all MAX_FREJA-1 slots are in use.
	FrjWorld.errorExit ("Too many Frejas.");
	return -1;				// not reached.
    }

    /** FrejaIDのデアロケイタ。 */
    static void freeFrejaID (FrejaEntry fje)
    {
	FrjWorld.debug (debug, "Free id: " + fje.getFrejaID() + " " + fje.getCanonicalFrejaCode());
	freeFrejaID[fje.getFrejaID()] = true;
    }

    /** FrejaIDをすべて解放する。 */
    static void freeAllFrejaID ()
    {
	// Returns the table to its static-initializer state; slot 0 is left untouched.
	for (int i = 1; i < MAX_FREJA; i++) freeFrejaID[i] = true;
    }

    /** Frejaのディレクトリへのパス。*/
    private String frejaPath = null;

    /** ソースファイル名。*/
    private String sourceFileName = null;

    /** ソースファイルのクラス名。パッケージの階層は含まない。*/
    private String className = null;

    /** ソースファイルの正式名称。パッケージの階層も含む。*/
    private String canonicalName = null;

    /** ソースファイルが属するパッケージ名。*/
    private String packageName = null;

    /** SDBに登録されているFileクラスインスタンスの格納するエンコード名。*/
    private String encoding = null;
    /** SDBに登録されているFileクラスインスタンスの格納するファイルサイズ。*/
    private int fileSize = -1;

    /** Frejaのディレクトリからのパス。 */
    private File frejaDir;

    /** FrejaIDの値。*/
    private int id;

    /** バックグラウンドが存在するときのみ生成されるSDBの形式情報。*/
    public JpdSDBformat jpdSDBformat;

    /** Frejaに含まれるFREJA_INFOリレーションを読み込むためのクラスインスタンス。*/
    private JpdInfo jpdInfo;

    /**
     * Per class/relation counter of the highest ID assigned, with slots chosen by
     * SymSort.symSort2TableIndex.
     */
    private int [] maxCRID;

    /**
     * Switches the allocate/free trace printed through FrjWorld.debug.
     */
    static boolean debug = false;

    /** コンストラクタ。
     * 1個のFrejaEntryに対して1個のFrejaIDが対応する。
     * @param frejaPath  Frejaのパス名。
     * @param className  このFrejaEntryが表すFrejaがバックグラウンドで保持する最初のファイルのファイル名。*/
    public FrejaEntry (String frejaPath, String className)
    {
	this (frejaPath, className, null);
    }

    /** コンストラクタ。
     * @param frejaPath  Frejaのパス名。
     * @param className  このFrejaEntryが表すFrejaがバックグラウンドで保持する最初のファイルのファイル名。*/
    public FrejaEntry (String frejaPath, String className, String packageName)
    {
	id = getFreeID ();

	this.frejaPath = frejaPath;
	this.packageName = packageName;

	// Strips the last ".java", so "Foo.java" becomes "Foo"; a name without the suffix is kept as
	// is.
	if (className.endsWith (".java"))
	    {
		this.className = className.substring (0, className.lastIndexOf (".java"));
	    }
	else
	    {
		this.className = className;
	    }

	// getFrejaPath reads className, so className must already be set here.
	frejaDir = new File (getFrejaPath ());

	maxCRID = new int [CRNum];

	for (int i = 0; i < CRNum; i++)
	    maxCRID[i] = 0;

	// jpdSDBformat and jpdInfo are created only when exists() finds the background; otherwise they
	// remain null.
	if (exists ())
	    {
		jpdSDBformat = new JpdSDBformat ();
		readJpdInfo ();
	    }

	/* sourceFileName, encoding, fileSizeをSDBから読み込む。
	 * バックグラウンドがなければ初期値のまま。
	 */
	setSourceFileInfo ();

	// With frejaPath "/w" and no SDB source name, className "Foo" gives "/w" + separator + "Foo";
	// equals compares this value.
	canonicalName = frejaPath + File.separator
	    + (sourceFileName != null ? sourceFileName : className);

	FrjWorld.debug (debug, "Get id: " + id + " " + getCanonicalFrejaCode());
    }

    /**
     * Sets the SDB read/write format from BINARY_FORMAT_SDB, then checks the stored J-model first
     * CID and the class and relation counts against the running DB table. A mismatch in any of
     * these ends the program through errorExit, while a version mismatch only warns.
     */
    private void readJpdInfo ()
    {
	jpdInfo = new JpdInfo (this);

	// Any value other than exactly "TRUE" selects the text format.
	if (jpdInfo.jpdGetInfoString ("BINARY_FORMAT_SDB").equals("TRUE"))
	    {
		jpdSDBformat.jpdSetReadSDBformatBinary ();
		jpdSDBformat.jpdSetWriteSDBformatBinary ();
	    }
	else
	    {
		jpdSDBformat.jpdSetReadSDBformatText ();
		jpdSDBformat.jpdSetWriteSDBformatText ();
	    }


	int firstCid = jpdInfo.jpdGetInfoInt ("SPD_FIRST_CID_J_MODEL");
        if (firstCid != SymSort.SPD_FIRST_CID_J_MODEL) FrjWorld.
	    errorExit (firstCid +": SPD_FIRST_CID_J_MODEL should be "+ SymSort.SPD_FIRST_CID_J_MODEL +".");

	int cidNum = jpdInfo.jpdGetInfoInt ("SPD_CID_NUM_J_MODEL");
	int ridNum = jpdInfo.jpdGetInfoInt ("SPD_RID_NUM_J_MODEL");

	if (cidNum != FrjWorld.dbTable.getDBClassNum())
	    FrjWorld.errorExit (cidNum +": SPD_CID_NUM_J_MODEL should be "+ FrjWorld.dbTable.getDBClassNum() +".");

	if (ridNum != FrjWorld.dbTable.getDBRelNum())
	    FrjWorld.errorExit (ridNum +": SPD_RID_NUM_J_MODEL should be "+ FrjWorld.dbTable.getDBRelNum() +".");

	int sdbVersion = jpdInfo.jpdGetInfoInt ("SapidSDBVersion");
	if (sdbVersion != Version.SapidSDBVersion)
	    FrjWorld.warning (sdbVersion +": SapidSDBVersion should be "+ Version.SapidSDBVersion +".");
    }

    /** クラスごと、リレーションごとのインスタンス数をFREJA_INFOに記録して書き出す。 */
    public void saveJpdInfo ()
    {
	// Each count comes from walking the enumeration to its end and is stored under the class name;
	// relation counts follow, and then everything is written in one call.
	Enumeration cNames = FrjExtents.getClassNames ();
	while (cNames.hasMoreElements())
	    {
		String cName = (String)cNames.nextElement();
		int count = 0;
		Enumeration obj = FrjExtents.getObjects (this, cName);
		while (obj.hasMoreElements()){count++;obj.nextElement();}
		jpdInfo.jpdSetInfoInt (cName, count);
	    }

	Enumeration rNames = FrjExtents.getRelationNames ();
	while (rNames.hasMoreElements())
	    {
		String rName = (String)rNames.nextElement();
		int count = 0;
		Enumeration relations = FrjExtents.getRelations (this, rName);
		while (relations.hasMoreElements()){count++;relations.nextElement();}
		jpdInfo.jpdSetInfoInt (rName, count);
	    }

	jpdInfo.writeAllInfo ();
    }

    /** Frejaに対応するバックグラウンドが存在するか。
     * このクラスがバックグラウンドに対応付けられているか調べる。
     * @return 対応付けられていればtrue。*/
    public boolean exists ()
    {
	// True only for a readable directory that contains a readable regular file named by
	// FrjFile.getClassNameStatically().
	if (frejaDir.exists()
	    && frejaDir.isDirectory()
	    && frejaDir.canRead())
	    {
		File jpdSDBfile = new File (frejaDir, FrjFile.getClassNameStatically());
		if (jpdSDBfile.exists()
		    && jpdSDBfile.isFile()
		    && jpdSDBfile.canRead())
		    {
			return true;
		    }
	    }
	return false;
    }

    /** FrejaIDを戻す。*/
    public int getFrejaID ()
    {
	return id;
    }

    /** Frejaに対応するディレクトリ名を戻す。*/
    public String getFrejaPath ()
    {
	return frejaPath + java.io.File.separator + className;
    }

    /** Frejaのパスとソースファイル名（なければクラス名）をつないだ正式名称を返す。*/
    String getCanonicalFrejaCode ()
    {
	return canonicalName;
    }

    /** 上記getCanonicalFrejaCode()の結果が等しければtrue。*/
    public boolean equals (FrejaEntry fje)
    {
	// This overloads Object.equals rather than overriding it, so it applies only where the
	// argument's static type is FrejaEntry.
	return getCanonicalFrejaCode().equals (fje.getCanonicalFrejaCode());
    }

    /** ソースファイルサイズ。*/
    public int getFileSize ()
    {
	return fileSize;
    }

    /** ソースファイルのテキストを返す。
     * @param offset 切り取り開始位置。
     * @param length 切り取り長。 */
    public String readText (int offset, int length)
    {
	loadSourceFile ();
	try
	    {
		// The end index is exclusive: offset 10 with length 5 returns characters 10 to 14. A range
		// error is reported and yields null.
		return text.substring (offset, offset + length);
	    }
	catch (Exception e)
	    {
		FrjWorld.error ("Invalid offset or length.");
		FrjWorld.error ("text length: " + text.length()
				+ ", offset: " + offset + ", length: " + length);
		return null;
	    }
    }

    /** ソースファイルのテキストをバイト列に変換して返す。*/
    public byte[] readBytes (int offset, int length)
    {
	loadSourceFile ();
	try
	    {
		// Covers the same offset..offset+length range as readText, with the same null-on-error
		// behavior.
		return text.getBytes (offset, offset + length);
	    }
	catch (Exception e)
	    {
		FrjWorld.error ("Invalid offset or length.");
		FrjWorld.error ("text length: " + text.length()
				+ ", offset: " + offset + ", length: " + length);
		return null;
	    }
    }

    /** ソースファイルのエンコード種を返す。*/
    public String getEncoding ()
    {
	return encoding;
    }

    /** 引数で渡された位置が、ソースファイル内のどの行にあるか調べて返す。*/
    public int offset2Line (int offset)
    {
	loadSourceFile ();
	// Offsets outside the file give -1; an offset equal to the file size is accepted.
	if (offset < 0
	    ||
	    getFileSize () < offset)
	    {
		return -1;
	    }

	int linetype = text.getLineEndType ();
	int thisisalineend;
	// LF and CRLF count LF, CR and LFCR count CR, and any other type yields -1.
	if (linetype == ModifiableStringBuffer.LF || linetype == ModifiableStringBuffer.CRLF)
	    {
		thisisalineend = '\n'; // 0x0a
	    }
	else if (linetype == ModifiableStringBuffer.CR || linetype == ModifiableStringBuffer.LFCR)
	    {
		thisisalineend = '\r'; // 0x0d
	    }
	else
	    {
		return -1;
	    }
		
	int line = 1;
	for (int i=0; i<offset; i++)
	    {
		if (text.charAt(i) == thisisalineend) line++;
	    }
	return line;
    }

    /** SourceChangeでの置換を行う前の、オリジナルのソースファイルを読み込んでオブジェクトに記録する。*/
    private ModifiableStringBuffer text = null;
    /**
     * Loads at most once. If the file is missing, text stays null and a later call tries again.
     * Once text is assigned, even a read that failed partway, it is reused.
     */
    private void loadSourceFile ()
    {
	if (text != null) return;

	try
	    {
		File file = new File (sourceFileName);

		FileInputStream fin = null;
		if (file.exists())
		    fin = new FileInputStream (file);
		else
		    {
			FrjWorld.warning ("\"" + sourceFileName + ": Can't open.");
			return;
		    }

		// Only the byte count actually read is appended, so a short final chunk adds no padding.
		final int READ_SIZE = 32768;
		byte [] b = new byte[READ_SIZE];

		text = new ModifiableStringBuffer ();

		// ENC_FILE uses the encoding stored in the SDB and ENC_SYSTEM the system encoding; any
		// other style leaves the buffer's own default.
		switch (FrjWorld.getEncodingStyle())
		    {
		    case FrjWorld.ENC_FILE:
			text.setEncoding (encoding);
			break;
		    case FrjWorld.ENC_SYSTEM:
			text.setEncoding (FrjWorld.getSystemEncoding());
			break;
		    default:
		    }
		    
		int readSize;
		while ((readSize = fin.read (b)) != -1)
		    {
			text.append (b, readSize);
		    }
		fin.close ();

		// The loaded length is checked against the SDB length read in setSourceFileInfo; a
		// mismatch only warns.
		if (text.length() != fileSize)
		    FrjWorld.warning ("\"" + sourceFileName + "\": Invalid file size.");
	    }
	catch (java.io.IOException e)
	    {
		FrjWorld.warning ("\"" + sourceFileName + "\": Can't read.");
	    }
	catch (Exception e)
	    {
		FrjWorld.warning ("\"" + sourceFileName + "\": Can't read.");
		e.printStackTrace ();
	    }
    }

    /** ソースコード変更情報のキュー。
     * @see SourceChange */
    private Vector changes = new Vector ();

    /** 変更情報をキューに登録する。
     * @param offset 変更開始位置。
     * @param length 変更長。
     * @param str 新しい文字列。
     * @param obj 更新されるオブジェクト。オブジェクトのプロパティ(offsetやlength)が同時に更新される。*/
    void changeText (int offset, int length, String str, FrjObject obj)
	throws SuchChangeIsNotAllowedException
    {
	// A new change is rejected if it overlaps any change already queued. Queued offsets refer to
	// the original, unedited text.
	SourceChange sc = new SourceChange (offset, length, str, obj);

	Enumeration enu = changes.elements();
	while (enu.hasMoreElements())
	    {
		SourceChange c = (SourceChange)enu.nextElement();
		if (sc.isOverlapped (c))
		    {
			throw new SuchChangeIsNotAllowedException
			    ("Some changes are overlapped" + c + ", " + sc);
		    }
	    }

	changes.addElement (sc);
    }

    /** ソースコード変更を実行する。
     * @param outputFileName 出力ファイル名。 */
    public void flushChanges (String outputFileName)
    {
	// Order matters: the original text is saved to sourceFileName + ".bak" before any replacement.
	// Changes are applied from a sorted copy of the queue. changeObjectsAttrs reads the queue, so
	// it must run before clearChanges.
	loadSourceFile ();		// load if need.
	writeText (sourceFileName + ".bak");

	SortChangesByOffset s = new SortChangesByOffset (changes);
	s.sort ();

	Enumeration enu = s.getEnumeration ();
	while (enu.hasMoreElements ())
	    {
		SourceChange sc = (SourceChange)enu.nextElement ();
		text.replace (sc.offset, sc.length, sc.str);
	    }

	changeObjectsAttrs ();

	writeText (outputFileName);

	// Set only when at least one change was queued, so flushing an empty queue still rewrites the
	// files but does not mark the entry modified.
	if (hasRegisteredChanges())
	    modified = true;
	clearChanges();
    }

    /** 変更（flushChanges）を実行する。 */
    public void flushChanges ()
    {
	// Writes the result back over the source file itself, after the .bak copy has been made.
	loadSourceFile ();
	flushChanges (sourceFileName);
    }

    /** 登録されている変更をすべて破棄する。 */
    public void clearChanges ()
    {
	changes.removeAllElements ();
    }

    /** 変更が登録されているか。*/
    public boolean hasRegisteredChanges ()
    {
	return changes.size() > 0;
    }

    private boolean modified = false;

    /** 変更が実行されたか。
     * 実行されていればセットされる。
     */
    public boolean isModified ()
    {
	return modified;
    }

    /** ソースコード変更が実行されたときに、すべてのオブジェクトの
     * offset, strOffsetなどを更新する。 */
    void changeObjectsAttrs ()
    {
	// Row 0 of ranges is a sentinel (offset 0, shift 0). Row i holds the i-th change's offset and
	// the running total of length differences up to it. For rows (0,0), (10,+3), (50,1), an object
	// at 60 stops at row 2 and moves by +1, one at 20 stops at row 1 and moves by +3, and one at 5
	// stops at row 0 and stays put.
	final int OFFSET = 0;
	final int SHIFT = 1;
	int [][] ranges = new int [changes.size() + 1][2];

	ranges[0][OFFSET] = 0;
	ranges[0][SHIFT]  = 0;
	RSortChangesByOffset s = new RSortChangesByOffset (changes);
	s.sort();
	Enumeration enu = s.getEnumeration();
	int i = 1;
	while (enu.hasMoreElements())
	    {
		SourceChange sc = (SourceChange)enu.nextElement();
		FrjObject obj = sc.obj;
		// New length minus old length, so replacing "foo" with "fooBar" gives +3.
		int diff = sc.str.length() - obj.getStrLength();

		ranges[i][OFFSET] = sc.offset;
		ranges[i][SHIFT]  = ranges[i - 1][SHIFT] + diff;

		/* 変更される文字列を含むオブジェクトのlengthを、
		 * 文字列長の差分だけ調整する。
		 */
		Enumeration objs = getObjectsIncluding (obj.getStrOffset(),
							( obj.getStrOffset()
							 + obj.getStrLength())
							);
		// Every object whose span encloses the replaced text grows or shrinks by diff.
		while (objs.hasMoreElements())
		    {
			FrjObject o = (FrjObject)objs.nextElement();
			o.setLength (o.getLength() + diff);
		    }

		// setStr must come after diff and the enclosing lookup, because both read the object's old
		// string length and offset.
		obj.setStr (sc.str);
		i++;
	    }

	Enumeration objs = FrjExtents.getAllObjects (getFrejaID());
	SortByOffset p = new SortByOffset (objs);
	p.sort();
	Enumeration enu2 = p.getEnumeration();
	while (enu2.hasMoreElements())
	    {
		FrjObject obj = (FrjObject)enu2.nextElement();

		i = changes.size();
		// The comparison is strict, so a change at exactly an object's offset does not shift it;
		// an offset of 0 drives i to -1.
		while (i >= 0)
		    {
			if (ranges[i][OFFSET] < obj.getOffset()) break;
			i--;
		    }
		// i > 0 skips the sentinel row, so no shift is applied when no change lies before the
		// object.
		if (i > 0) obj.setOffset (obj.getOffset() + ranges[i][SHIFT]);

		i = changes.size();
		while (i >= 0)
		    {
			if (ranges[i][OFFSET] < obj.getStrOffset()) break;
			i--;
		    }
		if (i > 0) obj.setStrOffset (obj.getStrOffset() + ranges[i][SHIFT]);
	    }
    }

    /** テキスト出力ルーチン。 */
    void writeText (String file)
    {
	try
	    {
		File f = new File (file);
		// FileWriter encodes with the platform default charset, not the buffer's encoding.
		FileWriter fw = new FileWriter (f);
		fw.write (text.toString());
		fw.flush ();
		fw.close ();
	    }
	catch (java.io.IOException e)
	    {
		FrjWorld.error ("Can't write file " + file + ".");
		e.printStackTrace ();
	    }
    }

    /** 1つのテキスト位置範囲の中にあるすべてのオブジェクトを取り出す。*/
    private Enumeration getObjectsIncluding (int offset, int endOffset)
    {
	// Both bounds are inclusive: an object covering 5..20 includes the range 5..20.
	Vector v = new Vector ();
	Enumeration enu = FrjExtents.getAllObjects (getFrejaID());
	while (enu.hasMoreElements())
	    {
		FrjObject obj = (FrjObject)enu.nextElement();
		if (obj.getOffset() <= offset
		    && endOffset <= (obj.getOffset() + obj.getLength()))
		    {
			v.addElement (obj);
		    }
	    }
	return v.elements();
    }

    /**
     * Reads File tuples under a read lock and returns early if the lock is refused, leaving the
     * defaults. When there are several tuples, the last one read wins.
     */
    protected void setSourceFileInfo ()
    {
	if (!exists ()) return;

	try
	    {
		DBQuery query = new DBQuery (this, "File");
		if (!query.trylock4Reading ()) return;
		DBClassObject tuple;
		while ((tuple = query.getAClassTuple ()) != null)
		    {
			sourceFileName = tuple.getStringValueByName ("str");
			encoding = FrjFile.getJavaEncodingStringByInt
			    (tuple.getIntValueByName ("encoding"));
			fileSize = tuple.getIntValueByName ("length");
		    }
		query.unlock4Reading ();
	    }
	catch (DBException e)
	    {
		FrjWorld.warning (e.getMessage());
	    }
	catch (Exception e)
	    {
		e.printStackTrace ();
	    }
    }

    /** ソースファイルのパッケージ名を返す。*/
    public String getPackageName () {return packageName;}

    /**
     * Size of the maxCRID table, taken from the DB table.
     */
    private static final int CRNum = FrjWorld.dbTable.getDBClassRelNum ();

    public int getMaxCRID (int relationSort) {return maxCRID[SymSort.symSort2TableIndex(relationSort)];}
    /**
     * Pre-increment returns the new value, so a counter at 0 hands out 1 first.
     */
    public int incrementMaxCRID (int relationSort) {return ++maxCRID[SymSort.symSort2TableIndex(relationSort)];}
    /**
     * Returns the value just stored, read back through getMaxCRID.
     */
    public int setMaxCRID (int relationSort, int max) {maxCRID[SymSort.symSort2TableIndex(relationSort)] = max;return getMaxCRID(relationSort);}
}
