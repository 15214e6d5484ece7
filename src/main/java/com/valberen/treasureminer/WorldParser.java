/*
 * Turns a string into an XmlElement that wraps the DOM document element. Every failure comes back
 * as null, so callers test the result instead of catching exceptions.
 */
package com.valberen.treasureminer;

import java.io.IOException;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML text (data files and the app-state settings) with the JDK's DOM parser.
 */
class WorldParser {
    /**
     * Returns the root element, or null for null or empty text and for text that does not parse.
     */
    static XmlElement parse(String xml) {
        if (xml == null || xml.length() == 0) {
            return null;
        }
        try {
            // A new factory and builder are made on every call, so no parser state carries over
            // between calls; text of only whitespace fails to parse and gives null.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler throws on fatal errors without printing them.
            builder.setErrorHandler(new DefaultHandler());
            return new XmlElement().init(builder.parse(new InputSource(new StringReader(xml))).getDocumentElement());
        } catch (ParserConfigurationException | SAXException | IOException e) {
            return null;
        }
    }
}
