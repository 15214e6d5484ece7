/*
 * Wraps a DOM Element and offers attribute lookup with defaults and child lookup by tag name;
 * getChildrenAtPath chains getChildren one step at a time.
 */
package com.valberen.treasureminer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of a document read by WorldParser.
 */
class XmlElement {
    Element element;

    XmlElement init(Element source) {
        element = source;
        return this;
    }

    /**
     * def is returned only when the attribute is absent; a present empty attribute gives "".
     */
    String getAttribute(String name, String def) {
        return element.hasAttribute(name) ? element.getAttribute(name) : def;
    }

    /**
     * The direct child elements named name, or null when there is none.
     */
    XmlElementList getChildren(String name) {
        XmlElementList list = null;
        Node node = element.getFirstChild();
        while (node != null) {
            // Only element nodes match, so text, whitespace and comment nodes between children are
            // skipped; the tag name must match exactly, case included.
            if (node instanceof Element && ((Element) node).getTagName().compareTo(name) == 0) {
                // The list is made on the first match, which is why no match gives null and not an
                // empty list.
                if (list == null) {
                    list = new XmlElementList();
                }
                list.add(new XmlElement().init((Element) node));
            }
            node = node.getNextSibling();
        }
        return list;
    }

    /**
     * "a/b" gives the children b of every child a, in document order; null when there is none.
     */
    XmlElementList getChildrenAtPath(String path) {
        XmlElementList current = new XmlElementList();
        current.add(this);
        String[] names = Utils.split(path, "/");
        int index = 0;
        while (index < names.length) {
            XmlElementList next = new XmlElementList();
            // Each step swaps in the children of every element found so far; with two a elements
            // each holding one b, "a/b" gives both b elements.
            for (XmlElement parent : current) {
                XmlElementList children = parent.getChildren(names[index]);
                if (children != null) {
                    next.addAll(children);
                }
            }
            current = next;
            ++index;
        }
        // Once a step finds nothing, every later step stays empty and the result is null.
        return current.isEmpty() ? null : current;
    }
}
