/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;

/** AUTOSAR element IndexedArrayElement. */
public interface IIndexedArrayElement extends IClassEntity {
	/** Returns the index. */
	long getIndex();

	/** Sets the index. */
	void setIndex(long value);

	/** Sets the application array element. */
	void setApplicationArrayElement(IApplicationArrayElement value);

	/** Sets the implementation array element. */
	void setImplementationArrayElement(IImplementationDataTypeElement value);
}
