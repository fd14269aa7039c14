/*
 * Holds the settings read from the tool's command-line options: the output directory, which
 * defaults to the current directory ".".
 */
package Quarovan.Tools.jspie;

public class JspieConfiguration {

  public String destdirname = ".";

  public void setOptions(String[][] options) {

    for(int i=0; i<options.length; i++) {
      // Option names are matched without regard to case, so "-D" also counts; if the option is
      // given more than once, the last value wins.
      if (options[i][0].toLowerCase().equals("-d")) {
        destdirname = options[i][1];
      }
    }

  }

  public static void usage() {
    JspieUtil.message("Usage: javadoc -doclet Quarovan.Tools.jspieDoclet.JspieDoclet [package_name or class_name list]");
  }
}
