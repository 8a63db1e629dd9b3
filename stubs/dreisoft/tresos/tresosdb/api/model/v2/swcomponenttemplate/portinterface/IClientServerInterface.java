/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

/** AUTOSAR element ClientServerInterface. */
public interface IClientServerInterface extends IPortInterface {
}
