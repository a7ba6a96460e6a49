/*
 * Holds one brush's size, flow, opacity and type, and sets any of them from a name and a text
 * value, matching names regardless of case.
 */
package app.brush;

public class BrushSettings {
	public float size;
	public int flow;
	public int opacity;
	public int brushType;
	/**
	 * Names that match none of the four are ignored; a malformed number throws from the parse call
	 * and leaves the field unchanged.
	 */
	public void setAttribute(String varName,String value){
		if(varName.equalsIgnoreCase("Size"))
			size = Float.parseFloat(value);
		else if(varName.equalsIgnoreCase("Flow"))
			flow = Integer.parseInt(value);
		else if(varName.equalsIgnoreCase("Opacity"))
			opacity = Integer.parseInt(value);
		else if(varName.equalsIgnoreCase("BrushType"))
			brushType = Integer.parseInt(value);
	 }
}
