/*
 * Declares a class with no fields or methods.
 */
package com.seldelin.shequ.manager.dao.interfaces;

public class IUserBusinessDao {
}
