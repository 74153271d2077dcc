/*
 * Mutable holder for one reminder: its row id, name, info text, repeat period and first start
 * time.
 */
package medicine.pill.reminder.box.app.model;

import java.util.Date;

public class Event {
    /**
     * -1 means the event is not yet stored; saveEvent inserts when the id is negative and updates
     * otherwise.
     */
    private long id = -1;
    private String name;
    private String info;
    private Period period;
    private Date startTime;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public Period getPeriod() {
        return period;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return startTime;
    }
}
