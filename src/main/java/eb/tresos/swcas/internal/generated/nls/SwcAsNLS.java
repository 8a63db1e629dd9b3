package eb.tresos.swcas.internal.generated.nls;

/**
 * Labels and messages of the SwcAs editors.
 */
public final class SwcAsNLS {

	private SwcAsNLS() {
	}

	/** @return label of the action adding a connector */
	public static String CE_ADD_CONNECTOR_MENU_LABEL() {
		return "Add Connector";
	}

	/**
	 * @param portPath AUTOSAR path of the port the connector starts at
	 * @return title of the dialog adding a connector
	 */
	public static String CE_ADD_CONNECTOR_DIALOG_TITLE(String portPath) {
		return "Add Connector to " + portPath;
	}

	/** @return label of the button showing incompatible ports */
	public static String CE_SHOW_INCOMPATIBLE_PORTS() {
		return "Show incompatible ports";
	}

	/** @return label of the button showing connected ports */
	public static String CE_SHOW_CONNECTED_PORTS() {
		return "Show connected ports";
	}

	/** @return title of the first column of the Connection Editor table */
	public static String CE_MAIN_TABLE_COLUMN1_TITLE() {
		return "Name";
	}

	/** @return title of the second column of the Connection Editor table */
	public static String CE_MAIN_TABLE_COLUMN2_TITLE() {
		return "Target";
	}

	/** @return title of the third column of the Connection Editor table */
	public static String CE_MAIN_TABLE_COLUMN3_TITLE() {
		return "Interface";
	}

	/** @return label of the action mapping a data element to a system signal */
	public static String SSM_SENDER_RECEIVER_TO_SIGNAL_MAPPING_MENU_LABEL() {
		return "Map to System Signal";
	}

	/** @return label of the action mapping a data element to a system signal group */
	public static String SSM_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_MENU_LABEL() {
		return "Map to System Signal Group";
	}

	/** @return label of the action editing a system signal mapping */
	public static String SSM_EDIT_SYSTEM_SIGNAL_MAPPING_MENU_LABEL() {
		return "Edit Mapping";
	}

	/**
	 * @param dataElement name of the data element
	 * @return title of the dialog mapping a data element to a system signal
	 */
	public static String SSM_ADD_SIGNAL_MAPPING_DIALOG_TITLE(String dataElement) {
		return "Map " + dataElement + " to System Signal";
	}

	/**
	 * @param dataElement name of the data element
	 * @return title of the dialog editing a signal group mapping
	 */
	public static String SSM_EDIT_SIGNAL_GROUP_MAPPING_DIALOG_TITLE(String dataElement) {
		return "Edit Signal Group Mapping of " + dataElement;
	}

	/** @return label of the list of signal groups */
	public static String SSM_SIGNAL_GROUPS_LABEL() {
		return "Signal groups:";
	}

	/** @return label of the choice of the signal for a sub-element */
	public static String SSM_SUB_ELEMENT_SIGNAL_LABEL() {
		return "Signal of the selected sub-element:";
	}

	/** @return title of a name column */
	public static String SSM_COLUMN_NAME_TITLE() {
		return "Name";
	}

	/** @return title of a signal path column */
	public static String SSM_COLUMN_SIGNAL_PATH_TITLE() {
		return "Path";
	}

	/** @return title of a type column */
	public static String SSM_COLUMN_TYPE_TITLE() {
		return "Type";
	}

	/** @return title of a base type column */
	public static String SSM_COLUMN_BASE_TYPE_TITLE() {
		return "Base Type";
	}

	/** @return title of a mapped-to column */
	public static String SSM_COLUMN_MAPPED_TO_TITLE() {
		return "Mapped To";
	}

	/** @return label of the action expanding the selected tree element */
	public static String TREE_EXPAND_LABEL() {
		return "Expand";
	}

	/** @return label of the action expanding the whole tree */
	public static String TREE_EXPAND_ALL_LABEL() {
		return "Expand All";
	}

	/** @return label of the action collapsing the selected tree element */
	public static String TREE_COLLAPSE_LABEL() {
		return "Collapse";
	}

	/** @return label of the action collapsing the whole tree */
	public static String TREE_COLLAPSE_ALL_LABEL() {
		return "Collapse All";
	}

	/** @return title of the window asking whether invalid connectors are kept */
	public static String TITLE_INVALID_CONNECTORS_POPUP_WINDOW() {
		return "Invalid connectors";
	}

	/** @return message of the window asking whether invalid connectors are kept */
	public static String MESSAGE_INVALID_CONNECTORS_POPUP_WINDOW() {
		return "The model contains connectors between incompatible ports. Keep them?";
	}
}
