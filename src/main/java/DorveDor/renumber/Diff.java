/*
 * Aligns two arrays of Strings into an edit script by extending, for a growing edit count d, the
 * furthest point reachable on each diagonal k = y - x. The arrays are swapped so that obja is the
 * shorter one, and check flips the step codes back. In the string from makeMap, '0' marks a shared
 * element, '1' an element only in the second constructor argument and '2' an element only in the
 * first.
 */
package DorveDor.renumber;

class Diff{
	Object[] obja, objb;
	int offset;
	int[] fp;
	String[] path;
	boolean debug;
	int check;
	
	public Diff( Object[] a, Object[] b ){
		if( a.length > b.length ){
			obja = b;
			objb = a;
			check = 1;
		}
		else{
			obja = a;
			objb = b;
			check = 0;
		}
		offset = obja.length+1;
		path = new String[objb.length +obja.length +3];
		fp = new int[objb.length+obja.length+3];
		for( int i=0; i<objb.length+obja.length+3; i++ ){
			path[i] = new String();
			fp[i]=-1;
		}
		debug = false;
	}
	public void setDebug(boolean flag){
		debug = flag;
	}
	public void myPrintln(String s){
		if(debug) System.out.println(s);
	}
	public void myPrintln(){
		if(debug) System.out.println();
	}
	public boolean compare(Object a, Object b){
	    myPrintln(a+" "+b);
	    return ((String)a).equals(b);
	}
	
	/** 対角線kに沿って一致する要素をたどり, 到達したy座標を返す.
	 * 経路は path に 0(一致), 1, 2 の列として追記される.*/
	public int snake(int k, int i, int j){
	  int y;
	  int x=0;
	  if(i+1 > j){
	      y = i+1;
	      path[k+offset] = path[k-1+offset];
	      path[k+offset] = path[k+offset]+String.valueOf(1+check);
	  }
	  else{
	      y= j;
	      path[k+offset] = path[k+1+offset];
	      path[k+offset] = path[k+offset]+String.valueOf(2-check);
	  }
	  x=y-k;
	  myPrintln(" "+k+" "+x+" "+y);
	  while( x < obja.length && y < objb.length &&
	         compare(obja[x],objb[y]) ){
	    ++x;
	    ++y;
	    path[k+offset]+=String.valueOf(0);
	  }
	  return y;
	};
	
	public String makeMap(){
	  int d=0;
	  int k;
	  int dif = objb.length - obja.length;
	  
	  while(true){
	      for( k=-d; k<dif; k++ ){
		fp[k+offset]=snake(k,fp[k-1+offset],fp[k+1+offset]);
	      }
	      for( k=dif+d; k>dif; k-- ){
		fp[k+offset]=snake(k,fp[k-1+offset],fp[k+1+offset]);
	      }
	      fp[dif+offset]=snake(dif,fp[dif-1+offset],fp[dif+1+offset]);
	      if( fp[dif+offset] == objb.length ){
		  myPrintln("reach");
		  break;
	      }
	      d++;
	  }
	// For a={x,y} and b={x,z,y} the path on diagonal 1 is "1010"; its first character is the step
	// off the -1 sentinel, so "010" is returned.
	return path[dif+offset].substring(1);
	};
}
