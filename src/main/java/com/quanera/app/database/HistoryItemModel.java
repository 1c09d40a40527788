/*
 * Subclass of Pm25Model that declares no fields or methods of its own.
 */
package com.quanera.app.database;

public class HistoryItemModel extends Pm25Model {
}
