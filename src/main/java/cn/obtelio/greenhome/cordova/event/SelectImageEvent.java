/*
 * Holds an image selection request: a limit, 3 unless set, and a list of selected image strings
 * that starts empty rather than null.
 */
package cn.obtelio.greenhome.cordova.event;

import java.util.ArrayList;
import java.util.List;

public class SelectImageEvent {

    public int limit = 3;

    public List<String> selectedArray = new ArrayList<>();

    public int getLimit() {
        return limit;
    }

    /**
     * Returns the live list, so changes made through it show in the event.
     */
    public List<String> getSelectedArray() {
        return selectedArray;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSelectedArray(List<String> selectedArray) {
        this.selectedArray = selectedArray;
    }
}
