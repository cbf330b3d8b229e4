/*
 * Component built from an XML node; after the base constructor has run, it only sets its type to
 * Type-C application.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

/** A Type-C application component. */
public class TypeCComponent extends Component {
	TypeCComponent(Node node) throws XPathExpressionException {
		super(node);
		componentType = ComponentType.TYPEC_APPLICATION;
	}
}
