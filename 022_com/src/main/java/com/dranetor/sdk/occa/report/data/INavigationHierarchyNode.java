/*
 * Models one node of a navigation hierarchy tree. Each node holds its children as
 * NavigationHierarchyNodes, an element object with a NavigationHierarchyElementType and a field
 * value type, display and technical names, a description, the technical name of its hierarchy
 * dimension, and a connection.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link NavigationHierarchyNode} that callers use through the INavigationHierarchyNode type.
 */
public interface INavigationHierarchyNode extends IClone
{
    NavigationHierarchyNodes getChildren();

    /**
     * The element is typed as Object, so only the element type tells a caller what kind of element
     * it holds.
     */
    Object getNavigationHierarchyElement();

    NavigationHierarchyElementType getNavigationHierarchyElementType();

    FieldValueType getNavigationHierarchyValueType();

    void setChildren(NavigationHierarchyNodes children);

    void setNavigationHierarchyElement(Object navigationHierarchyElement);

    void setNavigationHierarchyElementType(NavigationHierarchyElementType elementType);

    void setNavigationHierarchyValueType(FieldValueType valueType);

    String getNodeDisplayName();

    String getNodeTechnicalName();

    String getHierarchyDimensionTechnicalName();

    void setHierarchyDimensionTechnicalName(String hierarchyDimensionTechnicalName);

    void setNodeTechnicalName(String technicalName);

    void setNodeDisplayName(String displayName);

    void setNodeDescription(String description);

    String getNodeDescription();

    void setConnection(IConnection connection);

    IConnection getConnection();

    /**
     * Only a setter is declared for this flag; this interface has no getter for it.
     */
    void setIsMeasureAttribute(boolean isMeasureAttr);
}
