package DorveDor.jx2html;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * ある下位ディレクトリから始まるサブディレクトリ，ファイルを対象にイテレータを実現する。
 * <p>ただしこのクラスが管理するイテレータ自体は，ディレクトリごとにイテレータにつくわけではない。
 * あるディレクトリの中にあるディレクトリがアクセス時に最後になるのではなく，そのディレクトリ内のファイルがすべてアクセスされた後にアクセスされる形になる。
 * <p>コンストラクタの引数で可能な組合せは，以下の4通り。正規表現や canonical を指定しないと，デフォルト値が使われる。
 * <ul>
 * <li>DirWalkIterator(directory)  指定したディレクトリとその下位ディレクトリ以下のみ対象。canonical = false，regExp = null として処理。</li>
 * <li>DirWalkIterator(directory, regExp)  指定したディレクトリとその下位ディレクトリ以下のみ対象。canonical = false として処理。</li>
 * <li>DirWalkIterator(directory, canonical)  指定したディレクトリとその下位ディレクトリの canonical path をまとめて同一ファイルとみなして処理。regExp = null として処理。</li>
 * <li>DirWalkIterator(directory, regExp, canonical)  指定したディレクトリとその下位ディレクトリの canonical path をまとめて同一ファイルとみなして処理。</li>
 * </ul>
 */
class DirWalkIterator implements Iterator {
	private LinkedList stack;
	private HashSet hashSet;
	private boolean canonical;
	private String regExp;

	// Make an iterator for single directory
/**
 * 指定したディレクトリのみ対象にイテレータを生成する。
 * <p>canonical = false，regExp = null として処理。
 * <p>加えて，一度検査したファイル(canonical)の比較をする必要がないので hashSet が使われない。
 * @param directory 対象ディレクトリ
 */
	DirWalkIterator(String directory) {
		stack = new LinkedList();
		stack.addFirst(new File(directory));

		// hashSet is only filled when canonical is true.
		hashSet = new HashSet();
		canonical = false;
		regExp = null;
	}

	// Make an iterator for a single directory and a regular expression for filenames not directories
/**
 * ディレクトリからの相対ファイル名に関する正規表現内容を加えて，指定したディレクトリとその下位ディレクトリ以下のみ対象にしてイテレータを生成する。
 * <p>canonical = false として処理。
 * <p>加えて，一度検査したファイル(canonical)の比較をする必要がないので hashSet が使われない。
 * @param directory 対象ディレクトリ
 * @param regExp  ファイルにだけ作用するパターン
 */
	DirWalkIterator(String directory, String regExp) {
		this(directory);
		this.regExp = regExp;
	}

	// Make an iterator for a single directory
/**
 * 指定したディレクトリとその下位ディレクトリの canonical path をまとめて同一ファイルとみなして処理する。
 * <p>regExp = null として処理。
 * @param directory 対象ディレクトリ
 */
	DirWalkIterator(String directory, boolean canonical) {
		this(directory);

		this.canonical = canonical;		// Overide the default value
	}

	// Make an iterator for a single directory and a regular expression for filenames not directories
/**
 * ディレクトリからの相対ファイル名に関する正規表現内容を加えて，指定したディレクトリとその下位ディレクトリ以下のみ対象にしてイテレータを生成する。
 * 返されるファイルは canonical path が同一の物はまとめられて返される。
 * @param directory 対象ディレクトリ
 * @param regExp  ファイルにだけ作用するパターン
 */
	DirWalkIterator(String directory, String regExp, boolean canonical) {
		this(directory);

		this.regExp = regExp;
		this.canonical = canonical;
	}

	private boolean matchRegExp(File file, String regExp) {
		if (regExp == null) {
			return true;
		} else {
			// matches() needs the whole name to match, so ".*\\.xml" accepts a.xml while "\\.xml"
			// does not.
			return file.getName().matches(regExp);
		}
	}

	private boolean canonicalp(File file)
	{
		if (canonical) {
			String canonicalName = new String();

			try {
				canonicalName = file.getCanonicalPath();
			} catch (Exception e) {
				e.printStackTrace();
				// A path that cannot be resolved ends the whole process.
				System.exit(1);
			}

			// A repeated canonical path is skipped; siblings are checked from last listed to
			// first, so within one directory the later-listed entry is kept.
			return hashSet.add(canonicalName);	// returns true if this set did not already contain the specified element
		} else {
			return true;
		}
	}

	public boolean hasNext() {
		if (stack.size() == 0)
			return false;

		// A start path that is not a directory is returned without the pattern or canonical check.
		File topFile = (File) stack.getFirst();

		if (topFile.isDirectory()) {
			// && binds tighter than ||, so directories are always pushed and only matching files
			// reach canonicalp. Children go in at index 1, behind the directory removed next,
			// giving depth-first order in listing order.
			File subFiles[] = topFile.listFiles();
			// A directory that cannot be listed is walked as an empty one.
			if (subFiles == null)
				subFiles = new File[0];

			// Since we are adding to the stack, we want to put them in reverse order
			// so they will be processed correctly (e.g. the first file at the top of the stack)

			for (int i = subFiles.length - 1; i >= 0; i--)
				if (subFiles[i].isDirectory() || matchRegExp(subFiles[i], regExp) && canonicalp(subFiles[i]))
					stack.add(1, subFiles[i]);

			// We really don't want to return directories, so replace this
			// iteration with the one for the next file
			stack.removeFirst();
			// Repeats until a file is on top or the stack is empty, one call deeper per directory
			// in a row.
			return hasNext();		// Since this itself prepares hasNext()
		} else {
			return true;
		}
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		else
			// Note that hasNext() prepares calling next() that is removeFirst()
			// -- removing directories
			return stack.removeFirst();
	}

	public void remove() {
		// Drops the element next() would return, not the one already returned.
		if (hasNext())
			stack.removeFirst();
	}
}
