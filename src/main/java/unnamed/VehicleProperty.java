/*
 * Record of a labelled, selectable vehicle property; createForProperty builds one with type 5 and
 * takes its label from a string array resource.
 */
package unnamed;

import android.content.Context;

import com.altevo.navigator.R;

public class VehicleProperty {
    public String label;
    public boolean selected;
    public int type;
    public int unit;

    public VehicleProperty() {
        this.type = 1;
        this.unit = 7;
        this.label = "";
        this.selected = false;
    }

    public static VehicleProperty createForProperty(Context context, int i) {
        VehicleProperty vehicleProperty = new VehicleProperty();
        vehicleProperty.type = 5;
        vehicleProperty.unit = i;
        // StringUtils.propertyIndex maps the unit value to the array position of its label, and an
        // index outside the array throws.
        vehicleProperty.label = context.getResources().getStringArray(R.array.vehicleproperties_propertieslist)[StringUtils.propertyIndex(i)];
        return vehicleProperty;
    }
}
