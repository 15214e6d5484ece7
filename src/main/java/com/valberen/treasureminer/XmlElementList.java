/*
 * ArrayList of XmlElement whose iterator comes back as an XmlIterator, so for-each loops over it
 * work.
 */
package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * Elements found by XmlElement.getChildren / getChildrenAtPath, in document order.
 */
class XmlElementList extends ArrayList<XmlElement> {
    @Override
    public XmlIterator iterator() {
        return (XmlIterator) new XmlIterator().init(super.iterator());
    }
}
