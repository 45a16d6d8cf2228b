package com.ralritro.mobile.bean;

import java.util.List;
import java.util.Map;

/**
 * Parallel arrays in source order: keys are the ids (or raw keys), values the display labels.
 * Note this is the opposite sense of KeyValue.
 */
public class KeyValues {
    private String[] keys;
    private String[] values;

    public KeyValues(List<ConfigDataItem> items) {
        keys = new String[items.size()];
        values = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            keys[i] = items.get(i).getValue();
            values[i] = items.get(i).getName();
        }
    }

    public KeyValues(Map<String, Object> map) {
        keys = new String[map.size()];
        values = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys[i] = entry.getKey();
            values[i] = String.valueOf(entry.getValue());
            i++;
        }
    }

    public String[] getKeys() {
        return keys;
    }

    public String[] getValues() {
        return values;
    }
}
