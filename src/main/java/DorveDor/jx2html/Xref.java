/*
 * Builds a cross-reference page from a directory of outline files. Every file under inFile that
 * DirWalkIterator matches against .java.ol.xml is merged into one FileList document, and xref.xsl
 * turns that document into the page. The merge works by generating an XSLT stylesheet in memory
 * whose template copies each file through document(), then running that stylesheet over a dummy
 * input. main keeps the merged text and optionally writes it to the -m file. It then places a
 * header in the emptied buffer and feeds the merged text back as input for the second transform.
 */
package DorveDor.jx2html;

import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

class Xref extends MkOutline
{
   /**
    * Separate from MkOutline's private midFile. Only this class's parseOptions sets it.
    */
   private String midFile = null;
   private String outlinePath = null;

   private Hashtable hashtbl = new Hashtable();
   
   /**
    * The encoding comes from the JVM rather than inFile, so it can be set before the options are
    * parsed.
    */
   public Xref(){ setEncoding(); }

   public Xref(String [] argv) {
      this();
      parseOptions(argv,argv.length);
   }

   public String getMidFile()
   {
      return midFile;
   }

   protected void setEncoding()
   {
      String enc = System.getProperty("file.encoding");
      
      // JVMのデフォルト文字エンコードを使う (MS932はShift_JISとして扱う)
      enc = enc.equals("MS932") ? "Shift_JIS" : enc;
      encode = enc;
   }
   
   public void concatXMLFiles()
   {
      DirWalkIterator dwi = new DirWalkIterator(inFile,".*\\.java\\.ol\\.xml$",true);
      StringBuffer s = new StringBuffer();
      
      s.append("<?xml version=\"1.0\" encoding=\"" + this.encode + "\" ?>\n");

      s.append("<xsl:stylesheet version=\"1.0\" "
               +"xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n");
      s.append(" <xsl:output method=\"xml\" indent=\"yes\" "
               +"encoding=\"" + this.encode + "\"/>\n");
      s.append(" <xsl:template match=\"/\">\n");
      s.append("  <FileList>\n");
   
      while(dwi.hasNext())
         s.append("   <xsl:copy-of select=\"document('"+((File)dwi.next()).toURI().toString().replace("'","%27").replace("&","%26")+"')\"/>\n");

      s.append("  </FileList>\n </xsl:template>\n</xsl:stylesheet>");
      xslStringTransform(new String(s));
   }

   private void xslStringTransform(String xslSS)
   {
      try{
         TransformerFactory factory = TransformerFactory.newInstance();
         Transformer transformer = factory.newTransformer(new StreamSource(new StringReader(xslSS)));
         transformer.setOutputProperty(OutputKeys.ENCODING,encode);

         // The dummy document only gives the "/" template a node to match; its content is not
         // copied.
         String inputStr = "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\n" +
            "<root>" + "\n" + "</root>";

         ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
         transformer.transform(new StreamSource(new StringReader(inputStr)),new StreamResult(arrayStream));
         append(arrayStream.toString());
      }catch(Exception e){
         e.printStackTrace();
         System.exit(1);
      }
   }

   public boolean parseOptions(String [] argv,int argc)
   {
      // -n is not accepted here. An unknown letter reaches the default case and is ignored.
      Getopt g = new Getopt("Xref", argv, "x:m:t:n");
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
         default:
            break;
         }
      }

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
             +" -m MidOutputFile\n"
             +" -t TOPdir\n");
         System.exit(1);
      }

      return true;
   }

   public static void main(String [] argv){
      String [] js = {"tree.js","display.js","fileset.js"};
      Xref Xrf = new Xref(argv);

      Xrf.concatXMLFiles();
      String buf = Xrf.getStrBuf();

      // Either branch leaves the buffer empty, so the header appended next starts the page.
      if(Xrf.getMidFile() != null) Xrf.flushBuffer(Xrf.getMidFile());
      else { Xrf.releaseBuffer(); }

      // inFile is a directory, so xref.xsl must read the merged text instead.
      Xrf.setInputString(buf);
      // The four-argument makeHeader uses an empty repo, so the css path has to carry topDir
      // itself.
      Xrf.append(Xrf.makeHeader("Xref",Xrf.topDir+"Jx2Html.css",Xrf.getEncoding(),js));
      Xrf.xslTransform("xref.xsl");

      Xrf.append("</html>");
      Xrf.flushBuffer();

   }
}
