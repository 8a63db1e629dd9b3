/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IDataMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.swmapping.ISwcToEcuMapping;

import java.util.List;
import java.util.Map;

/** AUTOSAR element SystemMapping. */
public interface ISystemMapping extends IIdentifiableClassEntity {
	/** Returns the data mappings. */
	List<IDataMapping> getDataMappings();

	/** Adds a data mapping; this entity becomes its container. */
	void addDataMapping(IDataMapping value);

	/** Removes a data mapping. */
	void removeDataMapping(IDataMapping value);

	/** Returns the sw mappings, keyed by short name. */
	Map<String, ISwcToEcuMapping> getSwMappings();

	/** Removes a sw mapping. */
	void removeSwMapping(ISwcToEcuMapping value);
}
