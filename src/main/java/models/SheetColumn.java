/*
 * Describes one spreadsheet column by header name and type; it is Serializable so a Spreadsheet
 * holding a list of columns can be serialized whole.
 */
package models;

import java.io.Serializable;

public class SheetColumn implements Serializable {
    public String name;
    /** Number, Text, Date, Time, AutoTimeStamp or Image. */
    public String type;

    public SheetColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
