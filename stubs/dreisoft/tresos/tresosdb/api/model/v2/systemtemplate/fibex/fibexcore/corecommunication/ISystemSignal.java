/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.basetypes.ISwBaseType;

/** AUTOSAR element SystemSignal. */
public interface ISystemSignal extends IIdentifiableClassEntity {
	/** Returns the base type. */
	ISwBaseType getBaseType();

	/** Sets the base type. */
	void setBaseType(ISwBaseType value);
}
