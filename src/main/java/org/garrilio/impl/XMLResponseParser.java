/*
 * Turns XML response text into a flat map from element names to their text values. loadDocument
 * parses the text into a DOM tree with external entities, XInclude and entity expansion turned
 * off. getDataMap then walks that tree depth first through findNode, which fills one shared map.
 * Repeated element names get numeric suffixes, so no value is lost.
 */
package org.garrilio.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.garrilio.IntegrationException;
import org.garrilio.ResponseParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLResponseParser implements ResponseParser {
	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(XMLResponseParser.class);
	
	/**
	 * Parsing and flattening run in sequence, and any parse or configuration failure comes back as
	 * an IntegrationException.
	 */
	@Override
	public Map parseResponse(String responseText) throws IntegrationException {
		Document doc = loadDocument(responseText);
		return getDataMap(doc);	
	}
	/**
	 * getDataMap
	 * @param document
	 * @return
	 */
	 public Map getDataMap(Document document){
	    	// A LinkedHashMap keeps entries in the order findNode meets them, which is document
	    	// order.
	    	Map dataMap = new LinkedHashMap(); 
	    	Node child = document;
	    	// A DOM Document node has no siblings, so this loop runs once, and the recursion in
	    	// findNode covers the whole tree.
	    	while(null != child) {
	    		findNode(child, dataMap);
	    		child = child.getNextSibling();
	    	}
	    	return dataMap;
	    } 
	    /**
	     * findNode
	     * @param node
	     * @param dataMap
	     */
	    public void findNode(Node node, Map dataMap){
	       // Only nodes with a null node value whose first child is a text node are recorded,
	       // which in practice means elements that open with text. An element whose first child is
	       // indentation whitespace is also recorded, with that whitespace as its value.
	       if (node.getNodeValue() == null && 
	           node.getFirstChild() != null && 
	           node.getFirstChild().getNodeName().equals("#text")) 
	       {
	            if(dataMap.get(node.getNodeName()) == null){
	                dataMap.put(node.getNodeName(),
	                            (node.getFirstChild() == null)?null:node.getFirstChild().getNodeValue());
	            }else{
	                // A repeated name is keyed as the name plus the current map size. For example,
	                // with {a=1, b=2} already stored, a second <a> is stored as "a2".
	                dataMap.put(node.getNodeName() + dataMap.size(),
	                            (node.getFirstChild() == null)?null:node.getFirstChild().getNodeValue());
	            }
	      } 

	      // Children are walked even when this node was recorded, so nested elements with text
	      // also get their own entries.
	      if (node.hasChildNodes()) {
	        NodeList list = node.getChildNodes();

	        int size = list.getLength();
	        for(int i=0; i<size; i++){
	            findNode(list.item(i), dataMap); 
	        }
	      }
	    }
	    /**
	     * loadDocument
	     * @param responseText
	     * @return
	     */
	    public Document loadDocument(String responseText) throws IntegrationException { 

	    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance(); 
	    try { 
	      // response text comes from outside, so external entities are not resolved
	      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      docBuilderFactory.setXIncludeAware(false);
	      docBuilderFactory.setExpandEntityReferences(false);
	      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder(); 
	      // getBytes uses the platform default charset to turn the text into bytes for the parser.
	      InputStream ins = new ByteArrayInputStream(responseText.getBytes());
	      Document doc = docBuilder.parse(ins); 
	      // normalize merges adjacent text nodes, so findNode finds an element's whole text in its
	      // first child.
	      doc.getDocumentElement().normalize(); 
	      return doc;
	    } catch(SAXParseException err) {
	      throw new IntegrationException(err);
	    } catch(SAXException e) { 
	       // A SAXException that wraps another exception is unwrapped, so the IntegrationException
	       // carries the underlying cause.
	       Exception x = e.getException();
	       throw new IntegrationException((x == null) ? e : x); 
	    }catch(Exception t) { 
	       throw new IntegrationException(t); 
	    } 
	  } 
	public Map parseResponseEmail(String response, String integName)
			throws IntegrationException {
		return null;
	}
}
