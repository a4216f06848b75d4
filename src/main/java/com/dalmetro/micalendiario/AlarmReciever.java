/*
 * Subclass that adds no members to the inherited alarm date rules.
 */
package com.dalmetro.micalendiario;

public class AlarmReciever extends AlarmBaseClass {

}
