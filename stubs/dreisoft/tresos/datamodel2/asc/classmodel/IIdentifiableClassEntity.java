/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.datamodel2.asc.classmodel;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;

/** An entity with a short name. */
public interface IIdentifiableClassEntity extends IClassEntity {
	/** Returns the short name. */
	String getShortName();

	/** Sets the short name. */
	void setShortName(String shortName);
}
