/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

import java.util.List;

/** AUTOSAR element SystemSignalGroup. */
public interface ISystemSignalGroup extends IIdentifiableClassEntity {
	/** Returns the system signals. */
	List<ISystemSignal> getSystemSignals();

	/** Adds a system signal; this entity becomes its container. */
	void addSystemSignal(ISystemSignal value);
}
