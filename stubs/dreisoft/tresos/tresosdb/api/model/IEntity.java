/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model;

/** An entity of the AUTOSAR database. */
public interface IEntity {
	/** Returns the custom attribute of that name, or null. */
	String getCustomAttribute(String name);

	/** Sets a custom attribute. */
	void setCustomAttribute(String name, String value);

	/** Returns the database holding this entity. */
	TresosDB dbGetTresosDB();
}
