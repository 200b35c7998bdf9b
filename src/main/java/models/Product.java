/*
 * Plain product record, filled from the products table by SaleRecorder.
 */
package models;

/**
 * A product of the inventory; price and quantity are stored as text.
 */
public class Product {
    public int id;
    public String name;
    public String price;
    public String quantity;
}
