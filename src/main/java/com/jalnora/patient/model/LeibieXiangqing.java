/*
 * Declares a model type with no fields, constructors or methods.
 */
package com.jalnora.patient.model;

public class LeibieXiangqing {
}
