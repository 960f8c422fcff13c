/*
 * Declares an interface with no methods, so implementers owe nothing.
 */
package com.seldelin.shequ.manager.controler.interfaces;

public interface IAroundLifeControler {

}
