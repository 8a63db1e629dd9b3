/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;

/** AUTOSAR element SenderRecRecordElementMapping. */
public interface ISenderRecRecordElementMapping extends IClassEntity {
	/** Returns the application record element. */
	IApplicationRecordElement getApplicationRecordElement();

	/** Sets the application record element. */
	void setApplicationRecordElement(IApplicationRecordElement value);

	/** Returns the implementation record element. */
	IImplementationDataTypeElement getImplementationRecordElement();

	/** Sets the implementation record element. */
	void setImplementationRecordElement(IImplementationDataTypeElement value);

	/** Returns the system signal. */
	ISystemSignal getSystemSignal();

	/** Sets the system signal. */
	void setSystemSignal(ISystemSignal value);

	/** Returns the complex type mapping. */
	ISenderRecCompositeTypeMapping getComplexTypeMapping();

	/** Sets the complex type mapping. */
	void setComplexTypeMapping(ISenderRecCompositeTypeMapping value);
}
