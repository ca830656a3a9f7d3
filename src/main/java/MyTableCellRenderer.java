import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for the cells of a Module table.
 */ 
public class MyTableCellRenderer extends JLabel
         implements TableCellRenderer
{

  private static final Font font = new Font("Dialog", Font.PLAIN, 12);
  private static final Font bfont = new Font("Dialog", Font.BOLD, 12);

  private final NumberFormat formatter = 
    new java.text.DecimalFormat("#.########");

  private JCheckBox cbComp = new JCheckBox();

  /**
   * Constructor for the MyTableCellRenderer object
   */
  public MyTableCellRenderer() 
  {
    super();
    // With the "#.########" pattern, doubles show 1 to 8 decimals. For example, 3.0 shows as "3.0"
    // and 1.123456789 as "1.12345679".
    formatter.setMinimumFractionDigits(1);
    // A JLabel is not opaque by default, so without this its background colours would not paint.
    setOpaque(true);
  }

  /**
   * Returns this label with its text set, doubles being formatted with
   * their decimal digits, or a check box for boolean values. The
   * background marks selected, non-editable and callback cells.
   *
   * @param  table      the <code>JTable</code> whose model is a Module
   * @param  value      the cell contents
   * @param  isSelected whether the cell is selected
   * @param  hasFocus   whether the cell has the focus
   * @param  row                  row of cell being rendered
   * @param  column               column of cell being rendered
   * @return  a <code>JLabel</code> or a <code>JCheckBox</code>
   */
  public Component getTableCellRendererComponent(JTable table, Object value, 
                                                 boolean isSelected, 
                                                 boolean hasFocus, 
                                                 int row, 
                                                 int column)
    {
      Module model = (Module)table.getModel();
      if(column==0)
        setFont(bfont);
      else
        setFont(font);
      // This label renders every non-Boolean cell. Booleans use one shared check box.
      JComponent component = this;
      if(value instanceof Boolean)
        component = cbComp;
      
 
      if(column==0){
        String toolTipText = model.getToolTipText(row);
        // An empty tooltip is treated as none.
        if(toolTipText !=null && toolTipText.length()==0)
          toolTipText=null;
        setToolTipText(toolTipText);
      }
      else
        setToolTipText(null);

      // Selection colour wins. In column 2, non-editable rows are green and Boolean cells grey,
      // and a callback row turns cyan over either.
      if(isSelected)
        component.setBackground(table.getSelectionBackground());
      else if (column==2 ){
	if (!model.isCellEditable(row, 2))
	  component.setBackground(java.awt.Color.GREEN);
	else if (value instanceof Boolean) 
	  component.setBackground(java.awt.Color.LIGHT_GRAY);
	else
	  component.setBackground(table.getBackground());

        if(model instanceof Geometry && 
           ((Geometry)model).getCallback(row)!=null)
          component.setBackground(java.awt.Color.CYAN);
      }
      else
        component.setBackground(table.getBackground());

      // These casts match the component chosen above.
      if(value instanceof Double)
        ((JLabel)component).setText(formatter.format(value));
      else if(value instanceof Boolean)
        ((JCheckBox)component).setSelected(((Boolean)value).booleanValue());
      else
        ((JLabel)component).setText(value.toString());
      
      
      return component;
    }
}
