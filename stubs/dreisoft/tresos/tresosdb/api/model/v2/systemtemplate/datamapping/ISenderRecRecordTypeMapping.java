/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import java.util.List;

/** AUTOSAR element SenderRecRecordTypeMapping. */
public interface ISenderRecRecordTypeMapping extends ISenderRecCompositeTypeMapping {
	/** Returns the record element mappings. */
	List<ISenderRecRecordElementMapping> getRecordElementMappings();

	/** Adds a record element mapping; this entity becomes its container. */
	void addRecordElementMapping(ISenderRecRecordElementMapping value);
}
