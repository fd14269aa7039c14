<?xml version="1.0"?>
<!-- MkSourceView: the source of a JX file, coloured. It begins with the comment "N", N the number of
     lines, which MkSourceView reads to write the line column. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <xsl:comment><xsl:value-of select="count(//nl)"/></xsl:comment>
    <pre><xsl:apply-templates/></pre>
  </xsl:template>

  <xsl:template match="kw"><span class="keyword"><xsl:value-of select="."/></span></xsl:template>
  <xsl:template match="op|literal|comment">
    <span class="{name()}"><xsl:value-of select="."/></span>
  </xsl:template>
</xsl:stylesheet>
