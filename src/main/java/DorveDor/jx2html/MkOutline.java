/*
 * Turns an XML file into an XHTML outline page by running XSLT stylesheets and collecting their
 * output in one string buffer. The constructors or parseOptions fill in the input, output and
 * stylesheet settings. setEncoding must run once inFile is known, because encode drives every
 * transform and every write. Callers then append text or transformed output to strBuf, and
 * flushBuffer writes it out and empties it. main chains two passes: outline.xsl runs over the
 * input file, and treeView.xsl runs over the first pass's text, which is handed in through
 * setInputString; the result is then wrapped in a header and closing tags.
 */
package DorveDor.jx2html;

import gnu.getopt.Getopt;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.Charset;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import sapid.util.SpdEncoding;

public class MkOutline
{
   /**
    * Output accumulates here. getStrBuf takes a snapshot of it, and flushBuffer and releaseBuffer
    * replace it with an empty buffer.
    */
   private StringBuffer strBuf = new StringBuffer();

   /**
    * When non-null, xslTransform reads this text instead of inFile.
    */
   private String inputStr = null;  // 変換対象ファイルを指定しない場合
   protected boolean noHeader = false;    // ヘッダ無し(フレーム用)
   protected String inFile;         // 変換対象ファイル
   private   String midFile = null; // 中間出力ファイル
   protected String outFile = null; // 出力ファイル
   protected String encode;         // Encodingに指定する文字エンコード
   /**
    * Prefixed verbatim to each stylesheet name, so it must end in '/', e.g. "xslt/" +
    * "outline.xsl". parseOptions adds the slash for -x, but the three-argument constructor does
    * not.
    */
   protected String xsltPath = "xslt/";  // xslt格納ディレクトリ
   /**
    * Relative prefix placed before "js/" in script links and passed to stylesheets as the topDir
    * parameter.
    */
   protected String topDir = "../";
   
   // コンストラクタ
   public MkOutline()
   {
   }

   public MkOutline(String [] argv)
   {
      this();
      // Options must be parsed before setEncoding, since the encoding is read from the inFile they
      // set.
      parseOptions(argv,argv.length);
      setEncoding();
   }

   public MkOutline(String inFile,String outFile)
   {
      this();
      this.inFile = inFile;
      this.outFile = outFile;
      setEncoding();
   }   

   public MkOutline(String inFile,String outFile,String xsltPath)
   {
      this(inFile,outFile);
      this.xsltPath = xsltPath;
   }
   
   // メンバ参照
   public String getInFile()
   {
      return this.inFile;
   }

   public String getOutFile()
   {
      return this.outFile;
   }
   
   public String getEncoding()
   {
      return this.encode;
   }

   public String getXsltpath()
   {
      return this.xsltPath;
   }
   
   /**
    * Returns a copy, so later appends or a release do not change the returned text.
    */
   public String getStrBuf()
   {
      return new String(strBuf);
   }
   
   public String getTopDir()
   {
      return this.topDir;
   }

   // メンバ設定
   public void setInFile(String inFile)
   {
      this.inFile = inFile;
   }

   public void setOutFile(String outFile)
   {
      this.outFile = outFile;
   }

   // 変換対象文字列を設定
   public void setInputString(String inputStr)
   {
      this.inputStr = inputStr;
   }

   public void setTopDir(String topDir){
      this.topDir = topDir;
   }
   
   // 変換対象ファイルの文字エンコードをセットする
   protected void setEncoding()
   {
      try {
         // Takes the encoding from the input file through SpdEncoding. Any exception here prints a
         // stack trace and exits with status 1.
         encode = SpdEncoding.getEncoding(inFile).toString();
      } catch (Exception e) {
         e.printStackTrace();
         System.exit(1);
      }
   }
   
   // 出力文字列バッファへの追加
   public StringBuffer append(String str)
   {
      return strBuf.append(str);
   }
      
   public StringBuffer append(StringBuffer sb)
   {
      return strBuf.append(sb);
   }

   public StringBuffer insert(int idx,String str)
   {
      return strBuf.insert(idx,str);
   }

   public void xslTransform(String xslFile)
   {
      // Passes topDir to the stylesheet as its only parameter, named "topDir".
      String [] paramName = {"topDir"};
      String [] paramValue = {topDir};
      xslTransform(xslFile,paramName,paramValue);
   }
   
   
   // xsl 変換
   public void xslTransform(String xslFile,String[] paramName,String[] paramValue)
   {
      try {
         TransformerFactory factory = TransformerFactory.newInstance();
         Transformer transformer 
            = factory.newTransformer(new StreamSource(xsltPath+xslFile));
         // Output bytes are declared in encode and decoded below with the same charset, so
         // characters survive the round trip.
         transformer.setOutputProperty(OutputKeys.ENCODING, encode);

         // Checked after the stylesheet loads. A mismatch is caught below like any other failure
         // and ends the process with status 1.
         if(paramName.length != paramValue.length)
            throw new IllegalArgumentException
               ("Length of paramName("+paramName.length+")"
               +"is different from paramValue("+paramValue.length+")");
         for(int i = 0;i < paramName.length;++i)
            transformer.setParameter(paramName[i],paramValue[i]);

         ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
         
         // The source is the text set by setInputString if any, else inFile. The choice persists
         // until inputStr is set again.
         if(inputStr == null)
            transformer.transform(new StreamSource(inFile),
                                  new StreamResult(arrayStream));
         else
            transformer.transform(new StreamSource(new StringReader(inputStr)),
                                  new StreamResult(arrayStream));

         // Appends rather than replaces, so text already in the buffer wraps the result.
         strBuf.append(arrayStream.toString(encode));
         
      } catch(Exception e) {
         e.printStackTrace();
         System.exit(1);
      }
   }

   public void flushBuffer()
   {
      flushBuffer(outFile);
   }
   
   public void flushBuffer(String outFile)
   {
      // With no output file, the buffer goes to stdout. Both are written in encode.
      if(outFile != null){
         try{
            PrintWriter out
               = new PrintWriter(new BufferedWriter(new FileWriter(outFile,Charset.forName(encode))));
            out.println(strBuf);
            out.close();
         } catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
         }
      } else {
         new PrintStream(System.out,true,Charset.forName(encode)).println(strBuf);
      }
      // Every flush empties the buffer, on the stdout path as well.
      releaseBuffer();
   }
   
   public void releaseBuffer()
   {
      strBuf = new StringBuffer();
   }
   
   /**
    * repo prefixes both the stylesheet link and each script path, e.g. repo "../../", topDir "../"
    * and "tree.js" give "../../../js/tree.js". A null addScript adds no script tags. The head is
    * closed, but the body is left to the caller.
    */
   private String makeHeader(String title,String cssFile,String encode,
                             String repo,String [] addScript)
   {
      StringBuffer header = new StringBuffer
         ("<?xml version=\"1.0\" encoding=\"" + encode+ "\" ?>\n"
          +"<!DOCTYPE html "
          +"PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
          +"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n"
          +"<html xmlns=\"http://www.w3.org/1999/xhtml\" "
          +"xml:lang=\"ja\" lang=\"ja\">\n"
          +"  <head>\n"
          +"    <title>" + title + "</title>\n"
          +"    <meta http-equiv=\"Content-Type\" "
          +"content=\"text/html; charset=" + encode +"\" />\n"
          +"    <meta http-equiv=\"Content-Style-Type\" "
          +"content=\"text/css\" />\n"
          +"    <meta http-equiv=\"Content-Script-Type\" "
          +"content=\"text/javascript\" />\n"
          +"    <link href=\"" + repo + cssFile 
          +"\" type=\"text/css\" rel=\"stylesheet\" />\n");
      
      if(addScript != null){
         for(int i = 0; i < addScript.length; i++)
            header.append("    <script src=\"" + repo +  topDir + "js/" + addScript[i] +"\" "
                          +"type=\"text/javascript\"></script>\n");
      }

      header.append("  </head>\n");
      return new String(header);
   }

   protected String makeHeader(String title,String cssFile,
                               String encode,String [] addScript)
   {
      return makeHeader(title,cssFile,encode,"",addScript);
   }

   protected String makeHeader(String title,String cssFile,String encode)
   {
      return makeHeader(title,cssFile,encode,"",null);
   }

   protected static String appendSlash(String str)
   {
      return str.endsWith("/") ? str : str + "/";
   }

   /**
    * Maps each dot-separated name part to "..": "a.b.c" becomes "a/b/c" and then "../../..". No
    * trailing slash is added.
    */
   public static String packageDepth(String str)
   {
      return str.replace('.','/').replaceAll("[^/]+","..");
   }

   public boolean parseOptions(String [] argv,int argc)
   {
      // -x, -t and -m take an argument and -n does not. Any other letter reaches the default case
      // and is ignored.
      Getopt g = new Getopt("MkOutline", argv, "x:t:m:n");
      int ch;

      //Start option parsing.
      while ((ch = g.getopt()) != -1) {
         switch (ch) {
         case 'x':
            xsltPath = appendSlash(g.getOptarg());
            break;
         case 't':
            topDir = MkOutline.appendSlash(g.getOptarg());
            break;
         case 'm':
            midFile = g.getOptarg();
            break;
         case 'n':
            noHeader = true;
            break;
         default:
            break;
         }
      }

      // Counts the operands left after the options. One sets only inFile, so output goes to
      // stdout. Two also set outFile. Any other count prints usage and exits with status 1.
      switch(argc - g.getOptind()){
      case 1:  // leftover options
         inFile = new String(argv[g.getOptind()]);
         break;
      case 2:
         inFile = new String(argv[g.getOptind()]);
         outFile = new String(argv[g.getOptind()+1]);
         break;
      default:
         System.err.println
            ("command [options] InputDir [OutputFile]\n"
             +"OPTOION:\n"
             +" -x XSLTdir\n"
             +" -m\n"
             +" -t TOPdir\n"
             +" -n\n");
         System.exit(1);
      }

      return true;
   }
   
   public static void main(String [] argv)
   {
      // OPTION処理など
      MkOutline Outline = new MkOutline(argv);
      String InputFile = Outline.getInFile();
      
      ///////////////////////////////////
      // outline.xsl処理
      ///////////////////////////////////
      Outline.append("<?xml version=\"1.0\" encoding=\""
                     + Outline.getEncoding() + "\" ?>\n");

      // Wraps the outline in a File element named after the input file minus a trailing
      // ".java.xml", e.g. "src/Foo.java.xml" gives "Foo".
      Outline.append("<File name=\""
                     +(new File(InputFile).getName()
                       .replaceFirst("\\.java\\.xml$",""))
                     +"\">"+"\n");
      // inputStr is still null here, so outline.xsl reads inFile.
      Outline.xslTransform("outline.xsl");
      Outline.append("</File>\n");
      
      // Snapshot of the first pass, taken before the buffer is flushed or released so that it can
      // feed the second pass.
      String buf = Outline.getStrBuf();
      
      if (Outline.midFile != null) {
         Outline.flushBuffer(Outline.midFile);
      } else { Outline.releaseBuffer(); }

      /////////////////////////////////////////////////////////
      // treeView.xsl処理
      /////////////////////////////////////////////////////////
      
      Outline.setInputString(buf);
      // Reads buf through inputStr. The buffer was emptied above, so it now holds only this pass's
      // output.
      Outline.xslTransform("treeView.xsl");
      String treeBuf = Outline.getStrBuf();
      // The treeView.xsl output must start with a comment ending at the first '>'. With no '>',
      // idx is -1 and substring throws.
      int idx = treeBuf.indexOf(">");
      // From "<!--Package:a.b-->", the prefix "<!--Package:a.b--" becomes "a.b". A prefix that
      // does not match is kept whole. The comment itself stays in the output.
      String pkgStr
         = treeBuf.substring(0,idx).replaceFirst("<!--Package:(.*)--","$1");
      
      String [] js = {"tree.js","display.js"};
      if(!Outline.noHeader) {
         // The header is inserted at 0 so it comes before the transformed body. The repo prefix
         // climbs one level per package part, e.g. "a.b" -> "../../". The title text drops up to
         // the last '.' and any directory, e.g. "dir/Foo.java.xml" -> "Foo.java". InputFile must
         // contain a '.'.
         Outline.insert(0,
                        Outline.makeHeader
                        ("Outline","Jx2Html.css",Outline.getEncoding(),
                         (pkgStr.length() > 0)
                         ? appendSlash(packageDepth(pkgStr)) : "",js)
                        +"<body>\n<div>\n"
                        +InputFile.substring(0,InputFile.lastIndexOf('.'))
                        .replaceAll(".+/","")
                        +" :");
      }

      // These closing tags match the header inserted above, so -n skips both.
      if(!Outline.noHeader){
         Outline.strBuf.append("</div>\n</body>\n</html>");
      }
      // Writes to outFile, or to stdout when only one operand was given.
      Outline.flushBuffer();
   }
}
