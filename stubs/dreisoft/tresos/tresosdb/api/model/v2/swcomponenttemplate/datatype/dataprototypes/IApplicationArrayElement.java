/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

/** AUTOSAR element ApplicationArrayElement. */
public interface IApplicationArrayElement extends IAutosarDataPrototype {
	/** Returns the max number of elements. */
	long getMaxNumberOfElements();

	/** Sets the max number of elements. */
	void setMaxNumberOfElements(long value);
}
