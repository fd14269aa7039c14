/*
 * Builds an XHTML source-view page. The input file goes through sourceView.xsl with the package
 * directory as a parameter, and a column of numbered line anchors is appended after the result. It
 * reuses MkOutline's buffer, transform and flush methods, and overrides the option parsing and the
 * three-argument header. The line count is read from a leading comment in the stylesheet output,
 * so the stylesheet and main must agree on that format.
 */
package DorveDor.jx2html;

import gnu.getopt.Getopt;

public class MkSourceView extends MkOutline
{
   /**
    * Passed to sourceView.xsl as packageDir. Values given with -p get a trailing '/'.
    */
   private String packageDir = "./";

   // コンストラクタ
   public MkSourceView(String [] argv)
   {
      // This parseOptions call dispatches to the override below. setEncoding must follow it
      // because it reads inFile.
      super();
      parseOptions(argv,argv.length);
      setEncoding();
   }

   /**
    * Unlike MkOutline's version, the stylesheet link is cssFile exactly as given, and the scripts
    * are a fixed set of five under topDir + "js/".
    */
   protected String makeHeader(String title,String cssFile,String encode)
   {
      return  "<?xml version=\"1.0\" encoding=\"" + encode+ "\" ?>\n"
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
      +"    <link href=\"" + cssFile 
      +"\" type=\"text/css\" rel=\"stylesheet\" />\n"
      +"    <script src=\"" + topDir + "js/display.js\" "
      +"type=\"text/javascript\"></script>\n"
      +"    <script src=\"" + topDir + "js/deploy.js\" "
      +"type=\"text/javascript\"></script>\n"
      +"    <script src=\"" + topDir + "js/ref.js\" "
      +"type=\"text/javascript\"></script>\n"
      +"    <script src=\"" + topDir + "js/scroll.js\" "
      +"type=\"text/javascript\"></script>\n"
      +"    <script src=\"" + topDir + "js/drag.js\" "
      +"type=\"text/javascript\"></script>\n"
      +"  </head>\n";
   }
   
   public boolean parseOptions(String [] argv,int argc)
   {
      // -p takes the place of -m, and -n still suppresses the header and closing tags.
      Getopt g = new Getopt("MkSourceView",argv,"x:t:p:n");
      int ch;

      while ((ch = g.getopt()) != -1) {
         switch (ch) {
         case 'x':
            xsltPath = appendSlash(g.getOptarg());
            break;
         case 't':
            topDir = MkOutline.appendSlash(g.getOptarg());
            break;
         case 'p':
            packageDir = appendSlash(g.getOptarg());
            break;
         case 'n':
            noHeader = true;
            break;
         default:
            break;
         }
      }

      switch(argc - g.getOptind()){
      case 1:
         inFile = new String(argv[g.getOptind()]);
         break;
      case 2:
         inFile = new String(argv[g.getOptind()]);
         outFile = new String(argv[g.getOptind()+1]);
         break;
      default:
         System.err.println
            ("command [options] InputFile [OutputFile]\n"
             +"OPTOION:\n"
             +" -x XSLTdir\n"
             +" -t TOPdir\n"
             +" -n\n");
         System.exit(1);
      }

      return true;
   }
   
   public static void main(String [] argv)
   {
      // OPTION処理など
      MkSourceView SourceView = new MkSourceView(argv);

      ///////////////////////////////////
      // sourceView.xsl処理
      ///////////////////////////////////
      
      
      String [] paramName = {"packageDir"};
      String [] paramValue = {SourceView.packageDir};
      SourceView.xslTransform("sourceView.xsl",paramName,paramValue);

      // 先頭のコメントから行数を取り出す
      String buf = SourceView.getStrBuf();
      int idx = buf.indexOf(">");
      // The output must begin with "<!--N--", where N is a decimal with no leading zeros, e.g.
      // "<!--42-->" gives 42. Anything else leaves non-digits in the string and parseInt throws.
      // The comment stays in the output.
      int lineNum = Integer.parseInt
         (buf.substring(0,idx)
          .replaceFirst("<!--([0]|[1-9][0-9]*)--","$1"));
   
      // Both inserts go to index 0, so the body tag is inserted first and the header lands before
      // it.
      if(!SourceView.noHeader) SourceView.insert(0,"  <body>\n");
      if(!SourceView.noHeader)
         SourceView.insert(0,SourceView.makeHeader
                           ("SourceView","Jx2Html.css",
                            SourceView.getEncoding()));

      
      SourceView.append("\n    <div id=\"lineNum\">\n");
      // Emits one anchor per line, with ids line1 to lineN. For example, lineNum 3 yields line1,
      // line2 and line3, and 0 leaves the div empty.
      for(int i=1; i<=lineNum ; i++){
         // もしtextのみをclass="line"にするならclass="line"をspanに
         SourceView.append
            ("      <a id=\"line"+i+"\" class=\"line\">"+i+":</a><br />\n");
      }
      SourceView.append("    </div>\n");
      
      if(!SourceView.noHeader)
         SourceView.append("  </body>\n</html>");
      SourceView.flushBuffer();
   }
}
