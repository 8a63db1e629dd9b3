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
	/** Sets the context composition. */
	void setContextComposition(IRootSwCompositionPrototype value);

	/** Returns the context components. */
	List<ISwComponentPrototype> getContextComponents();

	/** Adds a context component; this entity becomes its container. */
	void addContextComponent(ISwComponentPrototype value);

	/** Sets the context port. */
	void setContextPort(IPortPrototype value);

	/** Sets the target operation. */
	void setTargetOperation(IClientServerOperation value);
}
