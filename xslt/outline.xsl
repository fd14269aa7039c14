<?xml version="1.0"?>
<!-- MkOutline, first pass: the outline of a JX file, its package and its classes and interfaces
     with their members. MkOutline puts it inside <File name="...">; with -m that is the
     .java.ol.xml that Xref reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <xsl:apply-templates select="File/Package|File/Class|File/Intf"/>
  </xsl:template>

  <xsl:template match="Package">
    <Package name="{QName}"/>
  </xsl:template>

  <xsl:template match="Class|Intf|Ctor|Method|Field">
    <xsl:element name="{name()}">
      <xsl:attribute name="name"><xsl:value-of select="ident"/></xsl:attribute>
      <xsl:attribute name="id"><xsl:value-of select="@id"/></xsl:attribute>
      <xsl:apply-templates select="Members/*"/>
    </xsl:element>
  </xsl:template>

  <xsl:template match="*"/>
</xsl:stylesheet>
