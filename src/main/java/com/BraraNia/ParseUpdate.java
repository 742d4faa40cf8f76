/*
 * Parses an update XML string with SAX and keeps the integer value attribute of a version element
 * plus the target and log attributes of an item element. All parsing happens in the constructor
 * through the inner handler, which writes straight into the outer fields; the getters only read
 * them. If parsing throws, the stack trace is printed and any unset field keeps its default, null
 * or 0. A later matching element overwrites what an earlier one set.
 */
package com.BraraNia;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseUpdate {
	private String url;	
	private	int    versionCode;
	private String log;
	public ParseUpdate(String xmlString) {
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(xmlString.getBytes());
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which is the only name the
			// handler matches on.
			spfactory.setNamespaceAware(true);
			try {
				spfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch(Exception e) {
				// the parser does not support these features
			}
			SAXParser parser = spfactory.newSAXParser();
			EventHandler eventhandler = new EventHandler();
			parser.parse(is, eventhandler);
		} catch(Exception e) {
			e.printStackTrace();
		} 
	}
	public String getUrl() {
		return url;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getLog() {
		return log;
	}
	class EventHandler extends DefaultHandler{		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if(localName.equalsIgnoreCase("version"))
			{
				int valueIndex = attributes.getIndex("value");
				versionCode = Integer.parseInt(attributes.getValue(valueIndex));
			}
			else if(localName.equalsIgnoreCase("item"))
			{
				int valueIndex = attributes.getIndex("target");
				url = attributes.getValue(valueIndex);
				
				int valueIndex1 = attributes.getIndex("log");
				log = attributes.getValue(valueIndex1);
				// Turns each literal backslash-n pair in the attribute into a real line break, so
				// a\nb written in the XML shows as two lines.
				log = log.replace("\\n", "\n");
			}
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
