/* Stand-in for EB tresos Studio (host of this plug-in): push service. */
package dreisoft.tresos.guidedconfig.api.pushservice;

/** An event of the push service (push editor data to the model, or pull it). */
public abstract class AbstractPushEvent {
}
