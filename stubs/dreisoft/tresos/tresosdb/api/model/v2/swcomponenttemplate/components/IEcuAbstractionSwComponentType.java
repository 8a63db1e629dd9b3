/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

/** AUTOSAR element EcuAbstractionSwComponentType. */
public interface IEcuAbstractionSwComponentType extends ISwComponentType {
}
