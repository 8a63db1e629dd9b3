/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import java.util.List;

/** AUTOSAR element SenderRecArrayTypeMapping. */
public interface ISenderRecArrayTypeMapping extends ISenderRecCompositeTypeMapping {
	/** Returns the array element mappings. */
	List<ISenderRecArrayElementMapping> getArrayElementMappings();

	/** Adds a array element mapping; this entity becomes its container. */
	void addArrayElementMapping(ISenderRecArrayElementMapping value);
}
