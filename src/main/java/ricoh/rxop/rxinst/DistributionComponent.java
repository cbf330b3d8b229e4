/*
 * Component marked as a distribution package; its type is set after Component's constructor has
 * read the node.
 */
package ricoh.rxop.rxinst;

import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

/** A distribution package component. */
public class DistributionComponent extends Component {
	DistributionComponent(Node node) throws XPathExpressionException {
		super(node);
		componentType = ComponentType.DISTRIBUTION_PACKAGE;
	}
}
