/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.jalnora.patient.model.tangyouquan;

public class Patients {
}
