import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor for the cells of a Module table.
 */
public class MyTableCellEditor implements javax.swing.table.TableCellEditor
{
  /**
   * Each editor is a single instance shared by every cell.
   */
  private DefaultCellEditor tfEditor = 
    new DefaultCellEditor(new JTextField());
  private DefaultCellEditor cbEditor = 
    new DefaultCellEditor(new JCheckBox());
  private DefaultCellEditor lastEditor=null;
  private Object oldVal=null;
  private final NumberFormat formatter = new java.text.DecimalFormat("#.########");

  /**
   * Returns the value contained in the editor, converted to the type of
   * the old value. An empty or unparsable entry yields the old value.
   * @return Object the value of the component
   */
  public Object getCellEditorValue() 
  {
    Object cellEditorValue = lastEditor.getCellEditorValue();

    // Empty text keeps the old value, even when the old value is a String that would otherwise be
    // replaced by "".
    if(cellEditorValue instanceof String && ((String)cellEditorValue).length()==0)
      return oldVal;
    try{
      // The result type follows the old value, not the entry. The String casts are reached only
      // for Double and Integer cells, which always get the text field.
      if(oldVal instanceof Double)
	return new Double((String)cellEditorValue);
      else if(oldVal instanceof Integer)
	return new Integer((String)cellEditorValue);
      // Check box Booleans and plain text pass through unchanged.
      return cellEditorValue;    
    }catch(NumberFormatException e){
      // Unparsable text, such as "abc" in an Integer cell, keeps the old value.
      return oldVal;
    }
  }

  /**
   *  Returns the component that should be added to the client's
   *  <code>Component</code> hierarchy.  Once installed in the client's
   *  hierarchy this component will then be able to draw and receive user
   *  input. Boolean values get a check box, all others a text field.
   *  If the row is not editable, or if it has a callback (which is then
   *  invoked), <code>null</code> is returned.
   *
   * @param   table        the <code>JTable</code> that is asking the
   *                       editor to edit
   * @param   value        the value of the cell to be edited
   * @param   isSelected   true if the cell is to be rendered with 
   *                       highlighting
   * @param   row          the row of the cell being edited
   * @param   column       the column of the cell being edited
   * @return  the component for editing, or <code>null</code>
   *
   */
  public Component getTableCellEditorComponent(JTable table, Object value, 
                                               boolean isSelected, int row, 
                                               int column) 
    {
      Module model = (Module)table.getModel();
      // Editability is always tested on column 2, whichever column was clicked. Returning null
      // leaves the cell unedited.
      if(!model.isCellEditable(row,2))
        return null;     
      else if(model instanceof Geometry && 
              ((Geometry)model).getCallback(row)!=null){
        ((Geometry)model).invokeCallback(row);
        // A row with a callback opens no editor; its callback runs instead.
        return null;
      }

    // The cell's original value is kept so getCellEditorValue can convert the entry back to its
    // type. For example, a Double cell holding 2.5 given the text "3" yields Double 3.0.
    oldVal = value;
    if(value instanceof Boolean)
      lastEditor=cbEditor;
    else
      lastEditor=tfEditor;
    return lastEditor.getTableCellEditorComponent(table,value,isSelected,row,
                                                  column);
  }

  /**
   *  Returns the component of the editor last used.
   *
   * @return   the component of the last used editor 
   *
   */
  public Component getComponent()
  {
    return lastEditor.getComponent();
  }

  /**
   *  Tells the editor to stop editing and accept any partially edited
   *  value as the value of the editor.  The editor returns false if
   *  editing was not stopped.
   *
   * @return  true if editing was stopped; false otherwise 
   *
   */
  public boolean stopCellEditing() 
  {
    return lastEditor.stopCellEditing();
  }

  /**
   *  Tells the editor to cancel editing and to discard any partially
   *  edited value.
   *
   */
  public void cancelCellEditing() 
  {
    lastEditor.cancelCellEditing();
  }

  /**
   * Asks the editor if it can start editing using <code>anEvent</code>.
   *  This implementation always returns true.
   *
   * @param  anEvent       the event the editor should use to consider
   *                       whether to begin editing or not
   * @return  true if editing can be started 
   *
   */
  public boolean isCellEditable(java.util.EventObject anEvent) 
  {
    return true;
  }

  /**
   *  Returns whether the editing cell should be selected.
   *  This implementation always returns true.
   *
   * @param  anEvent  the event the editor should use to start editing
   * @return true if the editing cell should be selected
   *
   */
  public boolean shouldSelectCell(java.util.EventObject anEvent) 
  {
    return true;
  }

  /**
   *  Adds a <code>CellEditorListener</code> to the listener list.
   *
   * @param  l  the new listener to be added
   *
   */
  public void addCellEditorListener(javax.swing.event.CellEditorListener l)
  {
    // Listeners are added to whichever editor the last getTableCellEditorComponent call chose.
    lastEditor.addCellEditorListener(l);
  }

  /**
   *  Removes a <code>CellEditorListener</code> from the listener list.
   *
   * @param   l  the listener to be removed
   *
   */
  public void removeCellEditorListener(javax.swing.event.CellEditorListener l) 
  {
    lastEditor.removeCellEditorListener(l);
  }
}
