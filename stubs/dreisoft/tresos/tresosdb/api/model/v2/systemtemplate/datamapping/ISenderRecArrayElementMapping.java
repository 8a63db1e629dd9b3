/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

/** AUTOSAR element SenderRecArrayElementMapping. */
public interface ISenderRecArrayElementMapping extends IClassEntity {
	/** Returns the indexed array element. */
	IIndexedArrayElement getIndexedArrayElement();

	/** Sets the indexed array element. */
	void setIndexedArrayElement(IIndexedArrayElement value);

	/** Returns the system signal. */
	ISystemSignal getSystemSignal();

	/** Sets the system signal. */
	void setSystemSignal(ISystemSignal value);

	/** Returns the complex type mapping. */
	ISenderRecCompositeTypeMapping getComplexTypeMapping();

	/** Sets the complex type mapping. */
	void setComplexTypeMapping(ISenderRecCompositeTypeMapping value);
}
