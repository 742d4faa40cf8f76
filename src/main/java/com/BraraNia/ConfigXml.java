/*
 * getXml loads the login file as one string, and parseXml takes that string and fills the public
 * fields from the first Item element. The fields keep their previous values until parseXml
 * succeeds.
 */
package com.BraraNia;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.RandomAccessFile;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the login file that AcLogin.writeToXML and AcOption write:
 * <root><Item server=".." username=".." password=".." domain=".." remember=".."/></root>
 */
public class ConfigXml {

	public String server;
	public String username;
	public String password;
	public String domain;
	public boolean rememberPassword;

	public String getXml(String path) throws Exception {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		byte[] data = new byte[(int) file.length()];
		file.readFully(data);
		file.close();
		// The bytes are decoded with the platform's default charset.
		return new String(data);
	}

	public void parseXml(String xml) throws Exception {
		Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)))
				.getElementsByTagName("Item").item(0);
		server = item.getAttribute("server");
		username = item.getAttribute("username");
		password = item.getAttribute("password");
		domain = item.getAttribute("domain");
		// Boolean.parseBoolean gives true only for "true" in any letter case, and a missing
		// attribute reads as an empty string, so it gives false.
		rememberPassword = Boolean.parseBoolean(item.getAttribute("remember"));
	}
}
