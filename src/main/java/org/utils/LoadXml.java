/*
 * Reads three XML configuration streams while the class loads: integration definitions, request
 * parameters and response parameters. Definitions are indexed both by name and by numeric id. Each
 * request or response parameter is then linked to its definition through its integId and added to
 * that definition's parameter set. The definition maps are updated in place as this happens.
 * Static getters expose the resulting maps, and instance methods look up definitions by name or
 * id.
 */
package org.utils;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ApplicationException;
import org.Configure;
import org.obvevo.Ismidm;
import org.obvevo.Ismirf;
import org.obvevo.Ismirp;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LoadXml {
	/**
	 * Static initializers run in declaration order, and loadIntegDefs sets integ_defs_id as a side
	 * effect. integ_defs_id has no initializer, so that value is not overwritten. The request and
	 * response loaders below depend on both maps, so they must stay declared after this field.
	 */
	private static Map integ_defs=loadIntegDefs();
	private static Map integ_defs_id;
	private static Map integ_req =loadReqParams();
	private static Map integ_res=loadResParams();
	
	
	/**
	 * Builds one request-parameter object for each <parameters> element, keyed by its id-unique
	 * text. If a required tag is missing, getFirstValue throws an ApplicationException. A
	 * non-numeric or empty id makes new Long throw.
	 */
	private static Map loadReqParams(){
		Document doc = loadDocument(Configure.getINTEGRATION_REQ_STREAM());
		NodeList listOfReqParams = doc.getElementsByTagName("parameters");
		int totalParams = listOfReqParams.getLength();
		Map paramMap = new HashMap();
		// The definition lookup getIdm is an instance method, so a throwaway instance is created
		// to call it.
		LoadXml loadXml=new LoadXml();
		System.out.println("Total no of req : " + totalParams);
		Ismirp irp;
		for(int s=0; s<listOfReqParams.getLength() ; s++){
			irp=new Ismirp();
			Node paramNode = listOfReqParams.item(s);
	      if(paramNode.getNodeType() == Node.ELEMENT_NODE){
	    	  Element paramElement = (Element)paramNode;
	    	  String paramString=loadXml.getFirstValue(paramElement, "id-unique");
	    	  irp.setIrprfnum(new Long(paramString));
	    	  // This empty definition is replaced at the end of the loop by the one found through
	    	  // integId.
	    	  irp.setIsmidm(new Ismidm());
	    	  irp.setIrpismname(loadXml.getFirstValue(paramElement,"app-name"));
	    	  irp.setIrpname(loadXml.getFirstValue(paramElement,"req-name"));
	    	  irp.setIrpdesc(loadXml.getFirstValue(paramElement,"desc"));
	    	  irp.setIrpdefault(loadXml.getFirstValue(paramElement,"default-val"));
	    	  irp.setIrpmandatory(loadXml.getFirstValue(paramElement,"isMandatory"));
	    	  irp.setIrpcreatedate(new Date());
	    	  irp.setIrpcreatedby(new Long("0"));
	    	  Ismidm idm=loadXml.getIdm(new Long(loadXml.getFirstValue(paramElement, "integId")));
	    	  Set ismirps=idm.getIsmirps(); 
	    	  // An existing non-empty set is extended. A null or empty one is replaced by a new
	    	  // HashSet, so parameters build up on their definition row by row.
	    	  if(ismirps !=null && ismirps.size()!=0){
	    		  ismirps.add(irp);
	    	  }else{
	    		  ismirps=new HashSet();
	    		  ismirps.add(irp);
	    	  }
	    	  idm.setIsmirps(ismirps);
	    	  // The same definition object is put back under its name and its id, so both maps and
	    	  // the parameter point to one instance.
	    	  integ_defs.put(idm.getIdmcndname(), idm);
	    	  integ_defs_id.put(idm.getIdmrfnum(), idm);
	    	  irp.setIsmidm(idm);
	    	  // If two rows share an id-unique value, the later row replaces the earlier one in
	    	  // this map.
	    	  paramMap.put(paramString, irp);
	      }
		}
		return paramMap;
	}
	/**
	 * Works like loadReqParams but builds response parameters, reading test-data in place of
	 * default-val and isMandatory.
	 */
	private static Map loadResParams(){
		Document doc = loadDocument(Configure.getINTEGRATION_RES_STREAM());
		NodeList listOfResParams = doc.getElementsByTagName("parameters");
		int totalParams = listOfResParams.getLength();
		Map paramMap = new HashMap();
		LoadXml loadXml=new LoadXml();
		System.out.println("Total no of response parmeters : " + totalParams);
		Ismirf irf;
		for(int s=0; s<listOfResParams.getLength() ; s++){
			irf=new Ismirf();
			Node paramNode = listOfResParams.item(s);
	      if(paramNode.getNodeType() == Node.ELEMENT_NODE){
	    	  Element paramElement = (Element)paramNode;
	    	  String paramString=loadXml.getFirstValue(paramElement, "id-unique");
	    	  irf.setIrfrfnum(new Long(paramString));
	    	  irf.setIrfismname(loadXml.getFirstValue(paramElement,"app-name"));
	    	  irf.setIrfname(loadXml.getFirstValue(paramElement,"req-name"));
	    	  irf.setIrfdesc(loadXml.getFirstValue(paramElement,"desc"));
	    	  irf.setIrftestdata(loadXml.getFirstValue(paramElement,"test-data"));
	    	  irf.setIrfcreatedate(new Date());
	    	  irf.setIrfcreatedby(new Long("0"));
	    	  Ismidm idm=loadXml.getIdm(new Long(loadXml.getFirstValue(paramElement, "integId")));
	    	  Set ismirfs=idm.getIsmirfs(); 
	    	  if(ismirfs !=null && ismirfs.size()!=0){
	    		  ismirfs.add(irf);
	    	  }else{
	    		  ismirfs=new HashSet();
	    		  ismirfs.add(irf);
	    	  }
	    	  idm.setIsmirfs(ismirfs);
	    	  integ_defs.put(idm.getIdmcndname(), idm);
	    	  integ_defs_id.put(idm.getIdmrfnum(), idm);
	    	  irf.setIsmidm(idm);
	    	  paramMap.put(paramString, irf);
	      }
		}
		return paramMap;
	}
	
	/**
	 * Builds one definition for each <integration> element, keyed by name in the returned map and
	 * by its numeric id in a second map. If two definitions share a name or id, the later one wins
	 * in that map.
	 */
	private static Map loadIntegDefs(){
		Document doc = loadDocument(Configure.getINTEGRATION_DEF_STREAM());
		NodeList listOfIntegrations = doc.getElementsByTagName("integration");
		int totalIntegrations = listOfIntegrations.getLength();
		Map integDefs = new HashMap();
		Map integDefId =new HashMap();
		System.out.println("Total no of integrations : " + totalIntegrations);
		Ismidm idm;
		for(int s=0; s<listOfIntegrations.getLength() ; s++){
			idm=new Ismidm();
	      Node integNode = listOfIntegrations.item(s);
	      if(integNode.getNodeType() == Node.ELEMENT_NODE){
	    	  Element integElement = (Element)integNode;
	    	  String idmString=getFirstValue(integElement,"id-unique");
	    	  idm.setIdmrfnum(new Long(idmString));
	    	  idm.setIdmcndname(getFirstValue(integElement,"name"));
	    	  idm.setIdmdesc(getFirstValue(integElement,"desc"));
	    	  idm.setIdmurl(getFirstValue(integElement,"url"));
	    	  idm.setIdmfield3(getFirstValue(integElement,"failOverUrl"));
	    	  idm.setIdmcndprotocol(getFirstValue(integElement,"protocol"));
	    	  idm.setIdminvoker(getFirstValue(integElement,"invoker"));
	    	  idm.setIdmissync(getFirstValue(integElement,"issync"));
	    	  idm.setIdmmethod(getFirstValue(integElement,"method"));
	    	  idm.setIdmrelog(getFirstValue(integElement,"logRes"));
	    	  idm.setIdmrqlogon(getFirstValue(integElement,"logReq"));
	    	  idm.setIdmrespoparser(getFirstValue(integElement,"respoparser"));
	    	  idm.setIdmfield1(getFirstValue(integElement,"preProcessor"));
	    	  idm.setIdmfield2(getFirstValue(integElement,"postProcessor"));
	    	  idm.setIdmcreatedate(new Date());
	    	  idm.setIdmcreatedby(new Long("1"));
	    	  integDefs.put(getFirstValue(integElement,"name"), idm);
	    	  integDefId.put(new Long(idmString), idm);
	      }
		}
		// The id map is stored straight into the static field, since the method can only return
		// one map.
		integ_defs_id=integDefId;
		return integDefs;
	}
	/**
	 * Parses the file at the given path. Parse errors are reported with the parser's line number
	 * and system id. A wrapped SAX cause is unwrapped, and every failure becomes an unchecked
	 * ApplicationException.
	 */
	public static Document loadDocument(String fileName){ 

	    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance(); 
	    try { 
	      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder(); 
	      Document doc = docBuilder.parse (new File(fileName)); 
	      doc.getDocumentElement().normalize(); 
	      return doc;
	    } catch(SAXParseException err) {
	      throw new ApplicationException("** Parsing error, line " 
	        + err.getLineNumber () + ", uri " + err.getSystemId() + " " + err.getMessage (), err);
	    } catch(SAXException e) { 
	       Exception x = e.getException();
	       throw new ApplicationException("Could not read [" + fileName + "]", (x == null) ? e : x); 
	    }catch(Exception t) { 
	       throw new ApplicationException("Could not read [" + fileName + "]", t); 
	    } 
	  } 
	/**
	 * Same parsing and error wrapping as the file version, with a fixed message. The stream is not
	 * closed here, so the caller still owns it.
	 */
	public static Document loadDocument(InputStream inputStream){ 

	    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance(); 
	    try { 
	      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder(); 
	      Document doc = docBuilder.parse (inputStream); 
	      doc.getDocumentElement().normalize(); 
	      return doc;
	    } catch(SAXParseException err) {
	      throw new ApplicationException("** Parsing error, line " 
	        + err.getLineNumber () + ", uri " + err.getSystemId() + " " + err.getMessage (), err);
	    } catch(SAXException e) { 
	       Exception x = e.getException();
	       throw new ApplicationException("Could not read the integration definitions", (x == null) ? e : x); 
	    }catch(Exception t) { 
	       throw new ApplicationException("Could not read the integration definitions", t); 
	    } 
	  } 
	
	/**
	 * Finds the first descendant element with the given tag in document order, at any depth. A
	 * missing tag makes item(0) null, and the NullPointerException is turned into an
	 * ApplicationException. The trimmed first-child text is returned, so <name> crm </name> gives
	 * "crm". An empty element, or one whose first child has no node value, gives null.
	 */
	public static String getFirstValue(Element element, String nodeName){
	    NodeList nodeList = element.getElementsByTagName(nodeName); 
	    Element firstElement;  
	    firstElement = (Element)nodeList.item(0);
	    NodeList textFNList;
	    try{
	    	textFNList = firstElement.getChildNodes();
	    }catch(NullPointerException e){
	    	throw new ApplicationException("No node with name ["+nodeName+"] found");
	    }
	    if(textFNList.item(0) != null && textFNList.item(0).getNodeValue()!=null) 
	         return textFNList.item(0).getNodeValue().trim();
	    else  
	         return null; 
	} 

	
	/**
	 * These getters return the live static maps that the loaders filled.
	 */
	public static Map getInteg_defs() {
		return integ_defs;
	}

	public static Map getInteg_req() {
		return integ_req;
	}
	public static Map getInteg_res() {
		return integ_res;
	}
	/**
	 * Returns null for an unknown name.
	 */
	public Ismidm getIdm(String idmName){
		return (Ismidm)integ_defs.get(idmName);
	}
	public Ismidm getIdm(Long idmRfNum){
		return (Ismidm)integ_defs_id.get(idmRfNum);
	}
	/**
	 * Returns null when no definition has this name.
	 */
	public Long getIdmRfNum(String idmName){
		Ismidm idm=(Ismidm)integ_defs.get(idmName);
		if(idm==null){
			return null;
		}
		return idm.getIdmrfnum();
	}
}
