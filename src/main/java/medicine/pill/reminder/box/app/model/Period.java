/*
 * Immutable repeat interval, made of a count and a unit name; AlarmScheduler converts it to
 * milliseconds.
 */
package medicine.pill.reminder.box.app.model;

public class Period {
    private int quantity;
    private String unit;

    public Period(int quantity, String unit) {
        this.quantity = quantity;
        this.unit = unit;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }
}
