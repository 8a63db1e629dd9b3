/*
 * Supplies the text of each column in a tree table of mementos: column 0 shows any element's name,
 * columns 1 and 2 show the type string and base type of sub-element data, and column 3 shows the
 * mapping target. Any other column or element kind yields null.
 */
package eb.tresos.swcas.pages.widgets;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;

public class SubElementTreeTableLabelProvider extends ImageRegistryLabelProvider 
{

	@Override
	public String getColumnText(Object element, int columnIndex) 
	{
		if(columnIndex == 0)
		{
			// Casts without a check, so every row must be an AbstractSwcAsMemento.
			return ((AbstractSwcAsMemento)element).getName();
			
		} else if(columnIndex == 1) {
			if (element instanceof SubElementDataMemento)
			{
				return ((SubElementDataMemento)element).getTypeString();
			}
			
		} else if(columnIndex == 2) {
			if (element instanceof SubElementDataMemento) {
				return ((SubElementDataMemento)element).getBaseType();	
			}
			
		} else if(columnIndex == 3) {
			// Checked before SubElementDataMemento, so this branch is taken for an element of both
			// types.
			if (element instanceof AbstractDataMappingMemento) 
			{
				return ((AbstractDataMappingMemento) element).getMappedToString();
			}
			else if (element instanceof SubElementDataMemento)
			{
				return ((SubElementDataMemento) element).getMappedToString();
			}
			
		} 
		return null;
	}
	
}
