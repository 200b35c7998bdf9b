/*
 * Holds one grid cell: its column's type, its text and optional image bytes.
 */
package models;

/**
 * One cell of a row; type is its column's type.
 */
public class SheetCell {
    public String type;
    public String value;
    public byte[] image;
}
