/*
 * Declares no members, so it behaves exactly as the Pm25Model it extends.
 */
package com.quanera.app.database;

public class OneCheckModel extends Pm25Model {
}
