package com.valberen.treasureminer;

/**
 * Walks an XmlElementList.
 */
class XmlIterator extends ValueIterator<XmlElement> {
}
