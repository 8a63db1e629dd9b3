package eb.tresos.swcas.mementos.operations;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.lang.reflect.Method;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable operation setting an attribute of a memento through its <code>set&lt;attributeName&gt;</code> method;
 * the undo sets the value read before through <code>get&lt;attributeName&gt;</code> or
 * <code>is&lt;attributeName&gt;</code>.
 */
public class GenericAttributeSetOperation extends AbstractOperation {
	private final Memento memento;
	private final String attributeName;
	private final Object value;
	private final Class<?> type;
	private Object oldValue;

	/**
	 * Constructor.
	 *
	 * @param root root memento of the memento
	 * @param label label of the operation
	 * @param memento memento whose attribute is set
	 * @param attributeName name of the attribute, e.g. "Name" for setName
	 * @param value new value
	 * @param type parameter type of the setter
	 */
	public GenericAttributeSetOperation(Memento root, String label, Memento memento, String attributeName, Object value, Class<?> type) {
		super(label);
		this.memento = memento;
		this.attributeName = attributeName;
		this.value = value;
		this.type = type;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		oldValue = get();
		return set(value);
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return set(value);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return set(oldValue);
	}

	private Object get() throws ExecutionException {
		try {
			Method getter;
			try {
				getter = memento.getClass().getMethod("get" + attributeName);
			} catch (NoSuchMethodException e) {
				getter = memento.getClass().getMethod("is" + attributeName);
			}
			return getter.invoke(memento);
		} catch (ReflectiveOperationException e) {
			throw new ExecutionException(getLabel(), e);
		}
	}

	private IStatus set(Object newValue) throws ExecutionException {
		try {
			memento.getClass().getMethod("set" + attributeName, type).invoke(memento, newValue);
			return Status.OK_STATUS;
		} catch (ReflectiveOperationException e) {
			throw new ExecutionException(getLabel(), e);
		}
	}
}
