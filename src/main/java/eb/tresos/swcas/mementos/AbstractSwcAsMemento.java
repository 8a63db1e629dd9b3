/*
 * Base tree node for this package: alongside the generic Memento parent/child structure it holds a
 * database entity, a display name and an auto-connect flag. Each of these has a plain setter and a
 * "MOH" variant. With a handler, the MOH variant wraps the change in a
 * GenericAttributeSetOperation built on the root memento and lets the handler execute it. With a
 * null handler it sets the field directly. Attaching a child follows the same split but also needs
 * a transaction label. collectChildrenNames merges names from the entity's model children with
 * names of child mementos.
 */
package eb.tresos.swcas.mementos;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIException;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;

import eb.tresos.swcas.mementos.operations.GenericAttributeSetOperation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractSwcAsMemento extends Memento {
	private IEntity dbEntity;
	private String name;
	/**
	 * Starts false and changes only through setAddedViaAutoConnect or its MOH variant.
	 */
	private boolean addedViaAutoConnect = false;

	public AbstractSwcAsMemento(String id, AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * Attaches the child under this memento by passing this as the parent to the private overload.
	 */
	public void setMementoMOH(MementoOperationHandler moh, Memento child) throws APIException {
		setMementoMOH(moh, this, child);
	}

	private void setMementoMOH(MementoOperationHandler moh, Memento parent, Memento child) throws APIException {
		// Both conditions must hold to go through the handler; a null handler, or a handler whose
		// transaction label is null, attaches the child directly on the parent.
		if (moh != null && moh.getTransactionLabel() != null) {
			moh.setMemento(parent, child);
		} else {
			parent.setMemento(child);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameMOH(MementoOperationHandler moh, String name) {
		if (moh == null) {
			setName(name);
		} else {
			// The handler, not this method, performs the assignment, so the name is not yet set
			// when this line's operation is only constructed.
			final GenericAttributeSetOperation operation = new GenericAttributeSetOperation(this.getRoot(), "Set Name", this, "Name", name, String.class);
			moh.executeOperation(operation);
		}
	}

	public IEntity getDbEntity() {
		return dbEntity;
	}

	public void setDbEntity(IEntity dbEntity) {
		this.dbEntity = dbEntity;
	}

	public void setDbEntityMOH(MementoOperationHandler moh, IEntity dbEntity) {
		if (moh == null) {
			setDbEntity(dbEntity);
		} else {
			final GenericAttributeSetOperation operation = new GenericAttributeSetOperation(this.getRoot(), "Set DbEntity", this, "DbEntity", dbEntity, IEntity.class);
			moh.executeOperation(operation);
		}
	}

	/**
	 * A memento with no entity yet counts as added. Otherwise only the presence of the custom
	 * attribute under this key matters, not its value.
	 */
	public boolean isEntitySwcAsAdded() {
		if (dbEntity == null) {
			return true;
		}
		return dbEntity.getCustomAttribute("AdminDataSd.EB:ConnectionEditor0.Added0") != null;
	}

	public boolean isAddedViaAutoConnect() {
		return addedViaAutoConnect;
	}

	public void setAddedViaAutoConnect(boolean addedViaAutoConnect) {
		this.addedViaAutoConnect = addedViaAutoConnect;
	}

	public void setAddedViaAutoConnectMOH(MementoOperationHandler moh, boolean addedViaAutoConnect) {
		if (moh == null) {
			setAddedViaAutoConnect(addedViaAutoConnect);
		} else {
			final GenericAttributeSetOperation operation = new GenericAttributeSetOperation(this.getRoot(), "Set AddedViaAutoConnect", this, "AddedViaAutoConnect", addedViaAutoConnect, boolean.class);
			moh.executeOperation(operation);
		}
	}

	/**
	 * The set removes duplicates, so a name found both in the model and among child mementos
	 * appears once. A null or non-class entity contributes nothing from the model side.
	 */
	public Set<String> collectChildrenNames() {
		Set<String> childrenNames = new HashSet<String>();
		if (getDbEntity() instanceof IClassEntity) {
			final IClassEntity iClassEntity = (IClassEntity) getDbEntity();
			List<IClassEntity> children = iClassEntity.modelGetChilds();
			for (IClassEntity child : children) {
				if (child instanceof IIdentifiableClassEntity) {
					final IIdentifiableClassEntity identifiableChild = (IIdentifiableClassEntity) child;
					childrenNames.add(identifiableChild.getShortName());
				}
			}
		}

		for (final Memento child : getChildren()) {
			if (child instanceof AbstractSwcAsMemento) {
				childrenNames.add(((AbstractSwcAsMemento) child).getName());
			}
		}
		return childrenNames;
	}

	/**
	 * Returns null when the entity is null or is not a connector.
	 */
	public ISwConnector getConnector() {
		if (getDbEntity() instanceof ISwConnector) {
			return (ISwConnector) getDbEntity();
		}
		return null;
	}

}
