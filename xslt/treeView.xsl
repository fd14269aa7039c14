<?xml version="1.0"?>
<!-- MkOutline, second pass: the outline as a tree of links into the page FILE.java.html that
     Jx2Html -a writes beside it. It begins with the comment "Package:PKG", which MkOutline reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>

  <xsl:template match="/File">
    <xsl:comment>Package:<xsl:value-of select="Package/@name"/></xsl:comment>
    <ul><xsl:apply-templates select="*[@id]"/></ul>
  </xsl:template>

  <xsl:template match="*">
    <li><xsl:value-of select="name()"/><xsl:text> </xsl:text>
      <a href="{/File/@name}.java.html#{@id}"><xsl:value-of select="@name"/></a>
      <xsl:if test="*"><ul><xsl:apply-templates select="*"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
