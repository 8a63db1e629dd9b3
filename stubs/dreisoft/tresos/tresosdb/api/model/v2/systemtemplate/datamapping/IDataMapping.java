/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;

/** AUTOSAR element DataMapping. */
public interface IDataMapping extends IClassEntity {
	/** Returns the system mapping. */
	ISystemMapping getSystemMapping();
}
