/* Stand-in for EB tresos Studio (host of this plug-in): push service. */
package dreisoft.tresos.guidedconfig.api.pushservice;

/** An operation the push service invokes with an event. */
public abstract class AbstractConfigurablePushOperation {
	/** Runs the operation for the event. */
	public abstract void doInvoke(AbstractPushEvent event);
}
