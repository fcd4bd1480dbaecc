/*
 * Declares no fields, methods or interfaces.
 */
package com.telderia.foodz.modal;

public class Id_comparator {
}
