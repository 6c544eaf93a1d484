/*
 * Wraps a DOM document. parse() replaces the document, find() walks a slash path one child element
 * per step, the get and set methods read and write element text through find(), and toString()
 * serializes the tree by hand. Setters create missing elements along the path, while getters never
 * create anything. Serialization keeps only elements and text, so attributes, comments and the XML
 * declaration are dropped.
 */
package com.ixdavo.v700;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * A small XML document addressed by slash paths such as /params/data/params/to, where the first
 * step names the root element.
 */
public class dxml {
	private Document doc;

	public dxml() {
		try {
			// A parser that cannot be built becomes an unchecked exception, because the
			// constructor declares none.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null or unreadable text leaves the document empty.
	 */
	public void parse(String text) {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text)));
		} catch (Exception e) {
			// A fresh empty document replaces the old one, so nothing from an earlier parse
			// survives a failure.
			doc = new dxml().doc;
		}
	}

	/**
	 * Returns the element at path, or null; with create set, each missing step is appended as a
	 * new last child. Empty steps from leading, doubled or trailing slashes are skipped, so an
	 * empty path ends at the document itself and yields null.
	 */
	private Element find(String path, boolean create) {
		Node node = doc;
		for (String name : path.split("/")) {
			if (name.length() == 0) continue;
			Node next = null;
			for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
				// Only the first matching child element is taken, so later siblings with the same
				// name cannot be reached.
				if (c.getNodeType() == Node.ELEMENT_NODE && c.getNodeName().equals(name)) {
					next = c;
					break;
				}
			}
			if (next == null) {
				// A document may hold only one root, so a first step naming a different root fails
				// instead of adding a second one; for example, with root params,
				// setText("/other/x", v) does nothing.
				if (!create || (node == doc && doc.getDocumentElement() != null)) return null;
				next = node.appendChild(doc.createElement(name));
			}
			node = next;
		}
		return node instanceof Element ? (Element) node : null;
	}

	public void setText(String path, String value) {
		Element e = find(path, true);
		// Null becomes empty text, and setTextContent replaces all children, including nested
		// elements.
		if (e != null) e.setTextContent(value == null ? "" : value);
	}

	public void setInt(String path, int value) {
		setText(path, Integer.toString(value));
	}

	public String getText(String path) {
		Element e = find(path, false);
		return e == null ? null : e.getTextContent();
	}

	public int getInt(String path, int def) {
		String s = getText(path);
		try {
			// The text is trimmed before parsing, so " 12 " gives 12; missing or non-numeric text
			// gives def.
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void write(Node node, StringBuilder out) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			// The & is replaced first so that the entities added by the later replaces are not
			// escaped twice.
			out.append(node.getNodeValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		} else if (node.getNodeType() == Node.ELEMENT_NODE) {
			out.append('<').append(node.getNodeName()).append('>');
			for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) write(c, out);
			out.append("</").append(node.getNodeName()).append('>');
		}
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		if (doc.getDocumentElement() != null) write(doc.getDocumentElement(), out);
		return out.toString();
	}
}
