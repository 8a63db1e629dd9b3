/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IClientServerOperation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;

import java.util.List;

/** AUTOSAR element OperationInSystemInstanceRef. */
public interface IOperationInSystemInstanceRef extends IClassEntity {
	/** Returns the context composition. */
	IRootSwCompositionPrototype getContextComposition();

	/** Sets the context composition. */
	void setContextComposition(IRootSwCompositionPrototype value);

	/** Returns the context components. */
	List<ISwComponentPrototype> getContextComponents();

	/** Adds a context component; this entity becomes its container. */
	void addContextComponent(ISwComponentPrototype value);

	/** Returns the context port. */
	IPortPrototype getContextPort();

	/** Sets the context port. */
	void setContextPort(IPortPrototype value);

	/** Returns the target operation. */
	IClientServerOperation getTargetOperation();

	/** Sets the target operation. */
	void setTargetOperation(IClientServerOperation value);
}
