package ricoh.rxop.rxinst;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.logging.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

/**
 * ComponentList clase que contiene una lista de componentes proporcionados
 * a partir de un "Component List Document" file.
 */
public class ComponentList implements Debuggable {
	/**
	 * Atributos
	 */
	private String id = null;
	private String title = null;
	private String updated = null;
	private ArrayList links = new ArrayList();
	private int totalResults = 0;
	private int startIndex = 0;
	private int itemsPerPage = 0;
	private ArrayList components = new ArrayList();
	
	/**
	 * ComponentList Constructor, parsea el DOM del documento de lista de componentes.
	 * 
	 * @param xml Documento DOM con la lista de componentes.
	 */
	ComponentList(Document xml) throws IOException, XPathExpressionException {
		readHeader(xml);
		readLinks(xml);
		readComponents(xml);
	}
	// Lee la cabecera del componentList
	private void readHeader(Document xml) throws IOException, XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		
		// Recoge el Id
		this.id = xpath.evaluate(STRINGS[7], xml);
		
		// Recoge el updated
		this.updated = xpath.evaluate(STRINGS[5], xml);
		
		// Recoge el title
		this.title = xpath.evaluate(STRINGS[11], xml);
		
		// Recoge los valores numericos de la cabecera
		try {
			this.totalResults = Integer.parseInt(xpath.evaluate(STRINGS[9], xml));
			this.startIndex = Integer.parseInt(xpath.evaluate(STRINGS[12], xml));
			this.itemsPerPage = Integer.parseInt(xpath.evaluate(STRINGS[10], xml));
		} catch (NumberFormatException e) {
			throw new IOException(STRINGS[1]);
		}
	}
	// Parsea los links del componentList
	private void readLinks(Document xml) throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		int index = 0;
		Node n;
		// 3: el resultado se devuelve como NodeList
		NodeList links = (NodeList)xpath.evaluate(STRINGS[15], xml, 3);
		while (index < links.getLength()) {
			n = links.item(index);
			
			// Recoge los atributos del link
			String rel = xpath.evaluate(STRINGS[18], n);
			String href = xpath.evaluate(STRINGS[0], n);
			String type = xpath.evaluate(STRINGS[19], n);
			this.links.add(new ComponentLink(rel, href, type));
			index++;
		}
	}
	// Parsea <component>
	private void readComponents(Document xml) throws XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		// 3: el resultado se devuelve como NodeList
		NodeList components = (NodeList)xpath.evaluate(STRINGS[14], xml, 3);
		int index = 0;
		Node c;
		Node typeNode;
		while (index < components.getLength()) {
			// Recoge un componente
			c = components.item(index);
			
			// 4: el resultado se devuelve como un unico Node
			typeNode = (Node)xpath.evaluate(STRINGS[2], c, 4);
			
			// Recoge el tipo de componente
			String componentType = xpath.evaluate(STRINGS[8], typeNode);
			ComponentType componentTypeET = ComponentType.fromValue(componentType);
			
			Component component = null;
			if (componentTypeET == ComponentType.DISTRIBUTION_PACKAGE) {
				component = new DistributionComponent(c);
			} else if (componentTypeET == ComponentType.FIRMWARE) {
				component = new FirmwareComponent(c);
			} else if (componentTypeET == ComponentType.TYPEC_APPLICATION) {
				component = new TypeCComponent(c);
			} else if (componentTypeET == ComponentType.TYPEJ_APPLICATION) {
				component = new TypeJComponent(c);
			} 
			
			// Si se pudo extraer un componente para este componente
			if (component != null)
				this.components.add(component);
			
			// Procesa el siguiente componente
			index++;
		}
	}
	
	/**
	 * Recoge el id del componentList.
	 * 
	 * @return (String) id
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Recoge el titulo del componentList.
	 * 
	 * @return (String) titulo
	 */
	public String getTitle() {
		return this.title;
	}
	
	/**
	 * Recoge el atributo updated del componentList.
	 * 
	 * @return (String) updated
	 */
	public String getUpdated() {
		return this.updated;
	}
	
	/**
	 * Recoge una lista de objetos ComponentLink.
	 * 
	 * @return (ArrayList) objetos ComponentLink.
	 */
	public ArrayList getLinks() {
		return this.links;
	}
	
	/**
	 * Recoge el valor totalResults del componentList.
	 * 
	 * @return (int) totalResults
	 */
	public int getTotalResults() {
		return this.totalResults;
	}
	
	/**
	 * Recoge el valor startIndex del componentList.
	 * 
	 * @return (int) startIndex
	 */
	public int getStartIndex() {
		return this.startIndex;
	}
	
	/**
	 * Recoge el valor itemsPerPage del componentList.
	 * 
	 * @return (int) itemsPerPage
	 */
	public int getItemsPerPage() {
		return this.itemsPerPage;
	}
	
	/**
	 * Recoge el array de objetos Component del componentList.
	 * 
	 * @return (ArrayList) Componentes
	 */
	public ArrayList getComponents() {
		return this.components;
	}
	
	/**
	 * Deja componentes por tipo.
	 * 
	 * @param componentType Tipo de componente a picar.
	 * @return Un array de Componentes.
	 */
	public Component[] getComponents(ComponentType componentType) {
		ArrayList matching = new ArrayList();
		for (int i = 0; i < this.components.size(); i++) {
			Component component = (Component)this.components.get(i);
			if (component.getComponentType() == componentType)
				matching.add(component);
		}
		
		// Array de componentes como salida
		Component[] cs = new Component[matching.size()];
		for (int i = 0; i < matching.size(); i++)
			cs[i] = (Component)matching.get(i);
		
		// Retorna el array de componentes del tipo indicado
		return cs;
	}
	
	/**
	 * Recoge el firmware (componente CVM).
	 * 
	 * @return FirmwareComponent Componente CVM, o null si no existe.
	 */
	public FirmwareComponent getCVMComponent() {
		for (int i = 0; i < this.components.size(); i++) {
			if (!(this.components.get(i) instanceof FirmwareComponent))
				continue;
			FirmwareComponent firmwareComponent = (FirmwareComponent)this.components.get(i);
			if (firmwareComponent.getModuleID().indexOf(STRINGS[16]) != -1) {
				return firmwareComponent;
			}
		}
		return null;
	}
	
	/**
	 * Chequea si existe un tipoJ por un nombre (ID) de producto "String pProductId".
	 *  
	 * @param pProductId Product Id del tipoJ a buscar con la productId.
	 * @return (boolean) Devuelve TRUE si lo encuentra.
	 */
	public boolean hasTypeJComponent(String pProductId) {
		boolean pComponentFound = false;
		
		// Busca el componente tipo J por una productId.
		Component components[] = getComponents(ComponentType.TYPEJ_APPLICATION);
		if ((components != null) && (components.length > 0)) {
			for (int i = 0; i < components.length; i++) {
				if (!(components[i] instanceof TypeJComponent)) continue;
				
				TypeJComponent typeJComponent = (TypeJComponent)components[i];
				if (typeJComponent.getProductId().equals(pProductId)) {
					pComponentFound = true;
					break;
				}
			} // For
		}
		
		// Retorna el resultado de la busqueda
		return pComponentFound;
	}
	
	/**
	 * Chequea si existe un tipoJ por un titulo "String pName".
	 * Nota: El titulo debe coincidir con el contenido en el componente para determinar si el componenteJ existe o no.
	 * 
	 * @param pName (case insensitive)
	 * @return (String) productId
	 */
	public String hasTypeJComponentByName(String pName) {
		String pProductId = "";
		
		// Recoge los componentes de tipo J en la lista
		Component components[] = getComponents(ComponentType.TYPEJ_APPLICATION);
		
		// Busca el J-component por una coincidencia de nombre
		if ((components != null) && (components.length > 0)) {
			for (int i = 0; i < components.length; i++) {
				
				if (!(components[i] instanceof TypeJComponent)) 
					continue;
				
				TypeJComponent typeJComponent = (TypeJComponent)components[i];
				if (typeJComponent.getTitle().equalsIgnoreCase(pName)) {
					pProductId = typeJComponent.getProductId();
					break;
				}
				
			} // For
		}
		
		// Devuelve la productId del typeJ encontrado, de lo contrario se devolvera un String vacio
		return pProductId;
	}
	
	/**
	 * Obtiene un componente tipo J de la lista de componentes del componentList.
	 * 
	 * @param pProductId (case sensitive).
	 * @return TypeJComponent (componente).
	 */
	public TypeJComponent getTypeJComponent(String pProductId) {
		TypeJComponent pTypeJComponent = null;
		
		// Recoge todos los componentes de tipo J
		Component components[] = getComponents(ComponentType.TYPEJ_APPLICATION);
		
		// Recorre el bucle y en base a la productId, detecta el componente y devuelve el objeto
		if ((components != null) && (components.length > 0))
			for (int i = 0; i < components.length; i++) {
				
				if (!(components[i] instanceof TypeJComponent))
					continue;
				
				TypeJComponent typeJComponent = (TypeJComponent)components[i];
				if (typeJComponent.getProductId().equals(pProductId)) {
					pTypeJComponent = typeJComponent;
					break;
				} // If
				
			} // For
		
		// Devuelve el primer componente encontrado, o null si no existe
		return pTypeJComponent;
	}
	
	/**
	 * Shows the debugged component details for all J's and others of interest.
	 */
	@Override
	public void debug(Logger log) {
		if (log == null) return;
		log.debug(STRINGS[21]);
		log.debug(STRINGS[3] + this.id);
		log.debug(STRINGS[17] + this.title);
		log.debug(STRINGS[13] + this.updated);
		log.debug(STRINGS[6] + this.totalResults);
		log.debug(STRINGS[4] + this.startIndex);
		log.debug(STRINGS[20] + this.itemsPerPage);
		
		if (this.links != null)
			for (int i = 0; i < this.links.size(); i++) {
				ComponentLink componentLink = (ComponentLink)this.links.get(i);
				componentLink.debug(log);
			}
			
		if (this.components != null)
			for (int i = 0; i < this.components.size(); i++) {
				Component component = (Component)this.components.get(i);
				component.debug(log);
			}
	}
	
	private static final String[] STRINGS;

	// Descifra la tabla de cadenas: cada trozo va precedido de su longitud y se descifra con XOR
	static {
		String[] s = new String[22];
		java.util.Arrays.fill(s, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0004';
		int pos = -1;
		boolean secondPart = false;
		if (packedLength > 0)
		while (true) {
			pos++;
			char ac[] = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 63;
					break;
				case 4:
					key = 98;
					break;
				case 5:
					key = 2;
					break;
				default:
					key = 106;
					break;
				}
				ac[k] = (char) (ac[k] ^ key);
				k++;
			} while (k < ac.length);
			s[count++] = new String(ac).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u000e';
				pos = -1;
				secondPart = true;
			} else {
				break;
			}
		}
		STRINGS = s;
	}
}
