/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;

/** AUTOSAR element SenderRecCompositeTypeMapping. */
public interface ISenderRecCompositeTypeMapping extends IClassEntity {
}
