/*
 * Declares an empty public class with no fields or methods.
 */
package dorbetia.live.controller;

public class Const {
}
