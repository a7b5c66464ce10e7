/*
 * Mutable pair of two strings, a label and a value, set by the constructor or setters and returned
 * as stored by the getters.
 */
package com.quaravia.main.ui.adapter;

public class ReminderItem
{
    String label;
    String value;

    public ReminderItem(String label, String value)
    {
        this.label = label;
        this.value = value;
    }

    public String getLabel()
    {
        return label;
    }

    public String getValue()
    {
        return value;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
