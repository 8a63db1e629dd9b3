/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

/** AUTOSAR element ApplicationRecordElement. */
public interface IApplicationRecordElement extends IAutosarDataPrototype {
}
