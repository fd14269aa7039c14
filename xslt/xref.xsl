<?xml version="1.0"?>
<!-- Xref: the <body> of the cross-reference page, every class, interface and member of the
     outlines in <FileList>, by name, with links into the pages PKG/FILE.java.html under topDir. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:param name="topDir"/>

  <xsl:template match="/">
    <body>
      <table>
        <xsl:for-each select="//File//*[@id]">
          <xsl:sort select="@name"/>
          <xsl:variable name="pkg" select="ancestor::File/Package/@name"/>
          <tr>
            <td><a href="{$topDir}{translate($pkg, '.', '/')}{substring('/', 1, string-length($pkg))}{ancestor::File/@name}.java.html#{@id}"><xsl:value-of select="@name"/></a></td>
            <td><xsl:value-of select="name()"/></td>
            <td><xsl:value-of select="../@name"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </body>
  </xsl:template>
</xsl:stylesheet>
